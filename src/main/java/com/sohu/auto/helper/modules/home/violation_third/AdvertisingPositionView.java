/*
 * Shows a paged carousel whose first page is a weather view, followed by one image page per banner
 * entry from the application's banner list. updateView must run before the carousel shows
 * anything: it stores the activity, builds the page lists and attaches the adapter. A one-second
 * timer posts messages to a handler, which advances the pager after four ticks without a page
 * change. Copies of the last and first pages at the ends let paging wrap around. The timer is
 * cancelled on detach and recreated on the next attach.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.MyJsBridgeActivity;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertisingPositionView extends LinearLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager pager = null;
	private Context context;
	private BaseActivity baseActivity;
	private LinearLayout indicatorLl;
	/**
	 * Timer ticks since the last page selection; the pager auto-advances when it reaches
	 * COUNTDOWN.
	 */
	private int count = 0;
	private ArrayList<HashMap<String, String>> bannerList = null;
	private NewWeatherView weatherView1;
	private NewWeatherView weatherView2;

	public AdvertisingPositionView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_advertising_position, this);
		pager = (ViewPager) rootView.findViewById(R.id.viewpager);
		indicatorLl = (LinearLayout) rootView.findViewById(R.id.indicatorLl);
		weatherView1 = new NewWeatherView(context);
		weatherView2 = new NewWeatherView(context);
		// The timer, task and handler fields are initialised before the constructor body runs, so
		// scheduling here is valid.
		timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
	}

	/**
	 * The activity is stored before the pages are built, because getBannerView and the image
	 * callback read it.
	 */
	public void updateView(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		bannerList = baseActivity.autoApplication.bannerList;
		getViewContainter();
		pager.setAdapter(new MyPagerAdapter());
		pager.setOnPageChangeListener(this);
		// Index 1 is the first real page (the weather view), because index 0 holds the wrap-around
		// copy of the last banner.
		pager.setCurrentItem(1, false);
		updateIndicatorLl(0);
		weatherView1.updataView(baseActivity);
		weatherView2.updataView(baseActivity);
	}

	/**
	 * Pages given to the adapter; when there are banners, real pages are framed by wrap-around
	 * copies at each end.
	 */
	ArrayList<View> viewContainter;
	/**
	 * Real pages only: the weather view plus one page per banner, with no copies; these drive the
	 * indicator dots.
	 */
	ArrayList<View> viewContainterRealy;

	private void getViewContainter() {
		viewContainterRealy = new ArrayList<View>();
		viewContainter = new ArrayList<View>();
		viewContainterRealy.add(weatherView1);
		if (bannerList != null && bannerList.size() != 0) {
			for (int i = 0; i < bannerList.size(); i++) {
				HashMap<String, String> bannerMap = bannerList.get(i);
				viewContainterRealy.add(getBannerView(bannerMap));
			}
		}
		// With no banners there is a single page and no copies, so the timer and wrap-around logic
		// stay idle.
		if (viewContainterRealy.size() == 1) {
			viewContainter.add(viewContainterRealy.get(0));
		} else {
			// 首尾各加一个副本，用于循环滚动
			HashMap<String, String> bannerMap = bannerList
					.get(bannerList.size() - 1);
			// For example, with two banners the real pages are [w1, b1, b2] and the adapter gets
			// [b2 copy, w1, b1, b2, w2], size 5.
			viewContainter.add(getBannerView(bannerMap));
			for (int i = 0; i < viewContainterRealy.size(); i++) {
				viewContainter.add(viewContainterRealy.get(i));
			}
			// The second weather view stands in for the first real page, since one view cannot sit
			// at two pager positions.
			viewContainter.add(weatherView2);
		}
	}

	private View getBannerView(HashMap<String, String> bannerMap) {
		View bannerView = LayoutInflater.from(baseActivity).inflate(
				R.layout.view_banner, null);
		ImageView bannerIv = (ImageView) bannerView
				.findViewById(R.id.bannerIv);
		setImage(bannerIv, bannerMap.get("pic"));
		// Only banners with a non-empty link get their map as the view tag and become clickable.
		if (!StringUtils.isEmpty(bannerMap.get("link"))) {
			bannerIv.setTag(bannerMap);
			bannerIv.setOnClickListener(this);
		}
		return bannerView;
	}

	public void setImage(ImageView mImageView, String mImgUrl) {
		try {
			mImageView.setVisibility(VISIBLE);
			((AutoApplication) context.getApplicationContext()).getCache()
					.handleImageView(mImageView, mImgUrl, "Maps",
							new IImageViewListener() {

								@Override
								public void setImageView(ImageView imageView,
										Drawable drawable) {
									Bitmap bitmap = ImageUtil
											.drawable2Bitmap(drawable);
									// The drawable is applied only if it converts to a bitmap and
									// is not the application's shared placeholder.
									if (bitmap != null) {
										Drawable placeholder = baseActivity.autoApplication.placeholder;
										if (drawable != placeholder)
											imageView
													.setImageDrawable(drawable);
									}
								}
							});
		} catch (Exception e) {
			// Any failure while requesting the image is rethrown unchecked.
			throw new RuntimeException("Caught exception retrieving image: ", e);
		}
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewContainter.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(viewContainter.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(viewContainter.get(position));
			return viewContainter.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Landing on a copy jumps silently to the real page it mirrors after 200 ms. With size 5,
		// position 0 goes to 3 and position 4 goes to 1.
		if (viewContainter.size() > 1) {
			if (position < 1) {
				myHandler.sendEmptyMessageDelayed(3, 200);
			} else if (position > viewContainter.size() - 2) {
				myHandler.sendEmptyMessageDelayed(2, 200);
			}
		}
		count = 0;
		// Pager positions are one ahead of real-page indices because of the leading copy.
		updateIndicatorLl(position - 1);
	}

	private void updateIndicatorLl(int selectId) {
		indicatorLl.removeAllViews();
		// A single page gets no dots.
		if (viewContainterRealy.size() != 1) {
			for (int i = 0; i < viewContainterRealy.size(); i++) {
				ImageView imageView = new ImageView(context);
				if (i == selectId) {
					imageView.setImageResource(R.drawable.shape_round_w1);
				} else {
					imageView.setImageResource(R.drawable.shape_round_w33);
				}
				imageView.setPadding(5, 5, 5, 5);
				indicatorLl.addView(imageView);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private static final int COUNTDOWN = 4;

	private Timer timer = new Timer();
	private TimerTask task = new TimerTask() {
		public void run() {
			Message m = new Message();
			m.what = 1;
			myHandler.sendMessage(m); // 通知刷新界面

		}
	};
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view, so the
	 * timer thread's messages reach the pager on that thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message m) {
			super.handleMessage(m);
			// Timer ticks arriving before updateView has built the pages are ignored.
			if (viewContainter == null || viewContainter.size() == 0)
				return;
			switch (m.what) {
			case 1:
				if (viewContainter.size() != 1) {
					count++;
					if (COUNTDOWN == count) {
						// count is reset by onPageSelected, so the countdown restarts after every
						// page change, whether automatic or manual.
						pager.setCurrentItem(pager.getCurrentItem() + 1, true);
					}
				}
				break;

			case 2:
				pager.setCurrentItem(1, false);
				break;

			case 3:
				// Second-to-last position, which holds the last real banner.
				int lastPosition = viewContainter.size() - 2;
				pager.setCurrentItem(lastPosition, false);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer is null only after a detach, so the one started in initView is not duplicated
		// on the first attach.
		if (timer == null) {
			timer = new Timer();
			task = new TimerTask() {
				public void run() {
					myHandler.sendEmptyMessage(1); // 通知刷新界面
				}
			};
			timer.schedule(task, 1000, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * The tag holds the banner map set in getBannerView; its link opens in the web activity with a
	 * fixed title.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bannerIv:
			HashMap<String, String> bannerMap = (HashMap<String, String>) v
					.getTag();
			Bundle bundle = new Bundle();
			bundle.putString("title", "活动");
			bundle.putString("url", bannerMap.get("link"));
			IntentUtils.IntentRightToLeft(baseActivity,
					MyJsBridgeActivity.class, null, bundle);
			break;

		default:
			break;
		}

	}

}
