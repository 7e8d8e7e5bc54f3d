/*
 * Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt):
 * screen pixels to positions: the
 * map's center sits at the middle of its view, and each zoom level halves the degrees a pixel spans.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.status.zoom));
    }

    public LatLng fromScreenLocation(Point p) {
        double d = degreesPerPixel();
        LatLng c = map.status.target;
        return new LatLng(c.latitude - (p.y - map.height / 2.0) * d, c.longitude + (p.x - map.width / 2.0) * d);
    }

    public Point toScreenLocation(LatLng p) {
        double d = degreesPerPixel();
        LatLng c = map.status.target;
        return new Point((int) Math.round(map.width / 2.0 + (p.longitude - c.longitude) / d),
                (int) Math.round(map.height / 2.0 - (p.latitude - c.latitude) / d));
    }
}
