/*
 * Shows the settings screen. init() binds each row, restores the push-limit toggle from
 * preferences and wires click handlers that open the help and about screens, share the app, toggle
 * the limit push service, check for updates or log out. Logging out goes through a confirmation
 * dialog whose OK action posts message 0 to mHandler; the handler then hides the logout row and
 * closes the screen. The logout row's visibility follows whether the shared session has a user,
 * recomputed at init and after logout.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.UmengShare;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helper.include.ReleaseModification;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.modules.moresettings.AboutActivity;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.helpernew.utils.UpdateUtil;
import com.sohu.auto.helpernew.widget.LoginDialog;
import com.sohu.auto.helpernew.widget.SimpleDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多设置页面
 */
public class SettingsActivity extends BActivity {

    private TitleNavBarView mTitleBar;

    private RelativeLayout rlRewardsPraise;
    private RelativeLayout rlShareToFriends;
    private RelativeLayout rlHelp;
    private RelativeLayout rlAbout;
    private RelativeLayout rlQuitLogin;
    private RelativeLayout rlRestrictRemind;
    private RelativeLayout rlCheckUpdate;
    private RadioButton rbRestrictControl;

    /**
     * Runs on the main thread's looper; quit() posts what=0 here after the logout confirmation, so
     * the finish happens after the click callback has fully run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // The message is handled only after the OK callback returns, so logOut() has
                // already run when visibility is recomputed.
                setLogoutButtonState();
                IntentUtils.finishTopToBottom(SettingsActivity.this, null, null);
                break;
            case 1:
                if (AutoApplication.mSession.getUser() == null) {
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_settings_new);
        // Replaces a null share string on the application with an empty one so later readers of
        // this shared field get a non-null value.
        if (mAutoApplication.mShareContentString == null) {
            mAutoApplication.mShareContentString = "";
        }

        init();
    }

    private void init() {
        setTitleBar();
        rlRewardsPraise = (RelativeLayout) findViewById(R.id.goodLayout);
        rlShareToFriends = (RelativeLayout) findViewById(R.id.shareLayout);
        rlHelp = (RelativeLayout) findViewById(R.id.helpLayout);
        rlAbout = (RelativeLayout) findViewById(R.id.aboutLayout);
        rlQuitLogin = (RelativeLayout) findViewById(R.id.quitLayout);
        rlRestrictRemind=(RelativeLayout) findViewById(R.id.trafficControlLayout);
        rbRestrictControl=(RadioButton) findViewById(R.id.trafficControlRadioButton);
        rlCheckUpdate=(RelativeLayout) findViewById(R.id.rl_settings_activity_check_update);
        
        // Restores the toggle from the same "spPushLimit" key that changePushTrafficControl()
        // writes.
        rbRestrictControl.setChecked(SharedPreferenceHelper.getInstance(mAutoApplication).getBoolean("spPushLimit"));

        // The rate row is shown or removed according to the release flag; GONE also removes its
        // space from the layout.
        if (ReleaseModification.getGoodShow()) {
            rlRewardsPraise.setVisibility(View.VISIBLE);
        } else {
            rlRewardsPraise.setVisibility(View.GONE);
        }
        // Listeners are attached only after every row field is assigned, because setListener()
        // dereferences each one.
        setListener();
        setLogoutButtonState();
    }

    private void setTitleBar() {
        mTitleBar = (TitleNavBarView) findViewById(R.id.titlebar);
        mTitleBar.setMessage("设置");
        // An empty label with -1 is passed for the cancel button; tapping it leaves with the same
        // left-to-right transition as the back key.
        mTitleBar.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.finishLeftToRight(SettingsActivity.this, null, null);
            }
        });

        mTitleBar.setOkButtonVisibility(View.INVISIBLE);
    }

    private void setListener() {
        rlRewardsPraise.setOnClickListener(v->gotoGoodComment());
        rlShareToFriends.setOnClickListener(v->friendsShare());
        rlHelp.setOnClickListener(v->gotoHelp());
        rlAbout.setOnClickListener(v->gotoAbout());
        // Logs out the QQ login before the confirmation dialog appears, so that happens even if
        // the user then cancels.
        rlQuitLogin.setOnClickListener(v-> {
            LoginDialog.logoutQQ();
            quit();
        });
        rlRestrictRemind.setOnClickListener(v->changePushTrafficControl());
        // Passes true to the update check because the user asked for it explicitly from this row.
        rlCheckUpdate.setOnClickListener(v->UpdateUtil.checkUpdate(this, true));
        rlAbout.setOnLongClickListener(v -> {
                if (Version.DEBUG) {
                }
                return false;
        });
    }

    private void setLogoutButtonState() {
        if (AutoApplication.mSession.getUser() == null) {
            rlQuitLogin.setVisibility(View.GONE);
        } else {
            rlQuitLogin.setVisibility(View.VISIBLE);
        }
    }
    
    private void changePushTrafficControl(){
        // The whole row is clickable, so the radio button is flipped by hand; it does not toggle
        // off on its own.
        rbRestrictControl.setChecked(!rbRestrictControl.isChecked());
        // Persists the new state immediately so the next onCreate restores it in init().
        SharedPreferenceHelper.getInstance(mAutoApplication).save("spPushLimit", rbRestrictControl.isChecked());
        // Starts or cancels the limit push service to match the saved flag, keeping preference and
        // service in step.
        if(rbRestrictControl.isChecked()){
            mAutoApplication.startLimitPushService();
        }else{
            mAutoApplication.cancelLimitPushService();
        }
    }

    private void gotoGoodComment() {
        String url = "market://details?id=com.sohu.auto.helper";
        // Opens the store's market scheme page for this package; if starting that activity throws,
        // the catch falls back to the web store page.
        try {
            Uri uri = Uri.parse(url + "&feature=top-free");
            Intent viewIntent = new Intent();
            viewIntent.setData(uri);
            startActivity(viewIntent);
        } catch (Exception e) {
            String url1 = "https://play.google.com/store/apps/details?id=com.sohu.auto.helper";
            Uri uri = Uri.parse(url1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void friendsShare() {
        String weixinString = "车主必备神器丨全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！";
        // Builds one JSON payload holding per-platform titles and texts plus a landing link; a
        // JSONException only prints a trace, so a partly filled object is still shared.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentWeiBo", "搜狐违章查询 车主必备神器 | 全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！");
            jsonObject.put("titleWeiXin", "搜狐违章查询，又快又准，快下载试试！");
            jsonObject.put("titleWeiXinCircle", "搜狐违章查询，交管局官方数据，更能一键代缴，快下载试试！");
            jsonObject.put("content", weixinString);
            jsonObject.put("url", "http://share.example/public/landing.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UmengShare.share(this, jsonObject.toString(), new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

            }
        });
    }

    private void gotoHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    private void gotoAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void quit() {
        // The dialog has only an OK action here; dismissing it in any other way leaves the session
        // untouched.
        SimpleDialog.getCustomAlertDialog(this, R.style.CustomDialog).setTitle("温馨提示").setMessage("确定要退出当前账号吗？").setOkButton("确定", v -> {
            // Posted before logOut() but handled after it, since the handler runs on this same
            // thread once the callback ends.
            mHandler.sendEmptyMessage(0);
            AutoApplication.mSession.logOut();
            // Sets both application flags so the next query is treated as a first query and
            // everything is refreshed.
            mAutoApplication.firstQuery = true;
            mAutoApplication.shouldUpdateAll = true;
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can track time spent on
        // this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the screen closes with the left-to-right transition instead of
        // the default one.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            IntentUtils.finishLeftToRight(SettingsActivity.this, null, null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
