/*
 * Hosts ViolationDetailFragment for one car. The car is read from the intent's "bundle" extra,
 * where Parceler wrapped it under INTENT_EXTRA. The fragment is added only on the first creation,
 * since after recreation the fragment manager restores it itself. Leaving with the back key posts
 * an event asking for this car's violation view to be updated.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.event.UpdateViolationViewEvent;
import com.sohu.auto.helpernew.fragment.ViolationDetailFragment;
import com.sohu.auto.searchcar.utils.ActionbarUtils;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

/**
 * Activity contains ViolationDetailFragment
 * 
 */
public class ViolationDetailActivity extends BActivity {

    public static final String INTENT_EXTRA = "user_car";
    private Car mCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_detail);
        ActionbarUtils.setUpActionBar(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing "bundle" extra makes getParcelable fail on a null Bundle.
        mCar = Parcels.unwrap(bundle.getParcelable(INTENT_EXTRA));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ll_violation_detail_activity_content, ViolationDetailFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted before finishing, and carries the car's lpn with the single-car
        // update type.
        EventBus.getDefault().post(new UpdateViolationViewEvent(mCar.lpn, UpdateViolationViewEvent.EVENT_TYPE_UPDATE_SINGLE));
        super.onBackPressed();
    }

}
