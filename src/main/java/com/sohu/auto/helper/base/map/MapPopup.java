package com.sohu.auto.helper.base.map;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * The bubble over a map that names a place: its title and text, and, when the caller gives a
 * callback, a button that hands the place on (e.g. to navigate there).
 */
public class MapPopup {

	/** Told when the bubble's button is pressed. */
	public interface Callback {
		void onConfirm();
	}

	public static PopupWindow show(Context context, View map, String title, String text, final Callback callback) {
		View content = LayoutInflater.from(context).inflate(R.layout.popup_map_place, null);
		((TextView) content.findViewById(R.id.map_popup_title)).setText(title);
		((TextView) content.findViewById(R.id.map_popup_text)).setText(text);
		final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View button = content.findViewById(R.id.map_popup_button);
		if (callback == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					callback.onConfirm();
				}
			});
		}
		popup.setOutsideTouchable(true);
		popup.showAtLocation(map, Gravity.CENTER, 0, 0);
		return popup;
	}
}
