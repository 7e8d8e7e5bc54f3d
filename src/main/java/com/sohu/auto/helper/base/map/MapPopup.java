package com.sohu.auto.helper.base.map;

import android.content.Context;
import android.view.View;

import com.sohu.auto.helper.base.popupwindow.PopupWindowView;

/**
 * The bubble over a map that names a place and its address ({@link PopupWindowView#showAlertWindow});
 * its button runs the listener, and without a listener the bubble only shows.
 */
public class MapPopup {

	public static void show(Context context, View mapView, String name, String address,
			View.OnClickListener onClickListener) {
		PopupWindowView.showAlertWindow(context, mapView, name, address, onClickListener, null);
	}
}
