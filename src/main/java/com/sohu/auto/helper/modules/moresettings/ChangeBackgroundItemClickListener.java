package com.sohu.auto.helper.modules.moresettings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking a background: it becomes the only selected one, is stored as the user's background and
 * the grid is redrawn.
 */
public class ChangeBackgroundItemClickListener implements AdapterView.OnItemClickListener {

	private final ChangeBackgroundActivity activity;

	public ChangeBackgroundItemClickListener(ChangeBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < activity.selectedFlags.size(); i++) {
			activity.selectedFlags.set(i, i == position);
		}
		activity.AppState.userSession.setBackgroundIndex(position);
		activity.backgroundAdapter.notifyDataSetChanged();
	}
}
