/*
 * Opens a single-choice dialog titled with the vehicle type label, listing the screen's type
 * names; picking one shows that name, keeps the code that typeCodes maps it to, and marks the
 * screen as changed.
 */
package com.sohu.auto.helper.modules.annualinspection;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.carbarn.dialog.TrendsRadioListDialog;

/**
 * The vehicle type row: a list of the type names; the picked one is shown and its code kept.
 */
public class OnSelectTypeClickListener implements View.OnClickListener {

	private final AnnInsSettingActivity activity;

	public OnSelectTypeClickListener(AnnInsSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The names are copied to an array once, when the row is tapped, so the dialog rows and
		// the callback index the same array.
		final String[] names = (String[]) activity.typeNames.toArray(new String[activity.typeNames.size()]);
		TrendsRadioListDialog.getTrendsRadioListActivity(activity, R.style.CustomDialog).setTitle("车辆类型")
				.setContentDialog(names).setListListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						activity.typeText.setText(names[position]);
						activity.typeValue = String.valueOf(activity.typeCodes.get(names[position]));
						// Because this is set, leaving the screen asks before dropping changes.
						activity.changed = true;
					}
				}).show();
	}
}
