/*
 * Shows a paged guide in a dialog with an OK button that runs an optional listener and then
 * dismisses. Building the dialog also writes noGuide as true through the application's
 * sSettingsUtil. The flag is therefore set on construction, whether or not the dialog is ever
 * shown or OK is tapped.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

public class GuideDialog extends Dialog implements
		android.view.View.OnClickListener {

	private ViewPager viewPager;
	private Button okButton;
	private Context context;
	private AutoApplication application;
	private View.OnClickListener okListener;

	public GuideDialog(AutoApplication application, Context context) {
		super(context);
		initViews(application, context);
	}

	public GuideDialog(AutoApplication application, Context context, int theme) {
		super(context, theme);
		initViews(application, context);
	}

	private void initViews(AutoApplication application, Context context) {
		this.application = application;
		this.context = context;

		setContentView(R.layout.guide_viewpager_layout);
		okButton = (Button) findViewById(R.id.guide_ok);
		okButton.setOnClickListener(this);
		// The pager shows no pages until setAdapter supplies an adapter.
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		// 标记不再显示该对话框
		this.application.sSettingsUtil.putBoolean("noGuide", true);
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}
	
	public void setOkListener(View.OnClickListener okListener){
		this.okListener = okListener;
	}

	@Override
	public void onClick(View v) {
		// Only the OK button is registered to this listener, so other ids fall to the empty
		// default.
		switch (v.getId()) {
		case R.id.guide_ok:
			if (okListener != null) {
				okListener.onClick(v);
			}
			dismiss();
			break;

		default:
			break;
		}
	}

}
