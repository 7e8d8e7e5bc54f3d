/*
 * Java-serializable location entry with a name, address, phone, city and distance, plus two
 * coordinate pairs kept as strings. Gson fills the pairs from the baidu_lat/baidu_lng and
 * mars_lat/mars_lng keys. The _d getters parse those strings into Doubles on each call.
 */
package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrafficBureauLocItem  implements Serializable {
    private String  name;
    private String  address;
    private String  phone;
    @SerializedName("baidu_lat")
    private String latbaidu="40.464246833889";
    @SerializedName("baidu_lng")
    private String lngbaidu="115.99130533122";
    @SerializedName("mars_lat")
    private String latgaode="40.445678";
    @SerializedName("mars_lng")
    private String lnggaode="115.984253";
    private String cityname;
    /**
     * Starts at 0.0 rather than null, so getDistance returns a value unless null is set
     * explicitly.
     */
    private Double distance=0.0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatbaidu() {
        return latbaidu;
    }

    public void setLatbaidu(String latbaidu) {
        this.latbaidu = latbaidu;
    }

    public String getLngbaidu() {
        return lngbaidu;
    }

    public void setLngbaidu(String lngbaidu) {
        this.lngbaidu = lngbaidu;
    }

    public String getLatgaode() {
        return latgaode;
    }

    public void setLatgaode(String latgaode) {
        this.latgaode = latgaode;
    }

    public String getLnggaode() {
        return lnggaode;
    }

    public void setLnggaode(String lnggaode) {
        this.lnggaode = lnggaode;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * Parses on every call. A string that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public Double getLngbaidu_d() {
        return Double.parseDouble(lngbaidu);
    }

    public Double getLatbaidu_d() {
        return Double.parseDouble(latbaidu);
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    /**
     * An empty string gives 0.0 instead of a parse error; the int 0 is widened to double and
     * boxed. For example, "115.98" gives 115.98 and "" gives 0.0.
     */
    public Double getLnggaode_d() {

        return "".equals(lnggaode)?0:Double.parseDouble(lnggaode);
    }

    public Double getLatgaode_d() {

        return "".equals(latgaode)?0:Double.parseDouble(latgaode);
    }
}
