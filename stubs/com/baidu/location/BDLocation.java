/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): a located position. */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String city;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
