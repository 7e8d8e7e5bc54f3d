/*
 * Holds one immutable result, with all values set in the constructor.
 */
package com.sohu.auto.location;

/** Where the device was located: coordinates, province and city names. Posted on EventBus. */
public class UserLocation {
    private final double latitude;
    private final double longitude;
    /**
     * May be null, as may cityName, when no place name was found for the coordinates.
     */
    private final String province;
    private final String cityName;

    public UserLocation(double latitude, double longitude, String province, String cityName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.cityName = cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCityName() {
        return cityName;
    }
}
