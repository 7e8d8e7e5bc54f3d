/*
 * Shows the strings passed in the contentStrings extra as a grid, one cell per string through
 * CarAreaAdapter, and registers itself as the grid's item listener.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.modules.carbarn.trends.dialog.adapter.CarAreaAdapter;

/**
 * 车辆地区的选择
 *
 */

public class CarAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_area);

		Intent intent = getIntent();
		// Taken straight from the starting intent; it is null when the caller put no
		// contentStrings extra.
		String[] stringArray = intent.getStringArrayExtra("contentStrings");

		mGridView = (GridView)findViewById(R.id.carAreaGridView);
		CarAreaAdapter adapter = new CarAreaAdapter(mContext, stringArray);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);

	}

	/**
	 * The body does nothing, so a tap leaves the screen unchanged and sets no result.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
	}
}
