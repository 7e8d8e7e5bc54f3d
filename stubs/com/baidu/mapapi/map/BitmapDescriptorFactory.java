/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): makes marker images. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
