/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): the device's position shown on the map. */
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float accuracy;

    MyLocationData(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private float accuracy;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude, accuracy);
        }
    }
}
