/*
 * Lets the user change the model and specs of an existing car while keeping its brand. The car
 * arrives Parcels-wrapped inside the "bundle" extra, and its brand id and name seed a Brand for
 * CarModelsFragment. A model click remembers the model and shows a CarSpecsFragment for it in the
 * slide-in panel. A specs click returns model, brand and specs as RESULT_OK extras, using
 * CarSpecsActivity's specs keys, and finishes. onSpecsClick needs onModelClick to have run first,
 * since it reads mModel.
 */
package com.sohu.auto.helper.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.newentity.Brand;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;
import com.sohu.auto.helper.entitys.newentity.Specs;
import com.sohu.auto.helper.modules.home.fragment.CarModelsFragment;
import com.sohu.auto.helper.modules.home.fragment.CarSpecsFragment;
import com.sohu.auto.helper.modules.home.view.SideslipView;

import org.parceler.Parcels;

/**
 * 选车-更换车型Activity
 */
public class ChangeCarModelActivity extends BaseActivity implements View.OnClickListener
,CarModelsFragment.OnModelClickListener,CarSpecsFragment.OnSpecsClickListener {

    public static final String INTENT_EXTRA_SELECTED_CAR_INFO = "selectedCarInfo";
	/**
	 * Same strings as the "brandID" and "brandName" literals CarSelectActivity reads, so results
	 * from either screen parse the same way.
	 */
	public static final String RESULT_DATA_BRAND_ID = "brandID";
	public static final String RESULT_DATA_BRAND_NAME = "brandName";
	private SideslipView ssvSpecList;
	private CarModelsFragment mCarModelsFragment;
	private FragmentManager mFragmentManager;
	private SelectedCarInfo mSelectedCarInfo;
	private Brand mBrand;
	private Model mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_car_model);
		initParams();
		initViews();
	}

	private void initParams() {
		mFragmentManager = getSupportFragmentManager();
		// The intent must carry a Bundle extra named "bundle" that holds the wrapped car under
		// INTENT_EXTRA_SELECTED_CAR_INFO; otherwise this line throws.
		mSelectedCarInfo =Parcels.unwrap(getIntent().getBundleExtra("bundle").getParcelable(INTENT_EXTRA_SELECTED_CAR_INFO));
		// Only the id and name are copied into the Brand passed to CarModelsFragment.
		mBrand = new Brand();
		mBrand.id = mSelectedCarInfo.brandId;
		mBrand.name = mSelectedCarInfo.brandName;
	}

	private void initViews() {
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
		tvTitle.setText(mSelectedCarInfo.brandName);

		mCarModelsFragment = CarModelsFragment.newInstance(mBrand);
		mCarModelsFragment.setOnModelClickListener(this);

		mFragmentManager.beginTransaction()
				.add(R.id.fl_change_car_model_activity_content, mCarModelsFragment)
				.commit();

		ssvSpecList = (SideslipView) findViewById(R.id.ssv_spec_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
		}
	}

	@Override
	public void onModelClick(Model model) {
		mModel = model;
		CarSpecsFragment specsFragment = CarSpecsFragment.newInstance(model);
		specsFragment.setOnSpecsClickListener(this);
		// replace, not add, so each model click leaves a single specs fragment in the panel.
		mFragmentManager.beginTransaction()
				.replace(R.id.ll_ssv_content, specsFragment)
				.commit();
		ssvSpecList.show();
	}

	@Override
	public void onSpecsClick(Specs specs) {
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		// mModel is the model from the latest onModelClick.
		bundle.putInt("modelID", mModel.id);
		bundle.putString("modelName", mModel.name);
		// modelPic is included as in CarSpecsActivity's result, though CarSelectActivity does not
		// read it.
		bundle.putString("modelPic", mModel.pic);
		bundle.putInt(RESULT_DATA_BRAND_ID,  mBrand.id);
		bundle.putString(RESULT_DATA_BRAND_NAME, mBrand.name);
		bundle.putInt(CarSpecsActivity.RESULT_DATA_SPECS_ID, specs.id);
		bundle.putInt(CarSpecsActivity.RESULT_DATA_SPECS_YEAR, specs.year);
		bundle.putString(CarSpecsActivity.RESULT_DATA_SPECS_NAME, specs.name);

		intent.putExtras(bundle);

		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
