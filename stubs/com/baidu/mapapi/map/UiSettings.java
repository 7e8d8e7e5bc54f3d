/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: which gestures the map takes, kept. */
package com.baidu.mapapi.map;

public class UiSettings {

	boolean rotate = true;
	boolean overlook = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotate = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlook = enabled;
	}
}
