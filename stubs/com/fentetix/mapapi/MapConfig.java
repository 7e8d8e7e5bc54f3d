/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the map's local
 * settings. No offline seamless tiles and no local tile server are on this machine, so none is available and none is started.
 */
package com.fentetix.mapapi;

public class MapConfig {

	int port = 0;

	public boolean isSeamlessAvailable() {
		return false;
	}

	public void shutdown() {
	}
}
