/*
 * Shows a grid of background images and marks the one whose index is saved in the user session.
 * onCreate loads that index, then initView copies the fixed drawable array into backgroundList,
 * builds a matching list of selected flags and gives both to BackgroundAdapter. Item clicks go to
 * ChangeBackgroundItemClickListener, and opening the screen sets the "change_background"
 * preference to true.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.moresettings.adapter.BackgroundAdapter;
import com.sohu.auto.helper.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChangeBackgroundActivity extends BaseActivity {

	/**
	 * Array order sets each image's index; choice_0 comes last, at index 9.
	 */
	private static final Integer[] backgroundIds = new Integer[] { R.drawable.choice_1, R.drawable.choice_2, R.drawable.choice_3, R.drawable.choice_4, R.drawable.choice_5, R.drawable.choice_6, R.drawable.choice_7,
			R.drawable.choice_8, R.drawable.choice_9, R.drawable.choice_0 };


	private GridView gridView;// 背景图列表
	BackgroundAdapter backgroundAdapter;
	private TitleNavBarView titleBar;// 标题栏

	/**
	 * Read from the session once in onCreate and used only to build the flags.
	 */
	private int selectedIndex;
	ArrayList<Integer> backgroundList = new ArrayList<Integer>();
	/**
	 * Runs parallel to backgroundList: the same length, with true only at selectedIndex, and all
	 * false if the index is outside 0 to 9.
	 */
	ArrayList<Boolean> selectedFlags = new ArrayList<Boolean>();

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_background);

		this.loadSelectedIndex();
		this.initView();

	}

	private void loadSelectedIndex() {
		this.selectedIndex = this.AppState.userSession.getBackgroundIndex();
	}

	private void buildSelectedFlags() {
		// Appends to the existing flags without clearing them, so it must run once, after
		// backgroundList is filled.
		for (int i = 0; i < this.backgroundList.size(); i++) {
			if (i == this.selectedIndex) {
				this.selectedFlags.add(true);
			} else {
				this.selectedFlags.add(false);
			}
		}

	}

	private void initView() {
		this.gridView = (GridView) this.findViewById(R.id.bg_grid);

		for (Integer i : backgroundIds) {
			this.backgroundList.add(i);
		}

		this.buildSelectedFlags();

		this.backgroundAdapter = new BackgroundAdapter(this.context, this.backgroundList, this.selectedFlags);
		this.gridView.setAdapter(this.backgroundAdapter);

		// Written every time the screen opens, whether or not a new background is picked.
		PreferenceHelper.getInstance().putBoolean(this.context, "change_background", true);

		this.setItemClickListener();
		this.initTitleBar();

	}

	private void setItemClickListener() {
		gridView.setOnItemClickListener(new ChangeBackgroundItemClickListener(this));
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (TitleNavBarView) this.findViewById(R.id.app_title_bar);
		titleBar.setTitle("\u4e3b\u9898\u80cc\u666f");
		titleBar.setBarVisibility(View.INVISIBLE);
		titleBar.setLeftButton("", -1, new BackClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
