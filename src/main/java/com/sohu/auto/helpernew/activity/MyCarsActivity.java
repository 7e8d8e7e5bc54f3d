/*
 * Hosts MyCarsFragment in the activity_my_cars container below the action bar set up by
 * ActionbarUtils.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.fragment.MyCarsFragment;
import com.sohu.auto.searchcar.utils.ActionbarUtils;

/**
 * 我的车辆列表
 */
public class MyCarsActivity extends BActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cars);
		ActionbarUtils.setUpActionBar(this);
		// On recreation the fragment manager restores the fragment itself, so adding it only on a
		// fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_my_cars_activity_content, MyCarsFragment.newInstance()).commit();
		}

	}
}
