/*
 * Shows the shared AppState.cars list in a list view under a titled nav bar, and re-renders it
 * when a result for request code 1 comes back with RESULT_OK. The adapter is built once in
 * onCreate over that same list object, so refreshAdapter only notifies it, and any change has to
 * be made to AppState.cars itself. Pressing back starts InitActivity when AppState.loginState is
 * 0, then exits through IntentUtils in every case. MobclickAgent calls are paired in onResume and
 * onPause.
 */
package com.sohu.auto.helper.modules.trunk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.modules.trunk.adapter.CarAdapter;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

public class CarAssistantActivity extends BaseActivity {

	private TitleNavBarView titleBar;
	private ListView listView;
	private CarAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_car_assistant);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.car_list_view);
		setupAdapter();
		setupPlaceholder();
		setupTitleBar();
	}

	/**
	 * 初始化 adapter
	 */
	private void setupAdapter() {
		// AppState.cars is passed as is, with no copy made in this method, which is why a later
		// notifyDataSetChanged can show changes to that list.
		adapter = new CarAdapter(activityContext, this, AppState.cars);
		listView.setAdapter(adapter);
	}

	/**
	 * Only valid after setupAdapter has run during onCreate; before that adapter is still null.
	 */
	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	private void setupPlaceholder() {
	}

	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		titleBar = (TitleNavBarView) findViewById(R.id.title_bar);
		titleBar.setTitle("行车助理");
		titleBar.setLeftButton("", -1, new CarAssistantBackListener(this));
		titleBar.setButtonMode(4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// Only request code 1 with RESULT_OK triggers a refresh; cancelled results and
				// other request codes leave the list untouched.
				refreshAdapter();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			logoutAndExit();
			break;
		default:
			break;
		}
		// Back is not consumed here: after logoutAndExit the key still goes on to the superclass
		// handler.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * loginState 为 0 时启动 InitActivity
	 */
	final void logoutAndExit() {
		// A login state of 0 launches InitActivity first; the exit call below runs whether or not
		// it was launched.
		if (0 == AppState.loginState) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, InitActivity.class);
			startActivity(loginIntent);
		}
		IntentUtils.exit(this, null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics onResume is matched by the onPause call below, so the two must stay
		// paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
