/*
 * Hosts CarStyleFragment in a frame and builds its CarStylePresenter. The fragment gets "modelId"
 * in its arguments. The presenter takes both "carStyleId" and "modelId" straight from the intent,
 * together with a CarStyleRepository and a MissionRepository built with this activity.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.presenter.CarStylePresenter;
import com.sohu.auto.searchcar.repository.CarStyleRepository;
import com.sohu.auto.searchcar.ui.fragment.CarStyleFragment;

/**
 * 车款页 (route /carType/carStyle, "carStyleId", "modelId"): the trim's page and its presenter.
 */
@Route(path = "/carType/carStyle")
public class CarStyleActivity extends BaseActivitySearchCar {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_searchcar_fragment_host;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_searchcar_fragment_host;
    }

    @Override
    protected void onInitView() {
        CarStyleFragment fragment = CarStyleFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("modelId", getIntent().getStringExtra("modelId"));
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /** The presenter is made once the page is attached, before its views (they ask it for the trim). */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The instanceof check skips any other fragment attached to this activity, and the new
        // presenter is not kept in a field here.
        if (fragment instanceof CarStyleFragment) {
            new CarStylePresenter((CarStyleFragment) fragment, new CarStyleRepository(this), new MissionRepository(this),
                    getIntent().getStringExtra("carStyleId"), getIntent().getStringExtra("modelId"));
        }
    }
}
