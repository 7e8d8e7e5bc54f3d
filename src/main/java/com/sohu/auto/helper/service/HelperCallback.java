package com.sohu.auto.helper.service;

/**
 * What the pages and tasks of the older home screens ask of the screen holding them: refresh all,
 * redraw after an update, locate again shortly. A screen answers those it uses.
 */
public interface HelperCallback {

	default void onRefresh() {
	}

	default void onUpdate() {
	}

	default void scheduleLocationUpdate() {
	}
}
