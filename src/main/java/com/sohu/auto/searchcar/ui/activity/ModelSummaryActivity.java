package com.sohu.auto.searchcar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.presenter.CarModelSummaryPresenter;
import com.sohu.auto.searchcar.repository.ModelSummaryFeedRepository;
import com.sohu.auto.searchcar.ui.fragment.grand.CarModelSummaryFragment;

/**
 * 车型综述 (route /searchCar/modelSummary, "modelId"): the model's summary page and its presenter.
 */
@Route(path = "/searchCar/modelSummary")
public class ModelSummaryActivity extends BaseActivitySearchCar {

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
        String modelId = getIntent().getStringExtra("modelId");
        CarModelSummaryFragment fragment = new CarModelSummaryFragment();
        Bundle args = new Bundle();
        long id = 0;
        try {
            id = Long.parseLong(modelId);
        } catch (NumberFormatException e) {
            // no model: the page shows what the server answers for 0
        }
        args.putLong("carModelId", id);
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /** The presenter is made once the page is attached (it reads the page's context), before its views. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CarModelSummaryFragment) {
            new CarModelSummaryPresenter((CarModelSummaryFragment) fragment, new ModelSummaryFeedRepository(this),
                    new MissionRepository(this), getIntent().getStringExtra("modelId"));
        }
    }
}
