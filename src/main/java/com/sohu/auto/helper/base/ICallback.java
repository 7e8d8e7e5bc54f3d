package com.sohu.auto.helper.base;

/** Hears once of the end of a load or a locate; obj is its result (null when it failed). */
public interface ICallback {
	void onCallback(Object obj);
}
