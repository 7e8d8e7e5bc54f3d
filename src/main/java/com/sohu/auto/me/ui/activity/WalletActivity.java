/*
 * Shows the wallet fragment in the shared host layout and hands it the starting page as an int
 * "type" argument parsed from the text extra. parseType is shared with AssetsRecordActivity.
 */
package com.sohu.auto.me.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.me.R;
import com.sohu.auto.me.ui.fragment.WalletFragment;

/**
 * The wallet: coin and change records. The "type" extra (text "0" coins, "1" change) picks the
 * first page.
 */
@Route(path = "/me/walletActivity")
public class WalletActivity extends BaseActivity {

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
        WalletFragment fragment = (WalletFragment) getStoredFragment(WalletFragment.class);
        Bundle args = new Bundle();
        args.putInt("type", parseType(getIntent().getStringExtra("type")));
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /**
     * Package-private parser for the text "type" extra. Null and text that is not a whole number
     * both give 0: "1" gives 1 and "abc" gives 0. Any other integer, such as "5", passes through
     * unchanged.
     */
    static int parseType(String type) {
        try {
            return type == null ? 0 : Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
