/*
 * Wallet screen: a header with the coin and change balances over a tabbed ViewPager of two
 * RecordFragments, coin first and change second. The "type" argument selects the page opened
 * first, which works because the record type constants equal the page indexes. Existing child
 * RecordFragments are reused after recreation instead of always creating new ones. The balance is
 * fetched again through ExchangeRecordRepository on every resume, and its callback fills the two
 * text views.
 */
package com.sohu.auto.me.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.widget.EffectTabLayout;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.me.repositiory.ExchangeRecordRepository;
import com.sohu.auto.me.ui.adapter.wallet.WalletRecordPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends BaseFragment {

    private EffectTabLayout tabLayout;
    private ViewPager vpRecord;
    private WalletRecordPagerAdapter mAdapter;
    private TextView tvCoin;
    private TextView tvChange;
    private int type;
    private ExchangeRecordRepository mRepository;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_wallet;
    }

    @Override
    protected void onInitView() {
        // Defaults to 0, which opens the coin page.
        type = getArguments().getInt("type", 0);
        tabLayout = (EffectTabLayout) findViewById(R.id.etl_record_title);
        vpRecord = (ViewPager) findViewById(R.id.vp_record_fragment);
        tvCoin = (TextView) findViewById(R.id.tv_my_coin_detail);
        tvChange = (TextView) findViewById(R.id.tv_my_change_detail);
        mRepository = new ExchangeRecordRepository(getHoldingActivity());
        // 初始化Fragment
        List<BaseFragment> fragmentList = new ArrayList<>();
        // The list order must match the type values, since setCurrentItem(type) uses the type as a
        // page index.
        RecordFragment coinRecordFragment = getFragment(RecordFragment.TYPE_RECORD_COIN);
        fragmentList.add(coinRecordFragment);
        RecordFragment changeRecordFragment = getFragment(RecordFragment.TYPE_RECORD_CHANGE);
        fragmentList.add(changeRecordFragment);
        List<String> titleList = new ArrayList<>();
        titleList.add(getContext().getString(R.string.wallet_fragment_exchange_coin_title_fragment));
        titleList.add(getContext().getString(R.string.wallet_fragment_exchange_change_title_fragment));
        mAdapter = new WalletRecordPagerAdapter(getChildFragmentManager(),
                fragmentList, titleList);
        vpRecord.setAdapter(mAdapter);
        vpRecord.setCurrentItem(type);
        tabLayout.setViewPager(vpRecord);
    }

    /**
     * Searches the child fragment manager for a RecordFragment already holding this type, as after
     * a configuration change, and returns the first match; only when none exists is a new one
     * made.
     */
    private RecordFragment getFragment(int type) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof RecordFragment && ((RecordFragment) fragment).getType() == type) {
                return (RecordFragment) fragment;
            }
        }
        return RecordFragment.newInstance(type);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume keeps the balance current after returning from other screens.
        getWalletInfo();
    }

    private void getWalletInfo() {
        mRepository.getWalletInfo(new ExchangeRecordRepository.onGetWalletInfoCallback() {
        	@Override
            public void onGetWalletInfoSuccess(Assets data) {
                // A null result leaves the displayed balance unchanged.
                if (data != null) setWalletInfo(data);
            }

            @Override
            public void onGetWalletInfoFail(NetError error) {

            }
        });
    }

    private void setWalletInfo(Assets data) {
        tvCoin.setText(String.valueOf(data.coin));
        // The coin count is shown as a plain number; the money value is converted with
        // Double.valueOf and formatted by parseNumberRoundDown with 2 as its second argument.
        tvChange.setText(CommonUtils.parseNumberRoundDown(Double.valueOf(data.money), 2));
    }
}
