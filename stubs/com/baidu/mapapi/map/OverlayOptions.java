/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): what an overlay is made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
