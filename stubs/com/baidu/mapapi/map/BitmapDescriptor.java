/* Stand-in for the Baidu map SDK (the old API; no registry serves it: com.baidu.lbsyun is not on the reachable registries). The map renderer and its services are not rebuilt: a marker's picture (a drawable resource). */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
