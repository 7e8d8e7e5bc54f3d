package com.sohu.auto.searchcar.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.presenter.ModelOrTrimChoosePresenter;
import com.sohu.auto.searchcar.ui.fragment.ModelOrTrimChooseFragment;

/**
 * 筛选车型车型页: holds ModelOrTrimChooseFragment under its bar. Its route gives "type" (0 a brand's
 * models by "carBrandId", 1 or 2 one trim of "contentMap"), and "checkedMap" (the checked trims);
 * a chosen trim comes back with result code 2.
 */
@Route(path = "/searchCar/modelOrTrimChoose")
public class ModelOrTrimChooseActivity extends BaseActivitySearchCar {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_model_or_trim_choose;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_model_or_trim_choose;
    }

    @Override
    protected void onInitView() {
        SHAutoActionbar toolbar = findViewById(R.id.toolbar);
        toolbar.setListener(event -> {
            if (event == SHAutoActionbar.ActionBarEvent.LEFT_IMG_CLICK) {
                finish();
            }
        });
        Bundle args = new Bundle();
        args.putInt("type", intExtra("type"));
        args.putInt("carBrandId", intExtra("carBrandId"));
        args.putString("checkedMapJson", getIntent().getStringExtra("checkedMap"));
        args.putString("contentMapJson", getIntent().getStringExtra("contentMap"));
        ModelOrTrimChooseFragment fragment = new ModelOrTrimChooseFragment();
        fragment.setArguments(args);
        new ModelOrTrimChoosePresenter(fragment, this);
        addFragment(fragment);
    }

    /** A number the route gives as text, or an intent as an int; 0 when absent. */
    private int intExtra(String name) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(name);
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }
}
