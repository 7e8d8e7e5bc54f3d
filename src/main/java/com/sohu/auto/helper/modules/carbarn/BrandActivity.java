/*
 * Lets the user pick a car brand, hands the choice on to SeriesActivity and passes that activity's
 * answer back. On start it takes the application's shared brand list. It groups that list by first
 * character for an IphoneTreeView with an index bar, and picks out hot brands for a horizontal
 * strip. A tap in either place starts SeriesActivity under request code 0 with the brand id, the
 * name and the brand's index in the list. When SeriesActivity returns RESULT_OK, its result intent
 * is passed through and this activity finishes.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.CustomHorizontalScrollView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.iphonetreeview.IndexIndicatorView;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarBrand;
import com.sohu.auto.helper.entitys.HotBrandEntity;
import com.sohu.auto.helper.modules.carbarn.adapter.BrandAdapter;
import com.sohu.auto.helper.modules.carbarn.adapter.HotBrandAdapter;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型的选择
 * 
 *
 */
public class BrandActivity extends BaseActivity {
	Handler mHandler = new Handler();

	private IphoneTreeView mListView;
	private IndexIndicatorView mIndexView;

	/**
	 * Letter groups built by filterIndex; setData hands this same list to the tree adapter, so it
	 * must be filled first.
	 */
	private List<BrandContent> mStringLists = new ArrayList<BrandContent>();

	private CustomHorizontalScrollView mHotBrandHorizontalScrollView;
	private List<HotBrandEntity> mHotBrandEntitieList;
	private HotBrandAdapter mHotBrandAdapter;

	private String mSeriesIdString;
	private String mBrandIdString;
	private String mBrandNameString;
	private String mSeriesNameString;
	private int mBrandPosition;

	private List<CarBrand> mCarBrands;
	private BrandAdapter mBrandAdapter;

	/**
	 * Parallel arrays: a brand matching the name at index i gets the drawable at index i, so both
	 * arrays must keep the same length and order.
	 */
	public static final String[] HOT_BRAND_NAME = { "奥迪", "奔驰", "本田", "比亚迪", "标致", "别克", "大众", "东风", "丰田", "福特", "海马", "马自达", "奇瑞", "起亚", "日产", "斯柯达", "现代", "雪佛兰", "雪铁龙" };
	public static final int[] HOT_BRAND_IMAGE = { R.drawable.hot_brand_audi_ag, R.drawable.hot_brand_benz, R.drawable.hot_brand_honda, R.drawable.hot_brand_byd,
			R.drawable.hot_brand_dongfeng_biaozhi, R.drawable.hot_brand_buick, R.drawable.hot_brand_volks, R.drawable.hot_brand_dongfeng, R.drawable.hot_brand_toyota,
			R.drawable.hot_brand_ford, R.drawable.hot_brand_haima, R.drawable.hot_brand_mazda, R.drawable.hot_brand_chery, R.drawable.hot_brand_kia, R.drawable.hot_brand_nissan,
			R.drawable.hot_brand_skoda, R.drawable.hot_brand_hyundai, R.drawable.hot_brand_chevrolet, R.drawable.hot_brand_citroen };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brand);

		init(mContext);
	}

	private void init(Context context) {
		// Every position sent to SeriesActivity is an index into this list.
		mCarBrands = autoApplication.sCarBrands;
		mHotBrandHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.hotBrandHorizontalScrollView);

		mListView = (IphoneTreeView) findViewById(R.id.listView);
		mIndexView = (IndexIndicatorView) findViewById(R.id.indexView);
		
		View headView = LayoutInflater.from(mContext).inflate(R.layout.head_brand, null);
		mListView.setHeaderView(headView, ToolUtil.dipToPx(mContext, 30) + 2);

		// filterIndex must run before setData, which gives the tree adapter the mStringLists that
		// filterIndex fills.
		filterIndex();
		setData();
		setListener();
		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView mTitleNavBarView = (TitleNavBarView) findViewById(R.id.brandTitleNavBarView);
		mTitleNavBarView.setMessage("选择车型");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BrandActivity.this.finish();

			}
		});

		mTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void setListener() {
		mHotBrandHorizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Print.println("position : " + position);

				// The strip position indexes the filtered hot list, not HOT_BRAND_NAME; the
				// entity's position field then gives the brand's index in mCarBrands.
				HotBrandEntity mHotBrandEntity = mHotBrandEntitieList.get(position);
				int index = mHotBrandEntity.position;
				Intent brandIntent = new Intent(BrandActivity.this, SeriesActivity.class);
				Bundle brandBundle = new Bundle();
				brandBundle.putString("brandIdString", mHotBrandEntity.id);
				// Drops the first character of the stored name and trims spaces before sending it.
				brandBundle.putString("brandNameString", mHotBrandEntity.name.substring(1).trim());
				brandBundle.putInt("brandPosition", index);
				brandIntent.putExtras(brandBundle);
				startActivityForResult(brandIntent, 0);
			}
		});

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Print.println("v.getTag : " + v.getTag());
				// The row view's tag must be an Integer holding the brand's index in mCarBrands; a
				// null or non-Integer tag makes this line throw.
				int position = (Integer) v.getTag();
				Intent brandIntent = new Intent(BrandActivity.this, SeriesActivity.class);
				Bundle brandBundle = new Bundle();
				brandBundle.putString("brandIdString", mCarBrands.get(position).id);
				brandBundle.putString("brandNameString", mCarBrands.get(position).name.substring(1));
				brandBundle.putInt("brandPosition", position);
				brandIntent.putExtras(brandBundle);
				startActivityForResult(brandIntent, 0);
				return false;
			}
		});
	}

	/**
	 * 设置列表需要显示的数据
	 */
	private void setData() {
		mHotBrandEntitieList = new ArrayList<HotBrandEntity>();
		for (int i = 0; i < HOT_BRAND_NAME.length; i++) {
			for (int j = 0; j < mCarBrands.size(); j++) {
				// Compares each brand name from its third character on, so a name shorter than two
				// characters makes substring throw. Hot names with no match are skipped, so the
				// hot list can be shorter than HOT_BRAND_NAME.
				if (HOT_BRAND_NAME[i].equals(mCarBrands.get(j).name.substring(2))) {
					HotBrandEntity hotBrandEntity = new HotBrandEntity();
					hotBrandEntity.id = mCarBrands.get(j).id;
					hotBrandEntity.name = mCarBrands.get(j).name;
					hotBrandEntity.imageId = HOT_BRAND_IMAGE[i];
					hotBrandEntity.position = j;

					mHotBrandEntitieList.add(hotBrandEntity);
					// Only the first matching brand is kept for each hot name.
					break;
				}
			}
		}

		mHotBrandAdapter = new HotBrandAdapter(getApplicationContext(), mHotBrandEntitieList);
		mHotBrandHorizontalScrollView.setAdapter(mHotBrandAdapter, 10);

		mBrandAdapter = new BrandAdapter(this, mStringLists);
		mListView.setAdapter(mBrandAdapter, mIndexView);
	}

	private void filterIndex() {
		String indexString = null;
		List<String> indexList = new ArrayList<String>();
		List<String> filterIndexList = new ArrayList<String>();
		BrandContent mBrandContent = null;
		int position = 0;

		// Groups runs of consecutive brands whose toString starts with the same character,
		// ignoring case, so a character that appears again later starts a second group. For
		// example, strings starting A, A, B give group A with positions 0 and 1, then group B with
		// position 2.
		for (int i = 0; i < mCarBrands.size(); i++) {
			String mString = Character.toString(mCarBrands.get(i).toString().charAt(0));
			// 一样 存入list
			if (indexString != null && indexString.equalsIgnoreCase(mString)) {
				BrandChildContent mBrandChildContent = new BrandChildContent();
				mBrandChildContent.childString = mCarBrands.get(i).toString();
				mBrandChildContent.position = position;

				mBrandContent.childList.add(mBrandChildContent);
				indexList.add(mCarBrands.get(i).toString());
			} else {
				// 不一样 存入新的索引
				if (mBrandContent != null) {
					// A new first character closes the previous group, so that group is stored
					// only now; on the first brand nothing has been built yet, so nothing is
					// stored.
					mStringLists.add(mBrandContent);
				}
				// 新的分组
				mBrandContent = new BrandContent();
				mBrandContent.groupString = mString;
				indexList.add(mString);
				filterIndexList.add(mString);

				BrandChildContent mBrandChildContent = new BrandChildContent();
				mBrandContent.childList = new ArrayList<BrandChildContent>();
				mBrandChildContent.childString = mCarBrands.get(i).toString();
				mBrandChildContent.position = position;

				mBrandContent.childList.add(mBrandChildContent);
				indexList.add(mCarBrands.get(i).toString());
			}
			// 最后一次
			if (i == mCarBrands.size() - 1) {
				// No later character closes the last group, so it is stored here; an empty brand
				// list yields no groups.
				mStringLists.add(mBrandContent);
			}

			indexString = mString;

			position++;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Both click listeners start SeriesActivity with request code 0.
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getExtras();
				mSeriesIdString = bundle.getString("seriesIdString");
				mSeriesNameString = bundle.getString("seriesNameString");
				mBrandIdString = bundle.getString("brandIdString");
				mBrandNameString = bundle.getString("brandNameString").trim();
				mBrandPosition = bundle.getInt("brandPosition");
				// Passes SeriesActivity's own result intent to this activity's caller, which then
				// reads the series and brand extras from it.
				setResult(RESULT_OK, data);
				finish();
				break;
			case Activity.RESULT_CANCELED:
				// A cancelled series choice clears the stored selection and keeps this activity
				// open for another pick.
				mSeriesIdString = null;
				mSeriesNameString = null;
				mBrandIdString = null;
				mBrandNameString = null;
				mBrandPosition = 0;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.removeDialogText();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
