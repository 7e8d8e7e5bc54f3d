/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): where the map looks: its center and zoom. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
