/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: what an overlay is made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create(BaiduMap map);
}
