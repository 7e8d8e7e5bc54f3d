/*
 * Shows the user's change balance, a three-column grid of fixed withdrawal amounts and a withdraw
 * button. setPresenter must run before onInitView, because onInitView ends with
 * mPresenter.start(). The presenter answers through requestAssetsInfoSuccess, which fills the
 * balance label and mMoney. Picking a grid item stores mChooseMoney and enables the button. The
 * button checks the balance against that amount and opens a confirm dialog, whose OK calls
 * presenter.requestWithdraw. requestWithdrawSuccess then replaces the balance with the remaining
 * amount.
 */
package com.sohu.auto.me.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.WeChatManager;
import com.sohu.auto.base.widget.UpDownTextViewGroup;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.WithdrawContract;
import com.sohu.auto.me.ui.adapter.ChangesAdapter;
import com.sohu.auto.me.ui.widget.ExchangeItemDecoration;
import com.umeng.analytics.MobclickAgent;

public class WithdrawFragment extends BaseFragment implements WithdrawContract.IWithdrawView{

    private TextView tvMineChanges;
    private RecyclerView mRecyclerView;
    private ChangesAdapter mChangesAdapter;
    private Button btnWithdraw;
    private TextView tvQuestion;
    private ImageView ivQuestion;

    private WithdrawContract.IWithdrawPresenter mPresenter;

    /**
     * Column count for the grid; the six amounts in moneyArray fill two rows of three.
     */
    private int mCount = 3;
    private int [] moneyArray = new int[]{5, 10, 20,30, 50, 100};
    /**
     * Adapter position of the selected amount, or -1 while nothing is selected.
     */
    private int lastPos = -1;
    /**
     * Stays 0 until an amount is picked in the grid.
     */
    private int mChooseMoney;
    /**
     * Balance used for the sufficiency check; it stays 0 until a presenter callback sets it.
     */
    private double mMoney;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.rv_grid_money);
        tvMineChanges = (TextView)rootView.findViewById(R.id.tv_mine_changes);
        btnWithdraw = (Button)rootView.findViewById(R.id.btn_withdraw);
        tvQuestion = (TextView)rootView.findViewById(R.id.tv_question);
        ivQuestion = (ImageView)rootView.findViewById(R.id.iv_question);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getHoldingActivity(), mCount));
        mChangesAdapter = new ChangesAdapter(true, moneyArray);
        mRecyclerView.setAdapter(mChangesAdapter);
        mRecyclerView.addItemDecoration(new ExchangeItemDecoration(getHoldingActivity(), DeviceInfo.getScreenWidth(getActivity())));
        mChangesAdapter.notifyDataSetChanged();
        // Highlights the tapped item and clears the previous one. getChildAt takes an index among
        // attached child views, which equals the adapter position only while every item is laid
        // out.
        mChangesAdapter.setOnItemClickListener((view, position) -> {
            // Tapping the already-selected item does nothing, so a selection can be moved but not
            // removed.
            if (lastPos != position) {
                UpDownTextViewGroup upDownTextViewGroup =
                        (UpDownTextViewGroup) view.findViewById(R.id.viewgroup_changes);
                upDownTextViewGroup.changeSelectedState(true);
                if (lastPos != -1) {
                    UpDownTextViewGroup lastUpDownTextViewGroup = (UpDownTextViewGroup) mRecyclerView.getChildAt(lastPos)
                            .findViewById(R.id.viewgroup_changes);
                    lastUpDownTextViewGroup.changeSelectedState(false);
                }
                lastPos = position;
                mChooseMoney = moneyArray[position];
                btnWithdraw.setEnabled(true);
                mUMengMap.clear();
                mUMengMap.put("Region","Option");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "Cash_click",mUMengMap);
            }
        });
        // Offline taps do nothing and log no event. Worked example: with a balance of 12.5,
        // choosing 20 shows the shortage toast and choosing 10 opens the confirm dialog. The
        // analytics event is logged in both cases.
        btnWithdraw.setOnClickListener(v -> {
            if (DeviceInfo.isNetworkAvailable(getHoldingActivity())) {
                if (mMoney >= mChooseMoney){
                    showDialog(mChooseMoney);
                }else {
                    ToastUtils.show(getHoldingActivity(),"零钱不足");
                }
                mUMengMap.clear();
                mUMengMap.put("Region","Cash");
                MobclickAgent.onEvent(getContext().getApplicationContext(), "Cash_click",mUMengMap);
            }
        });
        tvQuestion.setOnClickListener( v -> {
            toQuestion();
        });
        ivQuestion.setOnClickListener( v -> {
            toQuestion();
        });

        mPresenter.start();
    }

    @Override
    public void setPresenter(WithdrawContract.IWithdrawPresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Always shows the fixed failure string from resources.
     */
    @Override
    public void requestWithdrawFailed(String text) {
        ToastUtils.show(getHoldingActivity(), getString(R.string.wallet_withdraw_failed));
    }

    @Override
    public void bindWechat(){
        // Prompt dialog whose OK starts WeChat binding through WeChatManager before dismissing.
        BaseMaterialDesignDialog dialog = new BaseMaterialDesignDialog(getHoldingActivity());
        dialog.withContentMessage("提现需要绑定微信")
                .withOKButtonText("去绑定").onOkClick(v -> {
                    WeChatManager.getInstance(getHoldingActivity().getApplicationContext()).bindToWX();
                    dialog.dismiss();
        }).onCancelClick(v -> dialog.dismiss()).show();

    }

    /**
     * The message shows exchangeCoins, but OK sends mChooseMoney. The button handler passes
     * mChooseMoney, so the two agree.
     */
    public  void showDialog(int exchangeCoins){
        BaseMaterialDesignDialog dialog = new BaseMaterialDesignDialog(getHoldingActivity());
        dialog.withContentMessage("确定提现" + exchangeCoins + "元?")
                .onOkClick(v -> {
                    mPresenter.requestWithdraw(mChooseMoney);
                    dialog.dismiss();
                })
                .onCancelClick(v -> dialog.dismiss())
                .show();
    }

    @Override
    public void requestWithdrawSuccess(double remainMoney) {
        // The reported remainder becomes the new balance, so the next comparison uses it.
        tvMineChanges.setText(CommonUtils.parseNumberRoundDown(remainMoney, 2));
        mMoney = remainMoney;
        ToastUtils.show(getHoldingActivity(),getString(R.string.wallet_withdraw_success));
    }

    @Override
    public void requestAssetsInfoSuccess(double money) {
        tvMineChanges.setText(CommonUtils.parseNumberRoundDown(money,2));
        // mMoney is parsed back from the same formatted string that is displayed, so the balance
        // check uses exactly the value the user sees.
        mMoney = Double.valueOf(CommonUtils.parseNumberRoundDown(money,2));
    }

    @Override
    public void requestAssetsInfoFailed() {

    }

    /**
     * Opens the simple web route with the FAQ address. Both the question text and its icon call
     * this.
     */
    public void toQuestion(){
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("title",getString(R.string.common_issue))
                .addParams("url", DebugConfig.WITHDRAW_FAQ)
                .buildByUri();
    }
}
