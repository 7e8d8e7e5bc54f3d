/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the my-location mark on the map. */
package com.fentetix.mapapi;

public class Localizer extends Overlay {

	private boolean running;
	private boolean released;

	public void start() {
		if (!released) {
			running = true;
		}
	}

	public void stop() {
		running = false;
	}

	public void release() {
		running = false;
		released = true;
	}
}
