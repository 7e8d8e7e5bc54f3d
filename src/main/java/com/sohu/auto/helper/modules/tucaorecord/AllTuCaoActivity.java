/*
 * Fills a list view with fourteen copies of the same string through TuCaoListAdapter.
 * TabTuCaoActivity starts it as its all-records tab inside its container; its resume and pause
 * overrides only log.
 */
package com.sohu.auto.helper.modules.tucaorecord;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.modules.tucaorecord.adapter.TuCaoListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllTuCaoActivity extends BaseActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which must come after any window feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tucao_list);
		initList();
	}

	private void initList() {
		List<Object> tuCaoS = new ArrayList<Object>();
		// Collections.nCopies returns a fixed list, so its entries are copied into the ArrayList;
		// the Object cast makes the copies' element type Object to match the list.
		tuCaoS.addAll(Collections.nCopies(14, (Object) "88"));
		listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new TuCaoListAdapter(mContext, tuCaoS));
	}
	
	@Override
	protected void onResume() {
		DebugLog.log("all tu cao onresume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		DebugLog.log("all tu cao onpause");
		super.onPause();
	}
}
