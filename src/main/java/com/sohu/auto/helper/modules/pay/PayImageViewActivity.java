/*
 * Displays a full-screen, swipeable set of images starting at a given index. The intent supplies
 * "position" plus either "picUrls" or "bitmapPaths". If picUrls is present it is used with the
 * adapter flag true; otherwise bitmapPaths is used with the flag false. The page-change and
 * single-tap listeners are registered with empty bodies. onDestroy passes destruction on to the
 * pager.
 */
package com.sohu.auto.helper.modules.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.modules.pay.adapter.ImageViewPagerAdapterForArticleDetails;
import com.sohu.auto.helper.widget.image.ImageViewPager;
import com.sohu.auto.helper.widget.image.ViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * PayImageViewActivity类
 *
 */
public class PayImageViewActivity extends BaseActivity {

	// 获取控件
	private ImageViewPager imageViewPager;

	// 适配器
	private ImageViewPagerAdapterForArticleDetails mImagePagerAdapter;

	// 图片集合列表
	private ArrayList<String> bitmapPaths = new ArrayList<>();
	/**
	 * Both lists are replaced in init by whatever the intent holds, which may be null when a key
	 * is absent.
	 */
	private ArrayList<String> picUrls = new ArrayList<>();
	private List<String> mPicInfos = new ArrayList<>();

	// 当前选中位置
	private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature is called before setContentView, as Android requires.
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pay_image_view);

		/********************* 初始化 **********************/
		init();
	}

	private void init() {
		// 初始化UI
		// 获取传递的数据
		Intent intent = getIntent();
		// The intent must have extras, or the getInt call below throws on a null bundle.
		Bundle bundle = intent.getExtras();

		// A missing "position" key yields 0, so the pager opens on the first image.
		mPosition = bundle.getInt("position");
		bitmapPaths = bundle.getStringArrayList("bitmapPaths");
		picUrls = bundle.getStringArrayList("picUrls");


		// 获取控件
		imageViewPager = (ImageViewPager) findViewById(R.id.imageViewPager);

		// 监听ViewPager滑动
		imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position, int prePosition) {

            }

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// 图片单击事件
		imageViewPager.setSingleTapConfirmed(new ImageViewPager.SingleTapConfirmed() {
			@Override
			public void onSingleTapConfirmed() {

			}

		});

		setTouchImageAdapter();
	}

	/**
	 * 查看大图适配器
	 */
	private void setTouchImageAdapter() {

		// When both lists are present, picUrls wins. When both are null, no adapter is set and the
		// pager stays empty. For example, extras with only bitmapPaths of 4 entries and position 2
		// open the third local image with the flag false.
		if (picUrls != null) {
            mPicInfos = picUrls;
            // 找到ImageViewPager，给予adapter
            mImagePagerAdapter = new ImageViewPagerAdapterForArticleDetails(mContext, autoApplication, mPicInfos, true);
            imageViewPager.setAdapter(mImagePagerAdapter, mPosition);
        } else if(bitmapPaths != null) {
            mPicInfos = bitmapPaths;
            // 找到ImageViewPager，给予adapter
            mImagePagerAdapter = new ImageViewPagerAdapterForArticleDetails(mContext, autoApplication, mPicInfos, false);
            imageViewPager.setAdapter(mImagePagerAdapter, mPosition);
        }
	}

	@Override
	protected void onDestroy() {
		// The null check guards the pager cleanup when the pager was never assigned.
		if (imageViewPager!=null) {
			imageViewPager.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
