/*
 * Steps the user through picking a brand, then a model and then a spec. Each step is a fragment
 * stacked in one container, and each choice is added to a single result bundle. The "bundle"
 * extra's hasModels and hasSpecs flags, true when absent, decide the step at which setResult
 * attaches the bundle and finishes with RESULT_OK. onAttachFragment reattaches click listeners to
 * fragments the system restores.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helpernew.entity.garage.Specs;
import com.sohu.auto.helpernew.fragment.CarBrandsFragment;
import com.sohu.auto.helpernew.fragment.CarModelsFragment;
import com.sohu.auto.helpernew.fragment.CarSpecsFragment;

public class CarTypeActivity extends BActivity implements
        CarBrandsFragment.OnBrandClickListener, CarModelsFragment.OnModelClickListener,
        CarSpecsFragment.OnSpecsClickListener {

    /**
     * Boolean keys read from the "bundle" extra; either one defaults to true when missing.
     */
    public static final String INTENT_EXTRA_HAS_MODELS = "hasModels";
    public static final String INTENT_EXTRA_HAS_SPECS = "hasSpecs";
	/** FragmentManager 用于管理Fragment */
	FragmentManager mFragmentManager;
	/** Fragment Instance */
	CarBrandsFragment mCarBrandsFragment;
	boolean hasModels;
	boolean hasSpecs;

	Brand mBrand;
	ModelGroup mModelGroup;
	Model mModel;
	Specs mSpecs;
	/**
	 * Accumulates every choice across steps; its keys match what CarSelectActivity reads.
	 */
	Bundle mBundleResult;
	Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type);

		initParams();
		initViews();
	}

	private void initParams() {
		mFragmentManager = getSupportFragmentManager();
		mBundleResult = new Bundle();
		mIntent = new Intent();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A missing bundle means both further steps are shown.
		hasModels = bundle == null ? true : bundle.getBoolean(INTENT_EXTRA_HAS_MODELS,
				true);
		hasSpecs = bundle == null ? true : bundle.getBoolean(INTENT_EXTRA_HAS_SPECS,
				true);
	}

	private void initViews() {
		initActionbar();

		// After recreation the restored brand fragment attaches during super.onCreate, and
		// onAttachFragment fills this field first, so no second brand fragment is added.
		if (mCarBrandsFragment == null) {
			mCarBrandsFragment = CarBrandsFragment.newInstance();
			mCarBrandsFragment.setOnBrandClickListener(this);
			mFragmentManager.beginTransaction()
					.add(R.id.rl_car_type_activity_content, mCarBrandsFragment)
					.commit();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof CarBrandsFragment) {
			mCarBrandsFragment = (CarBrandsFragment) fragment;
			mCarBrandsFragment.setOnBrandClickListener(this);
		} else if (fragment instanceof CarModelsFragment) {
			((CarModelsFragment) fragment).setOnModelClickListener(this);
		} else if (fragment instanceof CarSpecsFragment) {
			((CarSpecsFragment) fragment).setOnSpecsClickListener(this);
		}
	}

	/**
	 * 请选择车型
	 */
	private void initActionbar() {
		findViewById(R.id.actionbar_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
		tvTitle.setText(R.string.car_type_activity_title);
	}

	/**
	 * 选择车型
	 */
	@Override
	public void onBrandClick(Brand brand) {
		mBrand = brand;
		mBundleResult.putInt("rootBrandId", brand.id);
		mBundleResult.putString("rootBrandName", brand.name);

		// Models are shown when either flag is set, since specs are picked per model; with both
		// false the brand alone is returned.
		if (hasModels || hasSpecs) {
			CarModelsFragment carModelsFragment = CarModelsFragment
					.newInstance(brand);
			carModelsFragment.setOnModelClickListener(this);
			mFragmentManager
					.beginTransaction()
					.setCustomAnimations(
							R.anim.activity_right_left_enter_anim_translate,
							R.anim.activity_left_right_exit_anim_translate)
					.add(R.id.rl_car_type_activity_content, carModelsFragment)
					.addToBackStack(carModelsFragment.getClass().getName())
					.commit();
		} else {
			setResult();
		}
	}

	private void setResult() {
		mIntent.putExtras(mBundleResult);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public void onModelClick(Model model) {
		mModel = model;

		mBundleResult.putInt("modelID", model.id);
		mBundleResult.putString("modelName", model.name);
		mBundleResult.putString("modelPic", model.pic);

		// Without specs the result stops at brand and model.
		if (hasSpecs) {
			CarSpecsFragment carSpecsFragment = CarSpecsFragment
					.newInstance(model);
			carSpecsFragment.setOnSpecsClickListener(this);
			mFragmentManager
					.beginTransaction()
					.setCustomAnimations(
							R.anim.activity_right_left_enter_anim_translate,
							R.anim.activity_left_right_exit_anim_translate)
					.addToBackStack(carSpecsFragment.getClass().getName())
					.add(R.id.rl_car_type_activity_content, carSpecsFragment)
					.commit();
		} else {
			setResult();
		}
	}

	/** 只有次品牌处理，其他不做处理 */
	@Override
	public void onSubBrandClick(ModelGroup modelGroup) {
		// Records the sub-brand in the result but does not move to another step.
		mModelGroup = modelGroup;
		mBundleResult.putInt("subBrandId", mModelGroup.id);
		mBundleResult.putString("subBrandName", mModelGroup.name);
	}

	@Override
	public void onSpecsClick(Specs specs) {
		mSpecs = specs;

		mBundleResult.putInt("specsID", specs.id);
		mBundleResult.putInt("specsYear", specs.year);
		mBundleResult.putString("specsName", specs.name);

		// Spec choice is the last step and always finishes.
		setResult();
	}
}
