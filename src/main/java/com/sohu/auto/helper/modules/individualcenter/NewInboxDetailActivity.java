package com.sohu.auto.helper.modules.individualcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.NewInboxMsgDetail;

/**
 * One message of the new inbox: title, author and time, then its text, or the page at its url
 * when the message has one. The message comes as "newInboxMsgDetail" in the "bundle" extra.
 */
public class NewInboxDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_inbox_detail);
		findViewById(R.id.inbox_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Bundle bundle = getIntent().getBundleExtra("bundle");
		NewInboxMsgDetail detail = bundle == null ? null : (NewInboxMsgDetail) bundle.getSerializable("newInboxMsgDetail");
		if (detail == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.inbox_detail_title)).setText(detail.title);
		((TextView) findViewById(R.id.inbox_detail_info)).setText(
				(detail.author == null ? "" : detail.author + "  ") + (detail.datetime == null ? "" : detail.datetime));
		TextView content = (TextView) findViewById(R.id.inbox_detail_content);
		WebView web = (WebView) findViewById(R.id.inbox_detail_web);
		if (detail.url != null && detail.url.length() > 0) {
			content.setVisibility(View.GONE);
			web.setVisibility(View.VISIBLE);
			web.loadUrl(detail.url);
		} else {
			web.setVisibility(View.GONE);
			content.setText(detail.content);
		}
	}
}
