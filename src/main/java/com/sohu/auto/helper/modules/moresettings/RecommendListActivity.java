/*
 * Shows recommended apps in an expandable list with two groups: "车主应用", backed by
 * autoApplication.sOwnerMust, and "其他推荐", backed by autoApplication.sRecommands. Each group is a
 * Content that pairs a label with its child list. The adapter and the child-click handler both
 * index into mContentList by position. Tapping a child opens its downloadUrl with an ACTION_VIEW
 * intent.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.Recommand;
import com.sohu.auto.helper.modules.moresettings.adapter.RecommandListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendListActivity extends BaseActivity {

	private IphoneTreeView mRecommendListView;
	private int mFlag = 0;
	private List<Content> mContentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend_list);
		getIntentData();
		mRecommendListView = (IphoneTreeView) findViewById(R.id.list_recommend);
		setTitleNavBar();
		setAdapterData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// The value defaults to 0 when the intent has no "flag" extra.
		mFlag = intent.getIntExtra("flag", 0);
	}

	private void setAdapterData() {
		// Insertion order sets group positions: index 0 is "车主应用" and index 1 is "其他推荐".
		mContentList = new ArrayList<RecommendListActivity.Content>();
		Content content_recommend = new Content();
		content_recommend.groupString = "车主应用";
		// The field holds a reference to the same list object, not a copy, so later changes to
		// that list show up here.
		content_recommend.childList = autoApplication.sOwnerMust;
		mContentList.add(content_recommend);
		Content content_must = new Content();
		content_must.groupString = "其他推荐";
		content_must.childList = autoApplication.sRecommands;
		mContentList.add(content_must);

		mRecommendListView.setAdapter(new RecommandListAdapter(this,
				mContentList));
		mRecommendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Example: groupPosition 1 and childPosition 2 select the third entry of
				// autoApplication.sRecommands.
				Recommand mItem = mContentList.get(groupPosition).childList
						.get(childPosition);
				Uri uri = Uri.parse(mItem.downloadUrl);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(i);
				// Returning false reports the click as not handled by this listener.
				return false;
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.recommendTitleNavBarView);
		titleNavBarView.setMessage(getResString(R.string.app_recommend_title));
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * An inner, non-static class, so each instance belongs to an activity instance. It pairs a
	 * group header with the apps shown under it.
	 */
	public class Content {
		public String groupString;
		public List<Recommand> childList;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng expects onResume and onPause calls in pairs to track this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
