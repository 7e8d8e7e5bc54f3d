/*
 * Builds a car-picker screen from the app-wide brand list, with a placeholder entry named "热"
 * placed ahead of every real brand. filterIndex groups the brands by their first character into
 * sections for the indexed expandable brand list. setData matches brand names against a fixed
 * hot-brand table to fill a hot-brand strip. Picking a brand, from either the list or the strip,
 * loads that brand's series into a side panel. Picking a model there returns the brand and model
 * ids and names as an OK result and closes the screen.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.iphonetreeview.IndexIndicatorView;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarBrand;
import com.sohu.auto.helper.entitys.CarSeries;
import com.sohu.auto.helper.entitys.HotBrandEntity;
import com.sohu.auto.helper.modules.carbarn.adapter.BrandAdapter;
import com.sohu.auto.helper.modules.carbarn.adapter.HotBrandAdapter;
import com.sohu.auto.helper.modules.carbarn.adapter.SeriesAdapter;
import com.sohu.auto.helper.modules.home.view.SideslipView;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class NewBrandActivity extends BaseActivity {

	/**
	 * Sections built by filterIndex, one per run of consecutive brands sharing a first character,
	 * and passed to BrandAdapter in setData.
	 */
	private List<BrandContent> mStringLists = new ArrayList<BrandContent>();
	private BrandAdapter mBrandAdapter;
	private IphoneTreeView mListView;
	private IndexIndicatorView mIndexView;// 右边字母索引按钮
	private SideslipView seriesSv, secondSv;
	private TextView closeTv;
	private IphoneTreeView mSeriesListView;
	private SeriesAdapter mSeriesAdapter;
	/**
	 * Series of the brand picked last. The series child-click handler indexes into this list, so
	 * setSeriesSv swaps it together with the adapter to keep both in step.
	 */
	private List<CarSeries> mCarSeries;
	private HotBrandAdapter mHotBrandAdapter;
	private BrandHotCarView brandHotCarView;
	private String mBrandIdString, mBrandNameString;
	/**
	 * Index into autoApplication.sCarBrands, which is one less than the matching index in
	 * mCarBrands because of the placeholder at index 0.
	 */
	private int mBrandPosition;
	private TextView seriesTetleTv;
	/**
	 * Copy of autoApplication.sCarBrands with a placeholder at index 0, so sCarBrands[k] sits at
	 * mCarBrands[k + 1].
	 */
	private List<CarBrand> mCarBrands;
	private List<HotBrandEntity> mHotBrandEntitieList;
	public final static String[] HOT_BRAND_NAME = { "奥迪", "大众", "奔驰", "宝马", "丰田",
			"日产", "福特", "本田", "现代", "别克", "标致", "雪铁龙" };

	/**
	 * setData picks an image by the same index i as the matched name in HOT_BRAND_NAME, so only
	 * the first HOT_BRAND_NAME.length entries are ever read.
	 */
	public final static int[] HOT_BRAND_IMAGE = {
			R.drawable.hot_brand_audi_ag, R.drawable.hot_brand_benz,
			R.drawable.hot_brand_honda, R.drawable.hot_brand_byd,
			R.drawable.hot_brand_dongfeng_biaozhi, R.drawable.hot_brand_buick,
			R.drawable.hot_brand_volks, R.drawable.hot_brand_dongfeng,
			R.drawable.hot_brand_toyota, R.drawable.hot_brand_ford,
			R.drawable.hot_brand_haima, R.drawable.hot_brand_mazda,
			R.drawable.hot_brand_chery, R.drawable.hot_brand_kia,
			R.drawable.hot_brand_nissan, R.drawable.hot_brand_skoda,
			R.drawable.hot_brand_hyundai, R.drawable.hot_brand_chevrolet,
			R.drawable.hot_brand_citroen };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling this
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_brand);
		init(NewBrandActivity.this);
	}

	public SideslipView getSecondSv() {
		return secondSv;
	}

	public SideslipView getSeriesSv() {
		return seriesSv;
	}

	private void init(Context context) {
		// Built only while null, so the list is made once per activity instance and the
		// placeholder is added once.
		if (mCarBrands == null) {
			mCarBrands = new ArrayList<CarBrand>();
			CarBrand carBrand = new CarBrand();
			carBrand.name = "热";
			mCarBrands.add(carBrand);

			for (int i = 0; i < autoApplication.sCarBrands.size(); i++) {
				mCarBrands.add(autoApplication.sCarBrands.get(i));
			}
		}

		seriesSv = (SideslipView) findViewById(R.id.seriesSv);
		secondSv = (SideslipView) findViewById(R.id.secondSv);
		mListView = (IphoneTreeView) findViewById(R.id.listView);
		mIndexView = (IndexIndicatorView) findViewById(R.id.indexView);
		View headView = LayoutInflater.from(mContext).inflate(
				R.layout.head_brand, null);
		mListView.setHeaderView(headView, ToolUtil.dipToPx(mContext, 30) + 2);
		closeTv = (TextView) findViewById(R.id.closeTv);
		seriesTetleTv = (TextView) findViewById(R.id.seriesTetleTv);
		// Order matters here. filterIndex fills mStringLists before setData hands it to
		// BrandAdapter, and setData fills mHotBrandEntitieList before updateView reads it.
		// brandHotCarView must also exist before setListener registers on it.
		filterIndex();
		setData();
		brandHotCarView = new BrandHotCarView(this);
		brandHotCarView.updateView(this, mHotBrandEntitieList);
		setTitleNavBar();
		View seriesheadView = LayoutInflater.from(mContext).inflate(
				R.layout.head_series, null);
		mSeriesListView = (IphoneTreeView) findViewById(R.id.seriesListView);
		mSeriesListView.setHeaderView(seriesheadView,
				ToolUtil.dipToPx(mContext, 30) + 2);
		mCarSeries = new ArrayList<CarSeries>();
		mSeriesAdapter = new SeriesAdapter(mContext, mCarSeries);
		mSeriesListView.setAdapter(mSeriesAdapter);
		setListener();
	}

	/**
	 * Makes a new adapter over the given list, rather than refreshing the old one, and shows the
	 * brand name as the panel title.
	 */
	private void setSeriesSv(List<CarSeries> carSeries, String brandName) {

		mCarSeries = carSeries;
		mSeriesAdapter = new SeriesAdapter(mContext, mCarSeries);
		mSeriesListView.setAdapter(mSeriesAdapter);
		seriesTetleTv.setText(brandName);
	}

	private void setListener() {
		closeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seriesSv.hide();
			}
		});

		brandHotCarView
				.setBrandHotCarItemClickerListener(new BrandHotCarView.BrandHotCarItemClickerListener() {

					@Override
					public void onBrandHotCarItemClickerListener(
							HotBrandEntity hotBrandEntity) {
						// position is the brand's index j in mCarBrands, taken from setData. For
						// example, j = 3 gives sCarBrands index 2.
						mBrandPosition = hotBrandEntity.position - 1;
						mBrandIdString = hotBrandEntity.id;
						// Drops the first character of the stored name and trims it, giving the
						// name that is shown and returned.
						mBrandNameString = hotBrandEntity.name.substring(1)
								.trim();
						mCarSeries = autoApplication.sCarBrands
								.get(mBrandPosition).carSeries;
						setSeriesSv(mCarSeries, mBrandNameString);
						secondSv.hide();
						seriesSv.show();
					}
				});

		mListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The view tag is read as an index into mCarBrands. The name and id come
						// from mCarBrands at that index, while the series come from sCarBrands at
						// that index minus one.
						int position = (Integer) v.getTag();
						mBrandPosition = position - 1;
						mBrandIdString = mCarBrands.get(position).id;
						mBrandNameString = mCarBrands.get(position).name
								.substring(1);

						mCarSeries = autoApplication.sCarBrands
								.get(mBrandPosition).carSeries;
						setSeriesSv(mCarSeries, mBrandNameString);
						secondSv.hide();
						seriesSv.show();
						return false;
					}
				});

		mSeriesListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// groupPosition selects the series and childPosition selects the model
						// inside it, both within mCarSeries as currently shown.
						onSeriesItemClick(
								mCarSeries.get(groupPosition).models
										.get(childPosition).id,
								mCarSeries.get(groupPosition).models
										.get(childPosition).name,
								mBrandIdString, mBrandNameString,
								mBrandPosition,
								mCarSeries.get(groupPosition).models
										.get(childPosition).pinyin);

						return false;
					}
				});

	}

	/**
	 * Packs the model and the remembered brand into a Bundle under fixed keys, which the caller
	 * must read by the same names. It then sets RESULT_OK and closes this activity by its class
	 * name.
	 */
	public void onSeriesItemClick(String seriesId, String seriesName,
			String brandId, String brandName, int brandPosition,
			String seriesIdpinyin) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("seriesIdString", seriesId);
		bundle.putString("seriesNameString", seriesName);
		bundle.putString("brandIdString", brandId);
		bundle.putString("brandNameString", brandName);
		bundle.putInt("brandPosition", brandPosition);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		closeActivity(NewBrandActivity.class.getName());

	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) this
				.findViewById(R.id.brandTitleNavBarView);
		titleNavBarView.setMessage("选择车型");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling setResult, so the caller gets no selection data.
				closeActivity(NewBrandActivity.class.getName());
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void setData() {
		mHotBrandEntitieList = new ArrayList<HotBrandEntity>();
		HotBrandEntity hotBrandEntity;
		// Outer loop keeps HOT_BRAND_NAME order in the strip. The inner loop takes only the first
		// brand whose name, after its first two characters, equals the hot name.
		for (int i = 0; i < HOT_BRAND_NAME.length; i++) {
			// Starts at 1 to skip the placeholder, whose one-character name would make
			// substring(2) throw.
			for (int j = 1; j < mCarBrands.size(); j++) {
				if (HOT_BRAND_NAME[i]
						.equals(mCarBrands.get(j).name.substring(2))) {
					hotBrandEntity = new HotBrandEntity();
					hotBrandEntity.id = mCarBrands.get(j).id;
					hotBrandEntity.name = mCarBrands.get(j).name;
					hotBrandEntity.imageId = HOT_BRAND_IMAGE[i];
					hotBrandEntity.position = j;
					mHotBrandEntitieList.add(hotBrandEntity);
					break;
				}
			}
		}

		mBrandAdapter = new BrandAdapter(this, mStringLists);
		mListView.setAdapter(mBrandAdapter, mIndexView);

	}

	public BrandHotCarView getBrandHotCarView() {
		return brandHotCarView;
	}

	/**
	 * Walks mCarBrands in order and starts a new section whenever the first character changes,
	 * ignoring case. Non-adjacent brands with the same first character therefore land in separate
	 * sections. For example, first characters 热, A, A, B give the sections 热(1), A(2), B(1).
	 */
	private void filterIndex() {
		String lastTitle = null;
		List<String> titlesList = new ArrayList<String>();
		List<String> navIndexBarList = new ArrayList<String>();
		BrandContent brandContent = null;
		int position = 0;
		for (int i = 0; i < mCarBrands.size(); i++) {
			String firstWord = Character.toString(mCarBrands.get(i).toString()
					.charAt(0));
			// lastTitle is null only on the first pass, so the first brand always opens a new
			// section.
			if (lastTitle != null && lastTitle.equalsIgnoreCase(firstWord)) {
				BrandChildContent brandChildContent = new BrandChildContent();
				brandChildContent.childString = mCarBrands.get(i).toString();
				brandChildContent.position = position;
				brandContent.childList.add(brandChildContent);
				titlesList.add(mCarBrands.get(i).toString());

			} else {

				// Adds the finished previous section before replacing it. It is null only on the
				// first pass.
				if (brandContent != null) {
					mStringLists.add(brandContent);
				}
				brandContent = new BrandContent();
				brandContent.groupString = firstWord;
				titlesList.add(firstWord);
				navIndexBarList.add(firstWord);
				BrandChildContent brandChildContent = new BrandChildContent();
				brandContent.childList = new ArrayList<BrandChildContent>();
				brandChildContent.childString = mCarBrands.get(i).toString();
				brandChildContent.position = position;
				brandContent.childList.add(brandChildContent);
				titlesList.add(mCarBrands.get(i).toString());
			}
			// The last section is never followed by a change of character, so it is added here
			// once the final brand has been processed.
			if (i == mCarBrands.size() - 1) {
				mStringLists.add(brandContent);
			}
			lastTitle = firstWord;
			position++;
		}
	}

	/**
	 * Appends the given view into the series side panel, after any views it already holds.
	 */
	public void addSecondSvView(View sView) {
		seriesSv.addView(sView);
	}

}
