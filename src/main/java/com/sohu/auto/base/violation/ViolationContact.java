package com.sohu.auto.base.violation;

/**
 * Row of the violation contact table: the car owner's name and mobile remembered per car (carId
 * is the key) and plate, to prefill the supplementary info form.
 */
public class ViolationContact {
    private Long carId;
    private String lpn;
    private String name;
    private String mobile;

    public ViolationContact() {
    }

    public ViolationContact(Long carId, String lpn, String ownerName, String mobile) {
        this.carId = carId;
        this.lpn = lpn;
        this.name = ownerName;
        this.mobile = mobile;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
