/*
 * A modal dialog that shows release notes and, when its button is tapped, downloads the update APK
 * under "driver-helper-" plus the version name and then closes. createUpdateView stores the text,
 * URL and version in static fields before constructing, because the constructor reads them;
 * dismiss clears them.
 */
package com.sohu.auto.helpernew.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.utils.UpdateUtil;

public class UpdateView extends Dialog{
	private RelativeLayout rlUpdateNow;
	private TextView tvUpdateContent;
	/**
	 * Static so the factory can set them before the constructor runs init; a second
	 * createUpdateView overwrites them for any open dialog.
	 */
	private static String updateContent;
	private static String updateUrl;
	private static String updateVersion;

	public UpdateView(final Context context, int theme) {
		super(context, theme);
		init(context);
	}
	
	private void init(final Context context){
		setContentView(R.layout.dialog_update_app);
		rlUpdateNow = (RelativeLayout) findViewById(R.id.rl_update_now);
		tvUpdateContent = (TextView) findViewById(R.id.tv_update_content);
		tvUpdateContent.setText(updateContent);
		
		rlUpdateNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//下载最新版本
				UpdateUtil.downloadApk(context, updateUrl, "driver-helper-"+updateVersion);
				dismiss();
			}
		});
	}
	
	public static UpdateView createUpdateView(Activity activity,int style,String updateContent,String updateUrl,String version){
		UpdateView.updateContent = updateContent;
		UpdateView.updateUrl = updateUrl;
		UpdateView.updateVersion = version;
		return new UpdateView(activity,style);
	}
	
	@Override
	public void dismiss() {
		// The click handler reads updateUrl and updateVersion before calling dismiss, so clearing
		// them here does not affect that download.
		updateVersion = null;
		updateUrl = null;
		updateContent = null;
		super.dismiss();
	}

}
