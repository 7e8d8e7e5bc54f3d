/*
 * Hosts the asset records screen. It takes the fragment kept by the base activity and passes it
 * the record type, parsed from the text "type" extra. It then wires a presenter to the fragment
 * and adds the fragment to the shared host layout.
 */
package com.sohu.auto.me.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.me.R;
import com.sohu.auto.me.presenter.AssetsRecordPresenter;
import com.sohu.auto.me.repositiory.WalletRepository;
import com.sohu.auto.me.ui.fragment.AssetsRecordFragment;

/**
 * Exchange ("type" "0") or withdrawal ("type" "1") records.
 */
@Route(path = "/me/AssetsRecordActivity")
public class AssetsRecordActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.me_activity_fragment_host;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_me_fragment_host;
    }

    @Override
    protected void onInitView() {
        AssetsRecordFragment fragment = (AssetsRecordFragment) getStoredFragment(AssetsRecordFragment.class);
        Bundle args = new Bundle();
        // WalletActivity.parseType turns an absent or non-numeric extra into 0, so a link without
        // a usable type opens the exchange records.
        args.putInt("type", WalletActivity.parseType(getIntent().getStringExtra("type")));
        fragment.setArguments(args);
        // The presenter is created for its wiring with the fragment and the repository, and is not
        // stored in the activity.
        new AssetsRecordPresenter(fragment, new WalletRepository(this));
        addFragment(fragment);
    }
}
