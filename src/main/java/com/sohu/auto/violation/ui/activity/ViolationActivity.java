/*
 * Hosts ViolationFragment for one car. onInitView injects the routed extras and passes carNumber
 * and barColor to the fragment in a Bundle. It then binds a ViolationPresenter with a
 * CarRepository and carId, and adds the fragment. A new intent only triggers the fragment's
 * onNewIntent.
 */
package com.sohu.auto.violation.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.presenter.ViolationPresenter;
import com.sohu.auto.violation.repository.CarRepository;
import com.sohu.auto.violation.ui.fragment.ViolationFragment;

/**
 * <p/>
 * 违章车辆Activity
 */
@Route(path = "/violation/ViolationActivity")
public class ViolationActivity extends BaseActivity {

    @Autowired(name = "carId")
    int carId;
    @Autowired(name = "carNumber")
    String carNumber;
    @Autowired(name = "barColor")
    int statusBarColor;

    ViolationFragment violationFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_violation;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_violation_fragment_content;
    }

    @Override
    protected void onInitView() {

        // Must run before the Bundle is built, because carNumber and statusBarColor are read right
        // after.
        ARouter.getInstance().inject(this);

        Bundle bundle = new Bundle();
        bundle.putString("carNumber", carNumber);
        bundle.putInt("barColor", statusBarColor);

        violationFragment = (ViolationFragment) getStoredFragment(ViolationFragment.class, bundle);

        CarRepository repository = new CarRepository(this);
        new ViolationPresenter(repository, violationFragment, carId);

        addFragment(violationFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is neither re-injected into the fields nor passed to the fragment, since
        // onNewIntent here takes no arguments.
        violationFragment.onNewIntent();
    }

}
