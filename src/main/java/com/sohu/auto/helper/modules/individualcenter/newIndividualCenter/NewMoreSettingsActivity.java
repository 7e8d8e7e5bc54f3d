/*
 * Settings screen that reflects and changes the user's saved preferences and opens related
 * actions: update check, push and traffic-limit toggles, store rating, sharing, help, about and
 * logout. onCreate lays out the view, then init reads each row's starting state from the
 * application's shared settings and wires every row to one click listener that dispatches by view
 * id. The toggles write through to autoApplication.sSettingsUtil and start or stop the matching
 * services at once. Logout clears the shared session and user data, reloads the car list in the
 * background, and closes the screen through mHandler, whose second message restarts the message
 * service once the list request finishes.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.debug.DebugUtil;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.components.Update;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.include.ReleaseModification;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.modules.moresettings.AboutActivity;
import com.sohu.auto.helper.modules.moresettings.HelpActivity;
import com.sohu.auto.helper.modules.pushswitcher.PushSwitcher;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.UmengShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMoreSettingsActivity extends BaseActivity {

    private static final int CHANGE_CITY_REQUEST_CODE = 0x00;

    private TitleNavBarView mTitleBar;
    private TextView mSuggestionNumTextView;
    private RelativeLayout mVersionLayout;
    private RelativeLayout mPushControlLayout;
    private RelativeLayout mTrafficControlLayout;
    private RelativeLayout mGoodLayout;
    private RelativeLayout mShareLayout;
    private RelativeLayout mHelpLayout;
    private RelativeLayout mAboutLayout;
    private RelativeLayout mQuitLayout;
    private TextView mVersionTextView;
    private RadioButton mPushControlRadioButton;
    private RadioButton mTrafficControlRadioButton;

    private String mCityCodeString;
    private String mCityNameString;
    private TextView mCityTextView;

    /**
     * Runs on the thread that created the activity, so the network callbacks in getCarList use it
     * to get back onto the UI thread. Message 0 (sent by quit) hides the logout row and closes the
     * screen. Message 1 (sent by getCarList) restarts the message service, first rebuilding the
     * settings keyed by the device IMEI when no user is logged in, which is always the case after
     * quit.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    setLogoutButtonState();

                    IntentUtils.finishTopToBottom(NewMoreSettingsActivity.this, null, null);
                    break;
                case 1:
                    autoApplication.stopMessageService();
                    if (autoApplication.sUser == null) {
                        autoApplication.sSettingsUtil = new SettingsUtil(mContext, ClientSession
                                .getInstance().IMEI);
                    }
                    if (autoApplication.sSettingsUtil.getInform()) {
                        autoApplication.startMessageService();
                    }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, otherwise the
        // call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_settings_new);

        mCityCodeString = autoApplication.sAdminCode;
        mCityNameString = autoApplication.sAdminName;
        // Replaces a null share text with an empty string so later readers of this application
        // field never get null.
        if(autoApplication.mShareContentString==null)
            autoApplication.mShareContentString ="";
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setTitleBar();
        mVersionLayout = (RelativeLayout) findViewById(R.id.versionLayout);
        mPushControlLayout = (RelativeLayout) findViewById(R.id.pushControlLayout);
        mTrafficControlLayout = (RelativeLayout) findViewById(R.id.trafficControlLayout);
        mGoodLayout = (RelativeLayout) findViewById(R.id.goodLayout);
        mShareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
        mHelpLayout = (RelativeLayout) findViewById(R.id.helpLayout);
        mAboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
        mQuitLayout = (RelativeLayout) findViewById(R.id.quitLayout);
        mVersionTextView = (TextView) findViewById(R.id.versionTextView);
        mPushControlRadioButton = (RadioButton) findViewById(R.id.pushControlRadioButton);
        mTrafficControlRadioButton = (RadioButton) findViewById(R.id.trafficControlRadioButton);
        mSuggestionNumTextView = (TextView) findViewById(R.id.suggestionNumTextView);
        mVersionTextView.setText("当前版本" + Version.versionDesc);
        // The radio buttons only mirror the saved settings here; the row click handlers keep them
        // and the settings in step afterwards.
        mPushControlRadioButton.setChecked(autoApplication.sSettingsUtil.getInform());
        mTrafficControlRadioButton.setChecked(autoApplication.sSettingsUtil.getLimit());
        // 判断是否使用一键好评
        if (ReleaseModification.getGoodShow()) {
            mGoodLayout.setVisibility(View.VISIBLE);
        } else {
            mGoodLayout.setVisibility(View.GONE);
        }
        // Listeners and logout visibility are set only after every view above has been looked up,
        // because both use those fields.
        setListener();
        setLogoutButtonState();
    }

    private void setTitleBar() {
        mTitleBar = (TitleNavBarView) findViewById(R.id.titlebar);

        mTitleBar.setMessage("设置");
        // Both the title-bar cancel button and the Back key in onKeyDown close with the same
        // left-to-right transition.
        mTitleBar.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从左向右退出
                IntentUtils.finishLeftToRight(NewMoreSettingsActivity.this, null, null);
            }
        });
        // 右边按钮不可用
        mTitleBar.setOkButtonVisibility(View.INVISIBLE);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mVersionLayout.setOnClickListener(clickListener);
        mPushControlLayout.setOnClickListener(clickListener);
        mTrafficControlLayout.setOnClickListener(clickListener);
        mGoodLayout.setOnClickListener(clickListener);
        mShareLayout.setOnClickListener(clickListener);
        mHelpLayout.setOnClickListener(clickListener);
        mAboutLayout.setOnClickListener(clickListener);
        mQuitLayout.setOnClickListener(clickListener);
        // The debug dialog opens only in debug builds. Returning false leaves the long press
        // unconsumed, so Android still delivers the normal click on release and the About page
        // opens too.
        mAboutLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (Version.DEBUG) {
                    DebugUtil.factory().showDebugDialog(mContext);
                }
                return false;
            }
        });
    }

    /**
     * 设置注销按钮的状态
     */
    private void setLogoutButtonState() {
        // 未登录
        if (autoApplication.sUser == null) {
            mQuitLayout.setVisibility(View.GONE);
        } else {
            mQuitLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every row shares this one listener, so a new row needs its own case here as well as
            // a setOnClickListener call in setListener.
            switch (v.getId()) {
                case R.id.shareLayout:
                    friendsShare();
                    break;
                case R.id.versionLayout:
                    checkVersion();
                    break;
                case R.id.pushControlLayout:
                    changePushControl();
                    break;
                case R.id.trafficControlLayout:
                    changePushTrafficControl();
                    break;
                case R.id.helpLayout:
                    gotoHelp();
                    break;
                case R.id.aboutLayout:
                    gotoAbout();
                    break;
                case R.id.goodLayout:
                    gotoGoodComment();
                    break;
                case R.id.quitLayout:
                    quit();
                default:
                    break;
            }
        }
    };

    /**
     * 检查新版本
     */
    protected void checkVersion() {
        // The false flag is passed to the shared Update helper as given. The exit callback runs
        // only if that helper decides the app must close.
        Update.getUpdateInstance().checkUpdate(this, false, new Update.OnExitListener() {
            @Override
            public void onExitListener() {
                // Stores the literal text "null" under the date key, so later reads see a string
                // and not a missing value.
                autoApplication.sSettingsUtil.putString("date", "null");

                Intent intent = new Intent();
                // Sent over the application's local broadcast manager, so only receivers
                // registered in this process for BROAD_CASET_FINISH receive it.
                intent.setAction(BROAD_CASET_FINISH);
                autoApplication.mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    /**
     * 改变Push消息状态
     */
    private void changePushControl() {
        // The click lands on the surrounding layout, not on the radio button, so the check state
        // is flipped by hand. The new state is then read back, saved and used to choose whether to
        // start or stop.
        mPushControlRadioButton.setChecked(!mPushControlRadioButton.isChecked());
        autoApplication.sSettingsUtil.setInform(mPushControlRadioButton.isChecked());

        // Turning push on starts the message service and opens push through PushSwitcher; turning
        // it off stops and closes both, keeping them matched with the saved flag.
        if (mPushControlRadioButton.isChecked()) {
            autoApplication.startMessageService();
            PushSwitcher.getPushSwitcher(autoApplication).openPush();
        } else {
            autoApplication.stopMessageService();
            PushSwitcher.getPushSwitcher(autoApplication).closePush();
        }
    }

    /**
     * 改变流量控制状态
     */
    private void changePushTrafficControl() {
        // Works the same way as the push toggle: flip the button, save the flag, then start or
        // cancel the limit push service to match.
        mTrafficControlRadioButton.setChecked(!mTrafficControlRadioButton.isChecked());
        autoApplication.sSettingsUtil.setLimit(mTrafficControlRadioButton.isChecked());

        if (mTrafficControlRadioButton.isChecked()) {
            autoApplication.startLimitPushService();
        } else {
            autoApplication.cancelLimitPushService();
        }
    }

    /**
     * 方法描述：一键好评功能。需要跳到google market
     */
    private void gotoGoodComment() {
        try {
            Uri marketUri = Uri.parse("market://details?id=com.sohu.auto.helper&feature=top-free");
            // This intent has the market URI but no action. If no activity can handle it,
            // startActivity throws and the catch opens the store web page with ACTION_VIEW
            // instead.
            Intent viewIntent = new Intent();
            viewIntent.setData(marketUri);
            startActivity(viewIntent);
        } catch (Exception e) {
            // 没有安装google market
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                    + "com.sohu.auto.helper");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 方法描述：分享给好友
     */
    private void friendsShare() {
        String weixinString = "车主必备神器丨全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！";
        // One JSON object carries separate titles and texts for each share target, plus a common
        // content and url. UmengShare receives it as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject
                    .put("contentWeiBo",
                            "搜狐违章查询 车主必备神器 | 全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！");
            jsonObject.put("titleWeiXin", "搜狐违章查询，又快又准，快下载试试！");
            jsonObject.put("titleWeiXinCircle", "搜狐违章查询，交管局官方数据，更能一键代缴，快下载试试！");
            jsonObject.put("content", weixinString);
            jsonObject.put("url", "http://share.example/public/landing.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks are empty, so the share result does not change anything on this screen.
        UmengShare.share(this, jsonObject.toString(), new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int status, SocializeEntity entity) {
            }
        });
    }

    /**
     * 方法描述：去帮助页面
     */
    private void gotoHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    /**
     * 方法描述：去关于页面
     */
    private void gotoAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 方法描述：退出当前账号
     */
    private void quit() {
        CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("温馨提示")
                .setMessage("确定要退出当前账号吗？")
                .setOkButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Logout clears in-memory login state, session identity, auto-login and
                        // the stored password before anything else, so the car-list request and
                        // the reload flags below run with no user.
                        autoApplication.sUser = null;
                        autoApplication.isLogined = false;
                        ClientSession.getInstance().setUserName(null);
                        ClientSession.getInstance().setSessionId(null);

                        autoApplication.sSettingsUtil.setFlagAutologin(false);

                        ConfigManager.getInstance(mContext).putString("password", "");
                        // 清掉汽车列表上的autoApplication中的全局数据
                        autoApplication.sCarArrayList.clear();
                        getCarList();
                        // Message 0 closes this activity right away. The getCarList callback may
                        // arrive later and still posts message 1 to the same handler.
                        mHandler.sendEmptyMessage(0);
                        // Both flags are set after the screen starts closing. They are left for
                        // other parts of the application to read.
                        autoApplication.firstQuery = true;
                        autoApplication.shouldUpdateAll = true;
                    }
                }).setCancelButton(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                }).show();
    }// end quit

    /**
     * 获取车辆列表信息
     */
    @Override
    public void getCarList() {
        // Sends the request asynchronously. Both callbacks end by posting message 1 to mHandler,
        // except when errorResponse is null, where nothing is posted.
        ClientSession.getInstance().asynGetResponse(new ListCarRequest(),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        ListCarResponse carListResponse = (ListCarResponse) response;
                        List<Car> carList = carListResponse.carList;
                        autoApplication.sCarArrayList.clear();
                        // 翻转得到新的车辆列表
                        for (int i = 0, j = carList.size() - 1; j >= 0; j--, i++) {
                            autoApplication.sCarArrayList.add(i, carList.get(j));
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                }, new IErrorListener() {

                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        if (errorResponse != null) {
                            // Error type 100005 clears the shared list before the restart message.
                            // Any other type leaves the list as it is and only posts the message.
                            if (errorResponse.getErrorType() == 100005) {
                                autoApplication.sCarArrayList.clear();
                                mHandler.sendEmptyMessage(1);
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session for this screen is opened and closed with
        // its visibility.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;

        // Back is consumed here with the left-to-right exit, so it matches the title-bar cancel
        // button. Every other key goes to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            IntentUtils.finishLeftToRight(this, null, null);

            isDone = true;
        } else {
            isDone = super.onKeyDown(keyCode, event);
        }

        return isDone;
    }

}
