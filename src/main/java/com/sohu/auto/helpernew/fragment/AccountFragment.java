/*
 * Runs the account screen: the login avatar and nickname, the user's gold and growth points, and
 * entries to cars, orders, favourites, agent service, feedback, app recommendations and settings.
 * The root view is inflated once and reused; ButterKnife fills the annotated fields, and the rest
 * are looked up by hand before listeners are attached. On every resume, setLoginState refreshes
 * the header from IndividualCenterController. When the user is logged in, it calls checkGold,
 * whose callback stores gold, growGold and isReceived and redraws through changeGoldStatus.
 * Claiming gold goes through getGold, which stores the amount won in addGold so changeGoldStatus
 * can animate it once and then reset it.
 */
package com.sohu.auto.helpernew.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.AgentWebViewActivity;
import com.sohu.auto.helper.modules.pay.OrderListActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.MyScrollView;
import com.sohu.auto.helper.widget.TickerTextView;
import com.sohu.auto.helper.widget.circleimageview.CircleImageView;
import com.sohu.auto.helpernew.activity.AppRecommendActivity;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;
import com.sohu.auto.helpernew.activity.GoldRuleActivity;
import com.sohu.auto.helpernew.activity.MyCarsActivity;
import com.sohu.auto.helpernew.activity.MyFavoriteActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.SettingsActivity;
import com.sohu.auto.helpernew.activity.UserInfoActivity;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.controller.IndividualCenterController;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.network.service.GoldNetwork;
import com.sohu.auto.helpernew.network.service.MaintenanceNetwork;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.umeng.fb.FeedbackAgent;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Actions that need an account send logged-out users to NLoginActivity instead.
 */
public class AccountFragment extends BFragment {

    /**
     * Shared singleton for login state, the current User, said, the service URL, gold status, the
     * local favourites check and the gold animations.
     */
    private IndividualCenterController mIndividualCenterController;

    @BindView(R.id.head_img_rl)
    public RelativeLayout rlHeadBackground;     // 登录头像背景图片RelativeLayout
    @BindView(R.id.loginButton)
    public CircleImageView civLogin;            // 头像照片
    @BindView(R.id.loginTextView)
    public TextView tvLogin;                    // 头像文字

    /**
     * baseActivity and mContext are the same object, set in onCreate; both are null until then.
     */
    private BActivity baseActivity;
    private Context mContext;
    private TextView tvBindPhone;
    private RelativeLayout rlGoldRule;      // 积分规则入口
    private RelativeLayout rlEShop;
    private RelativeLayout rlMyLevel;       // 我的等级入口
    private RelativeLayout btnMyCars;           // 我的车入口
    private RelativeLayout btnMyOrder;          // 我的订单入口
    private RelativeLayout rlAgentService;      // 代办服务入口
    private RelativeLayout rlAppRecommend;      // 推荐应用入口
    private RelativeLayout btnMyCollection;     // 收藏入口
    @BindView(R.id.clickToReceiveGoldTextView)
    public TextView btnGetGold;         // 领取积分入口
    private RelativeLayout rlFeedback;          // 用户反馈入口
    private RelativeLayout rlHeadContent;       // 登录头像内容RelativeLayout
    private ImageView ivGoldImage;              // 领取积分图像
    private TickerTextView tvGoldNum;          // 积分数目
    private TextView tvAddGold;                 // 增加积分数目
    private TextView tvNewOrderFlag;            // 订单消息标记
    private MyScrollView mScrollView;
    private TextView tvGrowGold;                // 成长值积分

    /**
     * Cached root view that outlives view recreation, so inflation, binding and listener setup
     * happen only on the first onCreateView.
     */
    private View vView;
    /**
     * Total gold from the last successful checkGold reply; growGold and isReceived come from the
     * same reply.
     */
    private int gold;
    private int growGold;
    /**
     * Amount just claimed by getGold, held until changeGoldStatus starts the animation and sets it
     * back to 0.
     */
    private int addGold = 0;                    // 增加积分数目
    private boolean isReceived = false;

    private static final int REQUEST_MY_CAR = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to be a BActivity; any other host throws
        // ClassCastException here.
        baseActivity = (BActivity) getActivity();
        mContext = baseActivity;
        mIndividualCenterController = IndividualCenterController.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (vView == null) {
            vView = inflater.inflate(R.layout.helpernew_fragment_account, container, false);
            ButterKnife.bind(this, vView);
            findViewById();
            setListener();
        }
        // Hides the action bar on every view creation, not only the first.
        mBActivity.getSupportActionBar().hide();
        // A reused view may still be attached to the container of a previous creation; a view
        // cannot have two parents, so it is detached before being returned.
        ViewGroup p = (ViewGroup) vView.getParent();
        if (p != null) {
            p.removeView(vView);
        }
        return vView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that coming back from login, user info or the settings
        // screen shows the current account state and favourites entry.
        setLoginState();
        showMyCollection();
    }

    // 初始化界面
    private void findViewById() {
        // Must run after ButterKnife.bind, because setHeadRl below uses rlHeadBackground, which
        // ButterKnife fills.
        tvBindPhone = (TextView) vView.findViewById(R.id.txt_unbind_phone);
        rlGoldRule = (RelativeLayout) vView.findViewById(R.id.showClickLayout);
        rlEShop = (RelativeLayout) vView.findViewById(R.id.rl_account_fragment_e_shop);
        rlMyLevel = (RelativeLayout) vView.findViewById(R.id.rl_account_fragment_my_level);
        btnMyCars = (RelativeLayout) vView.findViewById(R.id.myCarButton);
        btnMyCollection = (RelativeLayout) vView.findViewById(R.id.myCollectButton);
        btnMyOrder = (RelativeLayout) vView.findViewById(R.id.myOrderButton);
        tvNewOrderFlag = (TextView) vView.findViewById(R.id.textview_individual_center_message_hint_my_order);
        // Starts invisible; nothing in this class shows it again.
        tvNewOrderFlag.setVisibility(View.INVISIBLE);
        rlAgentService = (RelativeLayout) vView.findViewById(R.id.agentServiceButton);
        rlAppRecommend = (RelativeLayout) vView.findViewById(R.id.relativelayout_individual_center_app_introduce);
        rlFeedback = (RelativeLayout) vView.findViewById(R.id.relativelayout_individual_center_feedback);
        tvGoldNum = (TickerTextView) vView.findViewById(R.id.showGoldNumTextView);
        tvGrowGold = (TextView) vView.findViewById(R.id.tv_individual_center_fragment_grow_gold);
        ivGoldImage = (ImageView) vView.findViewById(R.id.goldImageView);
        tvAddGold = (TextView) vView.findViewById(R.id.addGoldTextView);
        mScrollView = (MyScrollView) vView.findViewById(R.id.myScrollView);
        rlHeadContent = (RelativeLayout) vView.findViewById(R.id.head_img_content);
        mScrollView.setHeadRl(rlHeadBackground, rlHeadContent);
    }

    // 对控件进行绑定
    private void setListener() {

        // 领取积分入口
        btnGetGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGetGold();
            }
        });

        // 积分查看入口
        rlGoldRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCheckGold();
            }
        });

        // 我的车入口
        btnMyCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyCarList();
            }
        });

        // 我的收藏入口
        btnMyCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.IntentRightToLeft(baseActivity, MyFavoriteActivity.class, null, null);
            }
        });

        // 我的订单入口
        btnMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMyOrderList();
            }
        });

        // 代办服务入口
        rlAgentService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgentWebView();
            }
        });

        // 用户反馈入口
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFeedback();
            }
        });

        // 推荐应用入口
        rlAppRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.IntentRightToLeft(baseActivity, AppRecommendActivity.class, null, null);
            }
        });

        //金币动画结束后回调
        mIndividualCenterController.setOnGoldChangeFinishedListener(new IndividualCenterController.OnGoldChangeFinishedListener() {
            // Runs when the controller's gold animation ends. It passes addGold as it is at that
            // moment, then redraws the gold views from the stored values.
            @Override
            public void changeFinished() {
                mIndividualCenterController.cancelAnimation(tvAddGold, ivGoldImage, tvGoldNum, addGold);
                changeGoldStatus();
            }
        });


    }

    @OnClick({R.id.linearlayout_setting_individual_center_activity})
    public void onClick(View view) {
        // Switching on the id lets one handler serve several views; only the settings row is wired
        // to it.
        switch (view.getId()) {
            case R.id.linearlayout_setting_individual_center_activity:
                IntentUtils.IntentRightToLeft(baseActivity, SettingsActivity.class, null, null);
                break;
            default:
        }
    }


    // 前往用户信息
    @OnClick({R.id.loginButton, R.id.loginTextView})
    public void toUserInfo() {
        // Logged-in users open their profile; everyone else is sent to login with the same
        // bottom-to-top transition.
        if (mIndividualCenterController.isLogin()) {
            IntentUtils.IntentBottomToTop(baseActivity, UserInfoActivity.class, null, null);
        } else {
            IntentUtils.IntentBottomToTop(baseActivity, NLoginActivity.class, null, null);
        }
    }

    // 领取积分
    private void toGetGold() {
        if (mIndividualCenterController.isLogin()) {
            // The first request carries no server time; a STATUS 4 reply supplies one for the
            // retry inside getGold.
            getGold(mIndividualCenterController.getSaid(), null);
        } else {
            IntentUtils.IntentBottomToTop(baseActivity, NLoginActivity.class, null, null);
        }
    }

    // 前往积分详情
    private void toCheckGold() {
        // A status of -1 is treated as no connection, and a toast is shown instead of opening the
        // gold rule page.
        if (ToolUtil.netWorkStatus(mContext) == -1) {
            HandlerToastUI.getHandlerToastUI(mContext, baseActivity.getString(R.string.toast_network_error));
        } else {
            IntentUtils.IntentRightToLeft(baseActivity, GoldRuleActivity.class, null, null);
        }

    }

    // 前往我的车列表
    private void toMyCarList() {
        IntentUtils.IntentRightToLeft(baseActivity, MyCarsActivity.class, null, null);
    }

    // 前往我的订单列表
    private void toMyOrderList() {
        if (mIndividualCenterController.isLogin()) {
            IntentUtils.IntentBottomToTop(baseActivity, OrderListActivity.class, null, null);
        } else {
            IntentUtils.IntentBottomToTop(baseActivity, NLoginActivity.class, null, null);
        }
    }

    // 前往代办服务页面
    private void toAgentWebView() {
        if (mIndividualCenterController.isLogin()) {
            Bundle bd = new Bundle();
            // The page URL comes from the controller; the title is a fixed label.
            bd.putString("url", mIndividualCenterController.getUrl());
            bd.putString("title", "违章服务商");
            IntentUtils.IntentRightToLeft(baseActivity, AgentWebViewActivity.class, null, bd);
        } else {
            IntentUtils.IntentBottomToTop(baseActivity, NLoginActivity.class, null, null);
        }
    }

    // 前往意见反馈
    private void toFeedback() {
        if (ToolUtil.netWorkStatus(mContext) == -1) {
            HandlerToastUI.getHandlerToastUI(mContext, "网络状态不佳，请检查网络连接！");
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, ConversationDetailActivity.class);
            // The feedback screen is opened on the id of the feedback library's default
            // conversation, passed as the conversation_id extra.
            String id = new FeedbackAgent(mContext).getDefaultConversation().getId();
            intent.putExtra("conversation_id", id);
            startActivity(intent);
        }
    }

    // 设置登录状态
    private void setLoginState() {
        if (mIndividualCenterController.isLogin()) {
            User user = mIndividualCenterController.getUser();
            //头像设定
            if (user.figureUrl != null) {
                mIndividualCenterController.getHeadImage(user.figureUrl, civLogin, rlHeadBackground);
            } else {
                civLogin.setImageResource(R.drawable.btn_new_un_login);
            }
            //姓名设定
            if (user.nickName == null) {
                // The default nickname is written into the User object itself, so later readers of
                // the same object see it too.
                user.nickName = getString(R.string.individual_fragment_default_nickname);
            }
            tvLogin.setText(user.nickName);
            //绑定手机显示
            if (user.mobile == null) {
                tvBindPhone.setVisibility(View.VISIBLE);
            } else {
                tvBindPhone.setVisibility(View.GONE);
            }
            btnMyOrder.setVisibility(View.VISIBLE);
            // Gold is fetched only for logged-in users, starting without a server time.
            checkGold(mIndividualCenterController.getSaid(), null);
        } else {
            //头像设定
            civLogin.setImageResource(R.drawable.btn_new_un_login);
            //姓名设定
            tvLogin.setText("登录");
            //绑定手机显示
            tvBindPhone.setVisibility(View.GONE);
            //积分相关
            btnGetGold.setVisibility(View.VISIBLE);
            // Resets the gold area the same way as the logged-out branch of changeGoldStatus, and
            // restores the default header background that getHeadImage may have replaced.
            tvGoldNum.setText("0");
            rlGoldRule.setVisibility(View.GONE);
            tvGrowGold.setVisibility(View.GONE);
            btnMyOrder.setVisibility(View.VISIBLE);
            rlHeadBackground.setBackgroundResource(R.drawable.individual_bg_new);
        }
    }

    // 显示收藏情况
    public void showMyCollection() {
        // Queries maintenance dealers for the current city code with every other filter left null.
        // Any successful reply shows the favourites entry whatever it contains; on failure, the
        // entry is shown only if the local database holds favourites.
        MaintenanceNetwork.getInstance().getMaintenances(
                CityLocationHelper.getInstance(mContext).getCityCode(), null, null,
                null, null, null, null, null, null, new Callback<Map<String, List<MaintenanceDealer>>>() {
                    @Override
                    public void success(Map<String, List<MaintenanceDealer>> stringListMap, Response response) {
                        btnMyCollection.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mIndividualCenterController.hasCollectionInDB()) {
                            btnMyCollection.setVisibility(View.VISIBLE);
                        } else {
                            btnMyCollection.setVisibility(View.GONE);
                        }
                    }
                });
    }

    // 查询积分情况
    private void checkGold(int said, String systemTime) {
        // said is sent as its decimal string, together with a token that GoldNetwork.getEncrypt
        // derives from systemTime.
        GoldNetwork.getInstance().checkGold(GoldNetwork.getEncrypt(systemTime), said + "", new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                // STATUS 0 carries the totals. RESULT is the gold, GROWGOLD the growth value, and
                // RECEIVE equal to RECEIVED marks the reward as claimed; a missing or different
                // RECEIVE counts as not claimed.
                if (jsonObject.getIntValue("STATUS") == 0) {
                    gold = jsonObject.getIntValue("RESULT");
                    growGold = jsonObject.getIntValue("GROWGOLD");
                    String receive = jsonObject.getString("RECEIVE");
                    if (receive != null && receive.equals("RECEIVED")) {
                        isReceived = true;
                    } else {
                        isReceived = false;
                    }
                    changeGoldStatus();
                } else if (jsonObject.getIntValue("STATUS") == 4) {
                    // STATUS 4 repeats the request with the server's SYSTIME, and keeps doing so
                    // for as long as the reply is 4; any other status leaves the shown gold as it
                    // was.
                    checkGold(said, jsonObject.getString("SYSTIME"));
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    // 获取积分
    private void getGold(int said, String systemTime) {
        GoldNetwork.getInstance().getGold(GoldNetwork.getEncrypt(systemTime), said + "", "1", new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                // STATUS为0时调用成功，ADDGOLD大于0表示获得积分；为4时用返回的SYSTIME重试
                if (jsonObject.getIntValue("STATUS") == 0) {
                    // Only a positive ADDGOLD counts as a gain. A zero or missing value shows the
                    // server's ERRMSG instead.
                    if (jsonObject.getIntValue("ADDGOLD") > 0) {
                        addGold = jsonObject.getIntValue("ADDGOLD");
                        // Re-queries the totals so gold includes the new points, reusing the
                        // systemTime this call was made with. The checkGold callback then calls
                        // changeGoldStatus, which animates addGold.
                        checkGold(said, systemTime);
                    } else {
                        ToastUtil.shortShow(getContext(), jsonObject.getString("ERRMSG"));
                    }
                } else if (jsonObject.getIntValue("STATUS") == 4) {
                    // STATUS 4 repeats the claim with the server's SYSTIME, with no limit on
                    // retries.
                    getGold(said, jsonObject.getString("SYSTIME"));

                } else {
                    ToastUtil.shortShow(getContext(), jsonObject.getString("ERRMSG"));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure only shows a toast; addGold and the displayed gold stay
                // unchanged.
                HandlerToastUI.getHandlerToastUI(mContext, baseActivity.getString(R.string.toast_network_error));
            }
        });
    }

    // 改变积分显示情况
    private void changeGoldStatus() {
        // Logged out: zero gold and only the claim entry visible, matching the logged-out branch
        // of setLoginState.
        if (!mIndividualCenterController.isLogin()) {
            btnGetGold.setVisibility(View.VISIBLE);
            tvGoldNum.setText("0");
            rlGoldRule.setVisibility(View.GONE);
            tvGrowGold.setVisibility(View.GONE);

        } else {
            // The ticker starts below the total by the amount just claimed, so the animation can
            // count up. For example, gold 120 with addGold 20 starts the ticker at 100; with
            // addGold 0 it starts at the total.
            tvGoldNum.setBaseNum(gold - addGold);
            tvGrowGold.setText(mContext.getString(R.string.grow_gold_tip) + growGold);
            // 设置积分状态
            mIndividualCenterController.setGoldStatus(gold, growGold, isReceived);
            // 根据状态显示界面
            if (isReceived) {
                // Once claimed, the claim button gives way to the gold rule entry and the growth
                // value; otherwise the reverse.
                btnGetGold.setVisibility(View.GONE);
                rlGoldRule.setVisibility(View.VISIBLE);
                tvGrowGold.setVisibility(View.VISIBLE);
            } else {
                btnGetGold.setVisibility(View.VISIBLE);
                rlGoldRule.setVisibility(View.GONE);
                tvGrowGold.setVisibility(View.GONE);
            }
            // Animates only a fresh claim. Resetting addGold to 0 stops later refreshes from
            // animating the same points again or lowering the ticker base.
            if (addGold > 0) {
                mIndividualCenterController.showImageAnimation(ivGoldImage, tvAddGold, btnGetGold, rlGoldRule, addGold);
                addGold = 0;
            }
        }
    }
}
