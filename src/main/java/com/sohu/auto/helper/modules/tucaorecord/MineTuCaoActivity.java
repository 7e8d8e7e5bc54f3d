/*
 * Shows the single TuCao found under the "TuCao" intent extra as a one-row list through
 * MineTuCaoAdapter. TabTuCaoActivity starts it as its mine tab and forwards its own "TuCao" extra
 * under that key, so the value comes from whatever launched the tab host. The resume and pause
 * overrides only log.
 */
package com.sohu.auto.helper.modules.tucaorecord;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.TuCao;
import com.sohu.auto.helper.modules.tucaorecord.adapter.MineTuCaoAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineTuCaoActivity extends BaseActivity {

	private ListView listView;
	private TuCao tuCao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tucao_mine);
		initList();
	}
	
	private void initList() {
		// When the extra is absent, getSerializableExtra returns null and the one-element list
		// then holds null.
		tuCao = (TuCao) getIntent().getSerializableExtra("TuCao");
		List<TuCao> tuCaoS = new ArrayList<TuCao>();
		tuCaoS.add(tuCao);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new MineTuCaoAdapter(mContext, tuCaoS));
	}
	
	@Override
	protected void onResume() {
		DebugLog.log("mine tu cao onresume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		DebugLog.log("mine tu cao onpause");
		super.onPause();
	}
}
