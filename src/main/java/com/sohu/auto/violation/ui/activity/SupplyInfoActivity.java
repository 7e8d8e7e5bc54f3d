/*
 * Hosts SupplyInfoFragment in fl_fragment_supply_info. onInitView injects the routed extras and
 * builds a SupplyInfoPresenter from the fragment, a SupplementRepository and those extras, then
 * adds the fragment. Activity results are passed on to the fragment.
 */
package com.sohu.auto.violation.ui.activity;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.presenter.SupplyInfoPresenter;
import com.sohu.auto.violation.repository.SupplementRepository;
import com.sohu.auto.violation.ui.fragment.SupplyInfoFragment;

/**
 * <p/>
 * 补充信息页面
 */
@Route(path = "/violation/supplyInfo")
public class SupplyInfoActivity extends BaseActivity {

    @Autowired(name = "carId")
    long carId;
    @Autowired(name = "lpn")
    String lpn;
    @Autowired(name = "money")
    double totalFee;
    @Autowired(name = "isSupplyExtra")
    boolean isSupplyExtra;
    @Autowired(name = "orderCoder")
    String orderCode;

    private SupplyInfoFragment mFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_supply_info;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_fragment_supply_info;
    }

    @Override
    protected void onInitView() {
        // Injection must come before the presenter below is built, since it reads carId, lpn,
        // totalFee, isSupplyExtra and orderCode; otherwise it gets their default values.
        RouterManager.getInstance().inject(this);
        mFragment = (SupplyInfoFragment) getStoredFragment(SupplyInfoFragment.class);
        new SupplyInfoPresenter(mFragment, new SupplementRepository(this), carId, lpn, totalFee, isSupplyExtra, orderCode);
        addFragment(mFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, after the base class has seen it.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
