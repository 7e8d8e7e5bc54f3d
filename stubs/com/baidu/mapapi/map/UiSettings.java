/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): which gestures the map takes. */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean rotate = true, overlook = true, compass = true, zoom = true, scroll = true;

    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public void setOverlookingGesturesEnabled(boolean enabled) { overlook = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
}
