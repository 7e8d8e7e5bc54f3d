/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): a marker to add: its position and image. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Marker(position, icon);
    }
}
