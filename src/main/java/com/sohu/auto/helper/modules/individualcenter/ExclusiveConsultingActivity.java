/*
 * Shows five news lists in a ViewPager under a horizontally scrolling row of titles, built as a
 * one-row GridView. init fills the titles array first, because the title bar, the grid's column
 * count and width, and the fragment constructors all read it. The listeners are attached only
 * after both the grid and the pager exist. A tap on a title moves the pager to the same index, and
 * each page change logs an analytics event and restyles the titles, centring the selected one in
 * the scroll view. Grid positions, pager positions and the switch cases share one 0 to 4 index
 * order.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.individualcenter.adapter.TitleAdapter;
import com.sohu.auto.helper.modules.individualcenter.adapter.ViewPagerAdapter;
import com.sohu.auto.helper.modules.individualcenter.news.BaseListFragment;
import com.sohu.auto.helper.modules.individualcenter.news.ExclusiveNewsFragment;
import com.sohu.auto.helper.modules.individualcenter.news.InboxNewsFragment;
import com.sohu.auto.helper.modules.individualcenter.news.StrategyNewsFragment;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 专属资讯
 * 
 */
public class ExclusiveConsultingActivity extends BaseActivity {
	private ViewPager mViewPager;
	private LinearLayout mHorizontalLinearLayout;
	private HorizontalScrollView mHorizontalScrollView;
	private TitleNavBarView mTitleBar;
	private GridView mGridView;
	private String[] titles;
	private ArrayList<BaseListFragment> viewpagers;
	private ViewPagerAdapter vpAdapter;
	// title的宽度
	private final static int COLUMN_WIDTH = 90;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exclusive_consulting);
		init();
	}

	private void init() {
		titles = new String[] { getResString(R.string.push_info),
				getResString(R.string.private_selection),
				getResString(R.string.use_car_guide),
				getResString(R.string.maintenance),
				getResString(R.string.insurance_compensate) };
		setTitleBar();
		setHorizontalScrollView();
		setViewPager();
		setListener();
	}

	private void setHorizontalScrollView() {
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mHorizontalLinearLayout = (LinearLayout) findViewById(R.id.horizontalLinearLayout);
		mGridView = new GridView(this);
		// One column per title puts every title in a single row.
		mGridView.setNumColumns(titles.length);
		mGridView.setHorizontalSpacing(0);
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setSelector(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// The grid gets a fixed width of COLUMN_WIDTH per title, converted by ToolUtil.dipToPx.
		// With five titles that is five converted columns, which can be wider than the screen, so
		// the enclosing HorizontalScrollView scrolls.
		int gridwidth = ToolUtil.dipToPx(this, COLUMN_WIDTH)
				* titles.length;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				gridwidth, ViewGroup.LayoutParams.MATCH_PARENT);
		mGridView.setLayoutParams(layoutParams);
		TitleAdapter mTitleAdapter = new TitleAdapter(this, titles);
		mGridView.setAdapter(mTitleAdapter);
		// Clearing first keeps a second call from stacking another grid inside the layout.
		mHorizontalLinearLayout.removeAllViews();
		mHorizontalLinearLayout.addView(mGridView);
	}

	private void setListener() {
		mGridView.setOnItemClickListener(itemClickListener);
		mViewPager.setOnPageChangeListener(pageChangeListener);
	}

	private void setTitleBar() {
		mTitleBar = (TitleNavBarView) findViewById(R.id.titleView);
		mTitleBar.setMessage("专属资讯");
		mTitleBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExclusiveConsultingActivity.this.finish();
			}
		});
		mTitleBar.setOkButtonVisibility(View.INVISIBLE);
	}

	private void setViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		viewpagers = new ArrayList<BaseListFragment>();
		// The order of these adds must match titles and the onPageSelected cases, since pager
		// index i is shown under title i. The three StrategyNewsFragment pages differ only in the
		// number passed in and their title.
		BaseListFragment fragment1 = new InboxNewsFragment(this, titles[0]);
		viewpagers.add(fragment1);
		BaseListFragment fragment2 = new ExclusiveNewsFragment(this, titles[1]);
		viewpagers.add(fragment2);
		BaseListFragment fragment3 = new StrategyNewsFragment(this,
				8, titles[2]);
		viewpagers.add(fragment3);
		BaseListFragment fragment4 = new StrategyNewsFragment(this,
				9, titles[3]);
		viewpagers.add(fragment4);
		BaseListFragment fragment5 = new StrategyNewsFragment(this,
				10, titles[4]);
		viewpagers.add(fragment5);
		vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), viewpagers);
		mViewPager.setAdapter(vpAdapter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// The grid position is used directly as the pager index, and the pager's page-change
			// listener then does the restyling.
			mViewPager.setCurrentItem(position);
		}
	};
	
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Each page index logs its own MobclickAgent event. An index outside 0 to 4 logs
			// nothing but is still restyled.
			switch (position) {
			case 0:
				MobclickAgent.onEvent(mContext, "Zixun_Tuisongxiaoxi", "button");
				break;
			case 1:
				MobclickAgent.onEvent(mContext, "Zixun_Zhuanshujingxuan", "button");
				break;
			case 2:
				MobclickAgent.onEvent(mContext, "Zixun_Yongchezhinan", "button");
				break;
			case 3:
				MobclickAgent.onEvent(mContext, "Zixun_Weixiubaoyang", "button");
				break;
			case 4:
				MobclickAgent.onEvent(mContext, "Zixun_Baoxianlipei", "button");
				break;
			}
			setTitleStyle(position);
		}
		
	};

	/**
	 * Resets every laid-out title to the G1 text colour and a white indicator, then marks the
	 * title at position in B1.
	 */
	private void setTitleStyle(int position) {
		for (int i = 0; i < mGridView.getChildCount(); i++) {
			View view = mGridView.getChildAt(i);
			TextView textView = (TextView) view.findViewById(R.id.title);
			textView.setTextColor(getResources().getColor(R.color.G1));
			View indicator = view.findViewById(R.id.indicator);
			indicator.setBackgroundColor(getResources().getColor(R.color.white));
		}
		View view = mGridView.getChildAt(position);
		// A screen the system made again selects its page before the grid has laid out its titles.
		if (view == null) {
			return;
		}
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setTextColor(getResources().getColor(R.color.B1));
		View indicator = view.findViewById(R.id.indicator);
		indicator.setBackgroundColor(getResources().getColor(R.color.B1));
		
		// The cover is shown for most positions and hidden when position is one of the last two
		// grid children; with five titles that is positions 3 and 4.
		View cover = findViewById(R.id.cover_exclusive_consulting);
		cover.setVisibility(View.VISIBLE);
		if (position >= mGridView.getChildCount() - 2) {
			cover.setVisibility(View.GONE);
		}

		// location[0] is the title's left edge in window pixels. Subtracting half the space left
		// beside the title on screen gives the pixel distance that centres it. For example, with
		// widthPixels 1080 and a title 270 wide at x 810: 810 - (1080 - 270) / 2 = 405, so the row
		// scrolls by 405 and the title lands at 405, the centred spot. A negative result scrolls
		// back toward the start.
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int velocityX = location[0]
				- (autoApplication.widthPixels - view.getWidth()) / 2;
		mHorizontalScrollView.smoothScrollBy(velocityX, location[1]);
	}
}
