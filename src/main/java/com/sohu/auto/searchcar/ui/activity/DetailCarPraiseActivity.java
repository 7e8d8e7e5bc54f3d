/*
 * Hosts DetailCarPraiseFragment in the shared fragment-host layout. The base activity inflates
 * getLayoutResource(), and onInitView adds the fragment to the container that
 * getFragmentContentId() names.
 */
package com.sohu.auto.searchcar.ui.activity;

import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.fragment.DetailCarPraiseFragment;

/**
 * 口碑详情: one owner's review, its id in the intent (DetailCarPraiseFragment.EVAL_ID).
 */
public class DetailCarPraiseActivity extends BaseActivitySearchCar {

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
        addFragment(new DetailCarPraiseFragment());
    }
}
