/*
 * Lists help topics from two parallel string arrays in an expandable list: one group per topic,
 * with its answer as the single child. Tapping a group does not expand it. It opens
 * HelpDetaisActivity instead, with the topic as "title" and the answer as "content". The screen
 * also reports resume and pause to the analytics agent.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.adapter.HelpListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BActivity {
	private String[] groupStrings;
	private String[] childStrings;
	private ExpandableListView mHelpExpandableListView;
	private HelpListAdapter mHelpListAdapter;
	private List<HelpContent> mHelpContentList = new ArrayList<HelpContent>();
	private int mPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		Intent intent = getIntent();
		mPosition = intent.getIntExtra("selectPosition", -1);
		mHelpExpandableListView = (ExpandableListView) findViewById(R.id.helpExpandableListView);
		setTitleNavBar();
		initListData();
	}

	private void initListData() {
		groupStrings = getResources().getStringArray(R.array.help_content_group);
		childStrings = getResources().getStringArray(R.array.help_content_child);
		// Entries are paired by index, so the child array must hold at least as many items as the
		// group array or this loop throws ArrayIndexOutOfBoundsException; extra child entries are
		// ignored.
		for (int i = 0; i < groupStrings.length; i++) {
			HelpContent mHelpContent = new HelpContent();
			mHelpContent.groupString = groupStrings[i];
			mHelpContent.childStringList = new ArrayList<String>();
			mHelpContent.childStringList.add(childStrings[i]);
			mHelpContentList.add(mHelpContent);
		}
		mHelpListAdapter = new HelpListAdapter(getApplicationContext(), mHelpContentList);
		mHelpExpandableListView.setAdapter(mHelpListAdapter);

		mHelpExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(), HelpDetaisActivity.class);
				// Relies on each group holding exactly one child, which the loop above guarantees.
				mIntent.putExtra("content", mHelpContentList.get(groupPosition).childStringList
						.get(0).toString());
				mIntent.putExtra("title", mHelpContentList.get(groupPosition).groupString);
				startActivity(mIntent);
				// Returning true consumes the click, so the list never expands the group itself.
				return true;
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView mTitleNavBarView = (TitleNavBarView) findViewById(R.id.helperTitleNavBarView);
		mTitleNavBarView.setMessage("帮助");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent sees each visit to this screen
		// start and end.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * One help topic: its heading and the child texts under it, which here is always a single
	 * entry.
	 */
	public class HelpContent {
		public String groupString;
		public List<String> childStringList;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});

}
