/*
 * Hosts one CompareFragment in the activity's content container and passes every activity result
 * on to it. When the activity closes, the fragment sets its result first, and then a
 * CompareCarEvent built from null and true is posted on the default EventBus.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.event.CompareCarEvent;
import com.sohu.auto.searchcar.ui.fragment.CompareFragment;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/searchCar/carTrimCompare")
public class CompareActivity extends BaseActivitySearchCar {
    CompareFragment mCompareFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCompareFragment = new CompareFragment();
        addFragment(mCompareFragment);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_compare;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.ll_car_compare;
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment whatever their request code. The field is set in onCreate, so
        // this relies on onCreate having run.
        mCompareFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The fragment must set the result before super.finish runs, because Android ignores a
        // result set after finishing has begun.
        mCompareFragment.setResult();
        EventBus.getDefault().post(new CompareCarEvent(null, true));
        super.finish();
    }
}
