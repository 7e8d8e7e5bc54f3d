/*
 * Notification inbox screen that registers with the application as a message listener while it
 * exists, registering in onCreate and removing itself in onDestroy. Each arriving message,
 * whatever its type, posts an empty message 0 to handler, and InboxHandlerCallback reacts to it.
 * Back goes through returnToHome.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.service.MessageListener;
import com.umeng.analytics.MobclickAgent;

public class InboxActivity extends BaseActivity implements MessageListener {
    private ListView messageList;
    /**
     * Created with the activity, so its messages are delivered on the thread that builds the
     * activity, and InboxHandlerCallback handles them.
     */
    Handler handler = new Handler(new InboxHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.inbox_activity);

        initViews(mContext);
        // Must stay paired with the removal in onDestroy, or the application keeps a reference to
        // a finished activity and keeps calling it.
        autoApplication.addMessageListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no message arrives while the screen is being torn
        // down.
        autoApplication.removeMessageListener(this);
        super.onDestroy();
    }

    private void initViews(Context c) {
        messageList = (ListView) findViewById(R.id.inbox_content);
        initTitleBar();
        initList();
    }

    private void initTitleBar() {
        TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titlebar_header);
        titleNavBar.setTitle("通知栏");
        titleNavBar.setLeftButton("", -1, new InboxBackClickListener(this));
        titleNavBar.setRightButton("", R.drawable.titlenav_message_select,
                new InboxRightButtonListener(this));
    }

    private void initList() {
    }

    @Override
    public void onMessageArrived(int type) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed, and the screen leaves through returnToHome instead of the default
            // finish.
            returnToHome();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * When the home screen has not started (sMainActivityStart 0), InitActivity is started before this screen finishes. Otherwise the
     * screen only finishes.
     */
    final void returnToHome() {
        if (autoApplication.sMainActivityStart == 0) {
            Intent intent = new Intent();
            intent.setClass(this, InitActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void logMessage(String message) {
    }
}
