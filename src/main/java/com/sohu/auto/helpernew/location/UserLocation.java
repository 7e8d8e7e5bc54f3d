/*
 * Plain mutable holder for one position fix. It has no constructor logic and no checks: every
 * field starts at Java's default (0, 0L or null) and keeps whatever the setters last stored. The
 * only relation between the fields is the one callers give them.
 */
package com.sohu.auto.helpernew.location;

/**
 * A position fix, as the location managers hand it to their observers.
 */
public class UserLocation {
    private String address;
    private double latitude;
    private double longitude;
    private String cityCode;
    private String cityName;
    private String province;
    private String adCode;
    /**
     * Stored as given; the class neither fills nor checks it, so it stays 0L unless a caller sets
     * it.
     */
    private long timestamp;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
