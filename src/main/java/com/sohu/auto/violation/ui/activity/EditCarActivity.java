/*
 * Runs the add-car or edit-car screen in one stored AddEditCarFragment, chosen by whether a usable
 * car id arrived. With no id it builds a LocationManager and an AddCarPresenter; with an id it
 * builds an UpdateCarPresenter for that car. The presenters are handed the fragment and
 * repositories and are not kept here. onDestroy stops location only in the add case, the only one
 * that creates the manager.
 */
package com.sohu.auto.violation.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.location.LocationManager;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.presenter.AddCarPresenter;
import com.sohu.auto.violation.presenter.UpdateCarPresenter;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.repository.LocationRepository;
import com.sohu.auto.violation.ui.fragment.AddEditCarFragment;

/**
 * Adds a car, or edits the car whose id comes as the "carId" extra.
 */
@Route(path = "/violation/editCarActivity")
public class EditCarActivity extends BaseActivity {

    private AddEditCarFragment mFragment;
    private LocationManager mLocationManager;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_violation_edit_car;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_edit_car_fragment_content;
    }

    @Override
    protected void onInitView() {
        mFragment = (AddEditCarFragment) getStoredFragment(AddEditCarFragment.class);
        // A null id means add mode.
        Integer carId = getCarId();
        if (carId == null) {
            mLocationManager = new LocationManager.Builder(getApplicationContext()).build();
            new AddCarPresenter(mFragment, mLocationManager, new CarRepository(this), new LocationRepository(this));
        } else {
            new UpdateCarPresenter(mFragment, carId, new CarRepository(this), new LocationRepository(this));
        }
        addFragment(mFragment);
    }

    @Override
    protected void onDestroy() {
        // Null in edit mode, since only add mode builds a manager.
        if (mLocationManager != null) {
            mLocationManager.stopLocation();
        }
        super.onDestroy();
    }

    /**
     * The id comes as an int extra, or as text when the screen is opened by its route uri.
     */
    private Integer getCarId() {
        Object carId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("carId");
        if (carId instanceof Number) {
            return ((Number) carId).intValue();
        }
        if (carId instanceof String && ((String) carId).matches("\\d+")) {
            return Integer.valueOf((String) carId);
        }
        return null;
    }
}
