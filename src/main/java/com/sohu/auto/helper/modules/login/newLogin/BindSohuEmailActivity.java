/*
 * Reuses the Sohu login screen from LoginActivitySohu to bind a Sohu email account to the current
 * user instead of logging in. It relabels the login button as "bind" and routes that button's
 * click to bindSohu. Once the typed name passes isEmail, the name and password are sent in a
 * BindRequest. Status 0 posts message 1 to the local mHandler, which records the email on the
 * shared user and closes the screen. The name and password fields, isEmail and the layout all come
 * from the parent.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.protocol.login.newLogin.BindRequest;
import com.sohu.auto.helper.protocol.login.newLogin.BindResponse;
import com.sohu.auto.helper.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindSohuEmailActivity extends LoginActivitySohu {

    private Button loginSohuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class never calls setContentView, so the parent's onCreate must already have set
        // the layout that holds this button.
        loginSohuButton = (Button) findViewById(R.id.login_sohu_button);
        loginSohuButton.setText(getString(R.string.bind));
    }

    /**
     * Replaces the parent's click handling without calling super, so clicks on any other view that
     * arrive here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_sohu_button:
                bindSohu();
                break;

            default:
                break;
        }
    }

    private void bindSohu() {
        // A name that fails the email check only shows an error on the name field; no request is
        // sent.
        if (!isEmail(getLoginName())) {
            loginSohuName.showErrorMsg(getString(R.string.sohu_login_formate_err));
        } else {
            
            // Only a response listener is supplied, so this class shows nothing for transport
            // failures.
            ClientSession.getInstance().asynGetResponse(
                new BindRequest(getSohuBindParams()), new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        BindResponse bindResponse = (BindResponse) response;
                        if (bindResponse.getStatus() == 5) {
                            handler.sendEmptyMessage(4);
                        } else if (bindResponse.getStatus() == 0) {
                            // Success is forwarded to mHandler rather than handled in the
                            // callback. That handler is created in a field initializer with no
                            // Looper argument, so it runs on the thread that constructed the
                            // activity.
                            mHandler.sendEmptyMessage(1);
                        }else{
                            HandlerToastUI.getHandlerToastUI(BindSohuEmailActivity.this, bindResponse.getErrMsg());
                        }
                    }
                }, null, null);
        }
    }

    /**
     * accountType "4", appType "2" and t "1" are fixed. accountId and password carry the typed
     * name and password, while token, expiresIn and code are sent as empty strings.
     */
    private List<NameValuePair> getSohuBindParams() {
        List<NameValuePair> myList = new ArrayList<NameValuePair>();
        myList.add(new BasicNameValuePair("accountType", "4"));
        myList.add(new BasicNameValuePair("said", autoApplication.sUser.said));
        myList.add(new BasicNameValuePair("appType", "2"));
        myList.add(new BasicNameValuePair("accountId", getLoginName()));
        myList.add(new BasicNameValuePair("token", ""));
        myList.add(new BasicNameValuePair("expiresIn", ""));
        myList.add(new BasicNameValuePair("password", getLoginPwd()));
        myList.add(new BasicNameValuePair("code", ""));
        myList.add(new BasicNameValuePair("t", "1"));
        return myList;
    }

    /**
     * Handles only message 1; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The name is read from the field when the message is handled, not when the
                    // request was sent.
                    String sohuEmail = getLoginName();
                    autoApplication.sUser.isBindSohu = true;
                    autoApplication.sUser.sohuEmail = sohuEmail;
                    IntentUtils.finishTopToBottom(BindSohuEmailActivity.this, null, null);
                    break;
            }
            return false;
        }
    });

    private String getLoginName() {
        return loginSohuName.getEditTextString();
    }

    private String getLoginPwd() {
        return loginSohuPwd.getEditTextString();
    }

    /**
     * Overrides the parent's title setup: the left "cancel" button finishes without a result, and
     * the right button is cleared.
     */
    @Override
    protected void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.newRegisterTitleNavBarView);
        titleNavBarView.setMessage(getResString(R.string.bind_sohu_title));
        titleNavBarView.setCancelButton(getResString(R.string.cancle), -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.finishTopToBottom(BindSohuEmailActivity.this, null, null);
            }
        });
        titleNavBarView.setOkButton(null, -1, null);
    }
}
