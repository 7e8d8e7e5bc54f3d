/*
 * Stand-in for the missing map SDK's marker overlay (see MapView): its picture (an image address or a tap
 * listener that stands for it) and its position.
 */
package com.fentetix.mapapi;

import android.view.View;

public class co extends Overlay {

	private String image;
	private da position;
	private View.OnClickListener tapListener;

	/** The marker's picture, an image address. */
	public void a(String imageUri) {
		image = imageUri;
	}

	/** What a tap on the marker does. */
	public void a(View.OnClickListener listener) {
		tapListener = listener;
	}

	public void a(da point) {
		position = point;
	}

}
