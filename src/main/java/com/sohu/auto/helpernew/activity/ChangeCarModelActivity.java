/*
 * Lets the user pick a model of the brand handed in by the caller, then a specs entry of that
 * model, and hands the choice back as the activity result. The caller's SelectedCarInfo becomes a
 * Brand that seeds CarModelsFragment. A model click stores mModel and stacks CarSpecsFragment on
 * top. A specs click then reads mModel, mBrand and the clicked Specs into the result Intent and
 * finishes. mModel is saved across recreation because the specs step depends on it.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helpernew.entity.garage.Specs;
import com.sohu.auto.helpernew.fragment.CarModelsFragment;
import com.sohu.auto.helpernew.fragment.CarSpecsFragment;

import org.parceler.Parcels;

/**
 * 选择爱车型号页面
 * 
 */
public class ChangeCarModelActivity extends BaseActivity
		implements
			View.OnClickListener,
			CarModelsFragment.OnModelClickListener,
			CarSpecsFragment.OnSpecsClickListener {

	/**
	 * Key of the wrapped SelectedCarInfo inside the caller's Bundle extra named "bundle".
	 */
	public static final String INTENT_EXTRA_SELECTED_CAR_INFO = "selectedCarInfo";

	/**
	 * Public result keys for the brand; the model and specs result keys are literal strings in
	 * onSpecsClick.
	 */
	public static final String RESULT_DATA_BRAND_ID = "brandID";
	public static final String RESULT_DATA_BRAND_NAME = "brandName";

	private static final String STATE_MODEL = "model";

	private FragmentManager mFragmentManager;
	private CarModelsFragment mCarModelsFragment;

	private SelectedCarInfo mSelectedCarInfo;
	private Brand mBrand;
	/**
	 * Set by onModelClick and read by onSpecsClick for id, name and pic, so a specs click must
	 * come after a model click; onSaveInstanceState keeps it while the specs list is showing.
	 */
	private Model mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_car_model);

		// initParams must run first, since initViews reads mSelectedCarInfo for the title and
		// mBrand for the models fragment.
		initParams();
		if (savedInstanceState != null) {
			// Restores the model picked before recreation, so a later specs click still has its id
			// and name.
			mModel = Parcels.unwrap(savedInstanceState.getParcelable(STATE_MODEL));
		}
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mModel != null) {
			outState.putParcelable(STATE_MODEL, Parcels.wrap(mModel));
		}
	}

	private void initParams() {
		mFragmentManager = getSupportFragmentManager();
		// Precondition: the caller puts a Bundle under "bundle" holding the wrapped
		// SelectedCarInfo; without it these lookups fail.
		mSelectedCarInfo = Parcels.unwrap(getIntent().getBundleExtra("bundle")
				.getParcelable(INTENT_EXTRA_SELECTED_CAR_INFO));
		// Only id and name are copied into the Brand given to the models fragment.
		mBrand = new Brand();
		mBrand.id = mSelectedCarInfo.brandId;
		mBrand.name = mSelectedCarInfo.brandName;
	}

	private void initViews() {
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
		tvTitle.setText(mSelectedCarInfo.brandName);

		// Fragments the FragmentManager restored are found by the class-name tags they were added
		// with, and this activity is set as their listener again.
		mCarModelsFragment = (CarModelsFragment) mFragmentManager
				.findFragmentByTag(CarModelsFragment.class.getName());
		CarSpecsFragment specsFragment = (CarSpecsFragment) mFragmentManager
				.findFragmentByTag(CarSpecsFragment.class.getName());
		if (specsFragment != null) {
			specsFragment.setOnSpecsClickListener(this);
		}
		if (mCarModelsFragment != null) {
			mCarModelsFragment.setOnModelClickListener(this);
			// Stops a second models fragment being added over the restored one.
			return;
		}
		mCarModelsFragment = CarModelsFragment.newInstance(mBrand);
		mCarModelsFragment.setOnModelClickListener(this);
		mFragmentManager.beginTransaction().add(
				R.id.fl_change_car_model_activity_content, mCarModelsFragment,
				CarModelsFragment.class.getName())
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back : // 返回
				onBackPressed();
				break;
		}
	}

	@Override
	public void onModelClick(Model model) {
		mModel = model;
		CarSpecsFragment specsFragment = CarSpecsFragment.newInstance(model);
		specsFragment.setOnSpecsClickListener(this);
		// add keeps the models list beneath, and the back-stack entry lets Back pop the specs list
		// back to it; the class-name tag matches the lookup in initViews.
		mFragmentManager
				.beginTransaction()
				.setCustomAnimations(
						R.anim.activity_right_left_enter_anim_translate,
						R.anim.activity_left_right_exit_anim_translate)
				.add(R.id.fl_change_car_model_activity_content, specsFragment,
						specsFragment.getClass().getName())
				.addToBackStack(specsFragment.getClass().getName()).commit();
	}

	@Override
	public void onSubBrandClick(ModelGroup modelGroup) {
	}

	@Override
	public void onSpecsClick(Specs specs) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Result extras: model id, name and pic, brand id and name, then specs id, year and name.
		bundle.putInt("modelID", mModel.id);
		bundle.putString("modelName", mModel.name);
		bundle.putString("modelPic", mModel.pic);
		bundle.putInt(RESULT_DATA_BRAND_ID, mBrand.id);
		bundle.putString(RESULT_DATA_BRAND_NAME, mBrand.name);
		bundle.putInt("specsID", specs.id);
		bundle.putInt("specsYear", specs.year);
		bundle.putString("specsName", specs.name);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
