/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): a marker's image. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
