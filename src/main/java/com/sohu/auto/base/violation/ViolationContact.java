package com.sohu.auto.base.violation;

import com.sohu.auto.base.entity.BaseEntity;

/** The owner's name and mobile last entered for a car (lpn: licence plate). Stored by ViolationContactDao. */
public class ViolationContact extends BaseEntity {
    public long carId;
    public String lpn;
    public String name;
    public String mobile;

    public ViolationContact() {
    }

    public ViolationContact(long carId, String lpn, String name, String mobile) {
        this.carId = carId;
        this.lpn = lpn;
        this.name = name;
        this.mobile = mobile;
    }

    public String getLpn() {
        return lpn;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
