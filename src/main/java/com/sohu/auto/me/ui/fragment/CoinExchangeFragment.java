/*
 * Lets the user trade coins for cash by picking one of six fixed amounts from a three-column grid.
 * The presenter is set through setPresenter before onInitView and is started at the end of setup.
 * It reports today's rate and the coin balance through the success callbacks. Picking an option
 * records its amount and enables the exchange button. Pressing the button checks the network and
 * the balance, then opens a confirm dialog showing the cash value; OK asks the presenter to
 * exchange. Option, exchange and earn taps are each logged as an analytics event.
 */
package com.sohu.auto.me.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.UpDownTextViewGroup;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.CoinExchangeContract;
import com.sohu.auto.me.entity.WithdrawModel;
import com.sohu.auto.me.ui.adapter.ChangesAdapter;
import com.sohu.auto.me.ui.widget.ExchangeItemDecoration;
import com.umeng.analytics.MobclickAgent;

// 金币兑换页面
public class CoinExchangeFragment extends BaseFragment implements CoinExchangeContract.ICoinExchangeView {
    private RecyclerView mRecyclerView;
    private CoinExchangeContract.ICoinExchangePresenter mPresenter;
    private ChangesAdapter mChangesAdapter;

    // 兑换选项
    private int[] coinsArray = {100, 500, 1000, 2000, 5000, 10000};

    // 汇率，金币数量，兑换按钮，赚金币按钮
    private TextView tvExchangeRate, tvCoins;
    private Button btnExchange, btnEarnCoins;

    /**
     * This is the coin count per yuan, as showDialog divides by it. It stays 0 until the rate
     * arrives, and while it is 0 the dialog cannot open.
     */
    private int mRate;

    /**
     * Number of grid columns.
     */
    private int mCount = 3;
    /**
     * Adapter position of the chosen option, or -1 when nothing has been picked yet.
     */
    private int lastPos = -1;
    private int exchangeCoins; //兑换金币的数量
    /**
     * The balance from requestAssetsInfoSuccess. requestExchangeSuccess updates only the label,
     * not this field.
     */
    private int mCoins;


    public CoinExchangeFragment() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_coin_exchange;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = rootView.findViewById(R.id.rv_grid_coin);
        tvExchangeRate = rootView.findViewById(R.id.tv_exchange_rate);
        tvCoins = rootView.findViewById(R.id.tv_mine_coin);
        btnExchange = rootView.findViewById(R.id.btn_exchange);
        btnEarnCoins = rootView.findViewById(R.id.btn_earn_coin);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getHoldingActivity(), mCount));
        mRecyclerView.addItemDecoration(new ExchangeItemDecoration(getHoldingActivity(), DeviceInfo.getScreenWidth(getActivity())));

        mChangesAdapter = new ChangesAdapter(coinsArray);
        mRecyclerView.setAdapter(mChangesAdapter);

        mChangesAdapter.setOnItemClickListener(((itemView, position) -> {
            // Tapping the option that is already chosen does nothing. It stays selected and no
            // analytics event is logged.
            if (lastPos != position) {
                UpDownTextViewGroup upDownTextViewGroup = itemView.findViewById(R.id.viewgroup_changes);
                upDownTextViewGroup.changeSelectedState(true);

                if (lastPos != -1) {
                    View childLayout = mRecyclerView.getChildAt(lastPos);
                    UpDownTextViewGroup lastGroup = childLayout.findViewById(R.id.viewgroup_changes);
                    lastGroup.changeSelectedState(false);
                }

                lastPos = position;
                exchangeCoins = coinsArray[position];
                btnExchange.setEnabled(true);

                // All three listeners share mUMengMap, so it is cleared before each event to drop
                // the previous Region.
                mUMengMap.clear();
                mUMengMap.put("Region", "Option");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "Exchange_click", mUMengMap);
            }
        }));

        btnExchange.setOnClickListener(v -> {
            // Offline taps do nothing at all, not even log the analytics event.
            if (DeviceInfo.isNetworkAvailable(getHoldingActivity())) {
                // With no option picked, exchangeCoins is 0, so any balance passes this check.
                if (mCoins >= exchangeCoins) {
                    showDialog(exchangeCoins);
                } else {
                    ToastUtils.show(getHoldingActivity(), "金币不足");
                }

                mUMengMap.clear();
                mUMengMap.put("Region", "Exchange");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "Exchange_click", mUMengMap);
            }
        });

        btnEarnCoins.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Region", "Earn");
            MobclickAgent.onEvent(getContext().getApplicationContext(), "Exchange_click", mUMengMap);
            RouterManager.getInstance().startActivity("/my/mission");
        });

        // The presenter is started last, so its callbacks find the views and the adapter already
        // set up.
        mPresenter.start();
    }

    @Override
    public void setPresenter(CoinExchangeContract.ICoinExchangePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void requestWithdrawRateSuccess(int rate) {
        mRate = rate;
        mChangesAdapter.setRate(mRate);
        // This rebinds every option after the adapter gets the new rate.
        mChangesAdapter.notifyDataSetChanged();
        tvExchangeRate.setText(getString(R.string.wallet_today_rate, rate));
    }

    @Override
    public void requestWithdrawRateFailed() {

    }

    @Override
    public void requestAssetsInfoSuccess(int coins) {
        mCoins = coins;
        tvCoins.setText("" + coins);
    }

    @Override
    public void requestAssetsInfoFailed() {

    }

    @Override
    public void requestExchangeSuccess(WithdrawModel withdrawModel) {
        tvCoins.setText("" + withdrawModel.getRemainCoin());
        ToastUtils.show(getHoldingActivity(), getString(R.string.wallet_excahnge_remain, "" + withdrawModel.getMoney(), "" + withdrawModel.getRemainCoin()));
    }

    @Override
    public void requestExchangeFailed() {
        ToastUtils.show(getHoldingActivity(), getString(R.string.wallet_excahnge_failed));
    }

    public void showDialog(int exchangeCoins) {
        // This guards the division below while the rate has not loaded.
        if (mRate == 0) {
            return;
        }

        // This is float division, so 500 coins at rate 300 gives about 1.6667 rather than the
        // integer 1.
        float exchange = (float) exchangeCoins / mRate;
        BaseMaterialDesignDialog mDialog = new BaseMaterialDesignDialog(getHoldingActivity());
        mDialog.withContentMessage("消耗" + exchangeCoins + "金币兑换" + CommonUtils.parseNumberRoundDown(Float.valueOf(exchange), 2) + "元\n确定兑换?")
                .onOkClick(v -> {
                    // The lambda captures the parameter, which shadows the field, so picking
                    // another option later does not change this confirmation's amount.
                    mPresenter.requestExchange(exchangeCoins);
                    mDialog.dismiss();
                })
                .onCancelClick(v -> {
                    mDialog.dismiss();
                })
                .show();
    }
}
