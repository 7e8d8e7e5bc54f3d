package com.sohu.auto.helpernew.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.umeng.analytics.MobclickAgent;

/**
 * Base activity. It sets no content of its own: the earlier screens request window features (no
 * title) after this onCreate, which a window that already has content refuses. The cast of
 * getApplication() assumes the app's Application class is
 * AutoApplication.
 */
@Deprecated
public class BActivity extends AppCompatActivity {

	protected BActivity mBActivity;
	protected Context mContext;
	protected AutoApplication mAutoApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBActivity = this;
		mContext = this;
		mAutoApplication = (AutoApplication) getApplication();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Umeng session tracking pairs onResume with onPause in every activity built on this class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.d("MobclickAgent", "onResume");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.d("MobclickAgent", "onPause");
		MobclickAgent.onPause(this);
	}
}
