package com.sohu.auto.helper.base.popup;

import android.content.Context;
import android.view.View;

import com.sohu.auto.helper.base.map.MapPopup;

/** The older map screens' name for {@link MapPopup}: the bubble naming a place, with its way there. */
public class MapNavigator {

	public static void show(Context context, View mapView, String name, String description,
			View.OnClickListener onNavigateListener) {
		MapPopup.show(context, mapView, name, description, onNavigateListener);
	}
}
