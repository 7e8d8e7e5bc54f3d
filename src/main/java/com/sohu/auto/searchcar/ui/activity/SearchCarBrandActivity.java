/*
 * Shows the brand list screen: it injects router parameters, closes on the back icon, and places a
 * new SearchCarFragment into the container returned by getFragmentContentId.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.fragment.SearchCarFragment;

/**
 * Desc:车品牌列表界面
 */
@Route(path = "/searchCar/brandSelect")
public class SearchCarBrandActivity extends BaseActivitySearchCar {

    ImageView ivBack;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_car_brand;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_search_car_container;
    }

    @Override
    protected void onInitView() {
        // Router injection runs first, before any view is looked up.
        RouterManager.getInstance().inject(this);
        ivBack = findViewById(R.id.iv_search_car_back);
        ivBack.setOnClickListener(v-> finish());
        SearchCarFragment searchCarFragment = SearchCarFragment.newInstance();
        addFragment(searchCarFragment);
    }

}
