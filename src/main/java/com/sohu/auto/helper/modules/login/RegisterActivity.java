/*
 * Drives phone-number registration followed by automatic login. The code link sends a
 * verification-code request and the register button sends a registration request. Each request is
 * repeated once with the server's time when its response flags it. Every network callback reports
 * back by posting a numbered message to mHandler, which owns all view updates and dialogs. A
 * successful registration (message 8) runs the login flow, which saves the credentials, fetches
 * the car list and closes the screen. A 60-second resend countdown keeps its start in CountDown's
 * static last-click time, so reopening the screen mid-countdown resumes it.
 */
package com.sohu.auto.helper.modules.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.widget.CustomWrapTextView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.pushswitcher.PushSwitcher;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.login.LoginRequest;
import com.sohu.auto.helper.protocol.login.LoginResponse;
import com.sohu.auto.helper.protocol.register.GetVerificationCodeRequest;
import com.sohu.auto.helper.protocol.register.GetVerificationCodeResponse;
import com.sohu.auto.helper.protocol.register.PhoneRegisterRequest;
import com.sohu.auto.helper.protocol.register.PhoneRegisterResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mContext, mStateAlert, autoApplication and getResString are inherited, and getCarList overrides
 * an inherited method.
 */
public class RegisterActivity extends BaseActivity {

    private RelativeLayout mMailboxRegisterRelativeLayout;
    private RelativeLayout mPhoneRegisterRelativeLayout;
    private LinearLayout mPhoneRegisterViewLayout;
    private Button mPhoneMessageButton;
    private EditTextClearView mPhoneNumber;
    private EditTextClearView mPhonePassword;
    private EditTextClearView mVerifCode;
    private TextView mGetVerifCode;
    private TextView mInvalidButton;
    /**
     * Starts as a fresh timer so that a countdown resumed through message 7 can schedule mTask on
     * it. Message 4 cancels and replaces it, because a cancelled java.util.Timer accepts no more
     * tasks, and mTask cancels it when the 60 seconds run out.
     */
    private Timer mTimer = new Timer();
    /**
     * Millisecond time the current countdown started, copied from CountDown.lastClickTime. mTask
     * and message 5 measure elapsed time from it, and it is read on the timer thread as well as on
     * the handler's thread.
     */
    private long lastClickTime;
    private String mDialogMessageString;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        // init must follow setContentView because every view lookup in it uses findViewById.
        init(mContext);
    }

    private void init(Context context) {
        // Copying the shared start time before any message is handled lets a resumed countdown
        // continue from the original request. A start 20,000 ms ago makes the first tick, one
        // second later, show 60 - 21 = 39 seconds left.
        lastClickTime = CountDown.lastClickTime;
        
        mPhoneRegisterViewLayout = (LinearLayout) findViewById(R.id.phoneRegisterViewLayout);
        mPhoneRegisterViewLayout.setVisibility(View.VISIBLE);
        
        mMailboxRegisterRelativeLayout = (RelativeLayout) findViewById(R.id.mailboxRegisterRelativeLayout);
        mPhoneRegisterRelativeLayout = (RelativeLayout) findViewById(R.id.phoneRegisterRelativeLayout);
        mPhoneMessageButton = (Button) findViewById(R.id.phoneMessageButton);
        mPhoneNumber = (EditTextClearView) findViewById(R.id.phone_number);
        mPhonePassword = (EditTextClearView) findViewById(R.id.phone_password);
        mVerifCode = (EditTextClearView) findViewById(R.id.verif_code);
        mGetVerifCode = (TextView) findViewById(R.id.get_verif_code);
        mInvalidButton = (TextView) findViewById(R.id.invalid_get_verif);
        CustomWrapTextView myCustomWrapTextView = (CustomWrapTextView) findViewById(R.id.phoneTipsTextView);
        myCustomWrapTextView
                .setCustomWrapTextView("注册成功后您将拥有一个以您的手机号为邮箱名的搜狐用户账号，如13911111111@sohu.com");
        // The countdown label stays hidden until message 4 or 7 shows it in place of the get-code
        // link.
        mInvalidButton.setVisibility(View.GONE);
        mPhoneRegisterViewLayout.setVisibility(View.VISIBLE);
        setTitleNavBar();
        setListener();
        // When the check on this class's name is false, message 7 is queued and handled after
        // onCreate returns. It shows the countdown label and resumes ticking on the existing
        // timer.
        if(!CountDown.isPassBy(this.getClass().getName()))
        {
            mHandler.sendEmptyMessage(7);
        }
    }

    private void setTitleNavBar() {
        TitleNavBarView mTitle = (TitleNavBarView) findViewById(R.id.registerTitleNavBarView);
        mTitle.setMessage("注册");
        // Cancel finishes with no result code, while the successful login path passes -1.
        mTitle.setCancelButton("", -1, new View.OnClickListener() {
            public void onClick(View v) {
                IntentUtils.finishTopToBottom(RegisterActivity.this, null, null);
            }
        });
        mTitle.setOkButtonVisibility(View.INVISIBLE);
    }

    private void setListener() {
        mPhoneMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileRegister();
            }
        });
        mGetVerifCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });
    }

    private void onRegister() {
        StringBuffer stringBuffer = new StringBuffer();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = true;
        // Back always ends the screen with result code 0 and returns true, so the key counts as
        // handled. Other keys get the default handling, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            IntentUtils.finishTopToBottom(this, 0, null);
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;

    }

    /**
     * Second attempt for the verification code, carrying the server time taken from the first
     * response. Any success starts the countdown through message 4 without checking the flag
     * again, and an error with a description becomes a toast through message 3.
     */
    private void getVerificationCode(String serviceTime) {
        
        GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest(mPhoneNumber.getEditText().getText().toString(), serviceTime);
        ClientSession.getInstance().asynGetResponse(getVerificationCodeRequest, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {
                mHandler.sendEmptyMessage(4);
            }
        }, new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {
                if (null != errorResponse) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, errorResponse.getErrorDesc()));
                }
            }
        });
    }
    
    /**
     * First attempt, sending only the phone number exactly as typed. When the response's
     * mSystemTime flag is set, the request is resent once with mServiceTime through the overload
     * above; otherwise the code counts as sent and message 4 starts the countdown. A null
     * errorResponse posts nothing.
     */
    private void getVerificationCode() {
        
        GetVerificationCodeRequest getVerificationCodeRequest = new GetVerificationCodeRequest(mPhoneNumber.getEditText().getText().toString());
        ClientSession.getInstance().asynGetResponse(getVerificationCodeRequest, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {
                boolean isSystemTime = ((GetVerificationCodeResponse) response).mSystemTime;
                String systemTime = ((GetVerificationCodeResponse) response).mServiceTime;

                if (isSystemTime) {
                    getVerificationCode(systemTime);
                } else {
                    mHandler.sendEmptyMessage(4);
                }

            }
        }, new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {
                if (null != errorResponse) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, errorResponse.getErrorDesc()));
                }
            }
        });
    }
    
    /**
     * Delegates to phoneRegister, which reads the registration inputs itself.
     */
    private void mobileRegister() {
        StringBuffer stringBuffer = new StringBuffer();
        phoneRegister();
    }
    
    /**
     * Returns true only when the SIM state is READY. Any exception from the telephony lookup is
     * printed and yields false.
     */
    public boolean isCanUseSim() {
        try {
            TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
           if(TelephonyManager.SIM_STATE_READY == mgr.getSimState()){
                 return true;
           }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return false;
     }
    
    /**
     * Sends the number, verification code and password as typed. As with the code request, a set
     * mSystemTime flag makes it resend once with the server time; otherwise message 8 treats
     * registration as done and starts login.
     */
    private void phoneRegister() {
        PhoneRegisterRequest phoneRegisterRequest = new PhoneRegisterRequest(mPhoneNumber.getEditText().getText().toString(), mVerifCode.getEditText().getText().toString(), mPhonePassword.getEditText().getText().toString());
        ClientSession.getInstance().asynGetResponse(phoneRegisterRequest, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {

                boolean isSystemTime = ((PhoneRegisterResponse) response).mSystemTime;
                String systemTime = ((PhoneRegisterResponse) response).mServiceTime;
                if (isSystemTime) {
                    phoneRegister(systemTime);
                } else {
                    mHandler.sendEmptyMessage(8);
                }
            }
        }, new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {
                if (null != errorResponse) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, errorResponse.getErrorDesc()));
                }

            }
        });
    }
    
    /**
     * Retry carrying the server time. It reads the three fields again, so edits made between the
     * two requests are what gets sent. Any success posts message 8.
     */
    private void phoneRegister(String serviceTime) {
        PhoneRegisterRequest phoneRegisterRequest = new PhoneRegisterRequest(mPhoneNumber.getEditText().getText().toString(), mVerifCode.getEditText().getText().toString(), mPhonePassword.getEditText().getText().toString(), serviceTime);
        ClientSession.getInstance().asynGetResponse(phoneRegisterRequest, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {

                mHandler.sendEmptyMessage(8);
            }
        }, new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest orignalRequest, ControlRunnable orignalRunnable) {
                if (null != errorResponse) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, errorResponse.getErrorDesc()));
                }

            }
        });
    }
    
    /**
     * Logs in after registration with the same number and password fields. Without a network
     * (netWorkStatus returns -1) it only toasts, and an empty number or password posts message 3
     * with the matching text. Otherwise the credentials are placed on the ClientSession singleton
     * before any request is sent, and a per-user SettingsUtil replaces the application-wide one.
     */
    private void onLogin() {

        if (-1 == ToolUtil.netWorkStatus(mContext)) {
            HandlerToastUI.getHandlerToastUI(mContext,
                    getString(R.string.err_client_net));
        } else {
            if (mPhoneNumber.getEditText().getText().toString().equals("")) {
                Message msg = mHandler.obtainMessage(3,
                        getResString(R.string.login_no_username));
                mHandler.sendMessage(msg);
            } else if (mPhonePassword.getEditText().getText().toString().equals("")) {
                Message msg = mHandler.obtainMessage(3,
                        getResString(R.string.login_no_password));
                mHandler.sendMessage(msg);
            } else {

                ClientSession.getInstance().setUserName(mPhoneNumber.getEditText().getText().toString());
                ClientSession.getInstance().setPassword(mPhonePassword.getEditText().getText().toString());

                autoApplication.sSettingsUtil = new SettingsUtil(mContext,
                        mPhoneNumber.getEditText().getText().toString());

                // A user whose firstLogin flag is not yet set, on a device with anonymous cars,
                // goes through checkUserPassWord so that the sync question can be asked. Everyone
                // else logs in directly with flag 1.
                if (!autoApplication.sSettingsUtil
                        .getBoolean("firstLogin")
                        && ConfigManager
                                .getInstance(this)
                                .loadBoolean("haveAnonymityCar")) {
                    // 新登录的账号需要合并匿名车辆
                    checkUserPassWord(1);
                } else {
                    // 老账号只需要进行普通登录
                    sendLogin(1);
                }
            }
        }

    }
    
    /**
     * Verifies the account before asking about merging; success posts message 1, whose dialog then
     * calls sendLogin. Failure clears the session credentials and toasts the server description,
     * or the generic network text when the description is empty. The wait dialog stays up behind
     * the sync dialog, because message 1 does not hide it.
     */
    private void checkUserPassWord(int isMerge) {

        mStateAlert.showWaitDialog("正在登录...");
        ClientSession.getInstance().asynGetResponse(new LoginRequest(isMerge),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response,
                            BaseHttpRequest orignalRequest,
                            ControlRunnable orignalRunnable) {
                        // 询问是否同步车辆
                        mHandler.sendEmptyMessage(1);
                    }
                }, new IErrorListener() {
                    @Override
                    public void onError(ErrorResponse errorResponse,
                            BaseHttpRequest orignalRequest,
                            ControlRunnable orignalRunnable) {
                        if (null != errorResponse) {
                            ClientSession.getInstance().setUserName(null);
                            ClientSession.getInstance().setPassword(null);
                            if (errorResponse.getErrorDesc() != null
                                    && !errorResponse.getErrorDesc().equals("")) {
                                Message msg = mHandler.obtainMessage(
                                        3,
                                        errorResponse.getErrorDesc());
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage(
                                        3,
                                        getResString(R.string.err_net));
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }
    
    /**
     * On success it closes push, marks this user as having logged in, turns off anonymous mode,
     * enables auto-login, keeps the returned user when present and calls loginResult(0). On
     * failure the session credentials are cleared. Error type 2200 shows the fixed login-error
     * string; any other type shows the server description or, when that is empty, the network
     * text.
     */
    private void sendLogin(int isMerge) {
        mStateAlert.showWaitDialog("正在登录...");
        ClientSession.getInstance().asynGetResponse(new LoginRequest(isMerge),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response,
                            BaseHttpRequest orignalRequest,
                            ControlRunnable orignalRunnable) {

                        PushSwitcher.getPushSwitcher(autoApplication)
                                .closePush();
                        autoApplication.sSettingsUtil.putBoolean(
                                "firstLogin", true);
                        ConfigManager.getInstance(mContext).putBoolean(
                                "anonymity", false);
                        autoApplication.sSettingsUtil.setFlagAutologin(true);
                        LoginResponse mLoginResponse = (LoginResponse) response;
                        if (mLoginResponse.user != null) {
                            autoApplication.sUser = mLoginResponse.user;
                        }
                        loginResult(0);
                    }
                }, new IErrorListener() {
                    @Override
                    public void onError(ErrorResponse errorResponse,
                            BaseHttpRequest orignalRequest,
                            ControlRunnable orignalRunnable) {
                        if (null != errorResponse) {
                            ClientSession.getInstance().setUserName(null);
                            ClientSession.getInstance().setPassword(null);

                            if (errorResponse.getErrorType() == 2200) {
                                Message msg = mHandler.obtainMessage(
                                        3,
                                        getResString(R.string.login_error));
                                mHandler.sendMessage(msg);
                            } else {
                                if (errorResponse.getErrorDesc() != null
                                        && !errorResponse.getErrorDesc()
                                                .equals("")) {
                                    Message msg = mHandler.obtainMessage(
                                            3,
                                            errorResponse.getErrorDesc());
                                    mHandler.sendMessage(msg);
                                } else {
                                    Message msg = mHandler.obtainMessage(
                                            3,
                                            getResString(R.string.err_net));
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                });
    }
    
    /**
     * Loads the account's cars into the shared application list. When the inform setting is on, it
     * restarts the message service and push, which message 2 and sendLogin stopped. Error type
     * 100005 empties the list; other errors leave it unchanged.
     */
    @Override
    public void getCarList() {
        ListCarRequest mListCarRequest = new ListCarRequest();
        ClientSession.getInstance().asynGetResponse(mListCarRequest,
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response,
                            BaseHttpRequest orignalRequest,
                            ControlRunnable orignalRunnable) {
                        ListCarResponse carListResponse = (ListCarResponse) response;
                        List<Car> carList = carListResponse.carList;

                        autoApplication.sCarArrayList.clear();
                        // Copies in reverse order. For [A, B, C], i=2 puts C at 0, i=1 puts B at 1
                        // and i=0 puts A at 2, giving [C, B, A].
                        for (int i = carList.size() - 1, j = 0; i >= 0; i--, j++) {
                            autoApplication.sCarArrayList
                                    .add(j, carList.get(i));
                        }
                        if (autoApplication.sSettingsUtil.getInform()) {
                            autoApplication.startMessageService();
                            PushSwitcher.getPushSwitcher(autoApplication)
                                    .openPush();
                        }

                    }
                }, new IErrorListener() {
                    @Override
                    public void onError(ErrorResponse errorResponse,
                            BaseHttpRequest orignalRequest,
                            ControlRunnable orignalRunnable) {
                        if (null != errorResponse) {
                            if (errorResponse.getErrorType() == 100005) {
                                autoApplication.sCarArrayList.clear();
                            }
                        }
                    }
                }, null);
    }
    
    /**
     * Case 0 is the success path from sendLogin. It saves the number and password under fixed keys
     * and again under the number itself, restores the per-user admin code and name, then posts
     * message 2. Cases 1 to 4 and 6 post fixed error texts through message 3. Case 7 clears the
     * session's user name and session id and restores the admin fields. Other codes do nothing.
     */
    private void loginResult(int loginType) {
        switch (loginType) {
            case 0:
                ConfigManager
                        .getInstance(mContext)
                        .putString("userid",
                                mPhoneNumber.getEditText().getText().toString());

                ConfigManager
                        .getInstance(mContext)
                        .putString("password",
                                mPhonePassword.getEditText().getText().toString());

                ConfigManager
                        .getInstance(mContext)
                        .putString(mPhoneNumber.getEditText().getText().toString(),
                                mPhonePassword.getEditText().getText().toString());

                // An empty stored code resets both admin fields to "", so the previous user's
                // values do not carry over.
                if (!autoApplication.sSettingsUtil
                        .getString("adminCode").equals("")) {
                    autoApplication.sAdminCode = autoApplication.sSettingsUtil
                            .getString("adminCode");
                    autoApplication.sAdminName = autoApplication.sSettingsUtil
                            .getString("adminName");
                } else {
                    autoApplication.sAdminCode = "";
                    autoApplication.sAdminName = "";
                }

                mHandler.sendEmptyMessage(2);

                break;
            case 1:
                Message msg = mHandler.obtainMessage(
                        3, "参数错误");
                mHandler.sendMessage(msg);
                break;
            case 2:
                msg = mHandler.obtainMessage(3,
                        "验证码错误");
                mHandler.sendMessage(msg);
                break;
            case 3:
                msg = mHandler.obtainMessage(3,
                        "用户名密码不匹配");
                mHandler.sendMessage(msg);
                break;
            case 4:
                msg = mHandler.obtainMessage(3,
                        "外域用户未激活");
                mHandler.sendMessage(msg);
                break;
            case 6:
                msg = mHandler.obtainMessage(3,
                        "校验失败");
                mHandler.sendMessage(msg);
                break;
            case 7:
                ClientSession.getInstance().setUserName(null);
                ClientSession.getInstance().setSessionId(null);
                if (!autoApplication.sSettingsUtil
                        .getString("adminCode").equals("")) {
                    autoApplication.sAdminCode = autoApplication.sSettingsUtil
                            .getString("adminCode");
                    autoApplication.sAdminName = autoApplication.sSettingsUtil
                            .getString("adminName");
                } else {
                    autoApplication.sAdminCode = "";
                    autoApplication.sAdminName = "";
                }

                break;
        }
    }
    
    /**
     * Shows the text of a what-1 message as a toast through HandlerToastUI; other codes are
     * ignored.
     */
    Handler errorHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    HandlerToastUI.getHandlerToastUI(mContext,
                            (String) message.obj);
                    break;
            }
        }
    };
    /**
     * Every callback in this class ends up here. A Handler built without a Looper binds to the
     * thread that creates the activity, which is the main thread, so view changes run there.
     * Codes: 0 alert, 1 sync dialog, 2 login finished, 3 error toast, 4 countdown start, 5 tick, 6
     * countdown end, 7 countdown resume, 8 registration done. It always returns true.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
            case 0:
                mStateAlert.hidenWaitDialog();
                mStateAlert.showAlert((String) message.obj);
                break;
            case 1:
                // Choosing sync sends isMerge 0, and cancelling sends 1; both paths log in, and
                // they differ only in that flag.
                CustomAlertDialog
                        .getCustomAlertDialog(mContext, R.style.CustomDialog)
                        .setTitle("车辆同步")
                        .setMessage("是否将您之前添加的车辆同步到您当前账号内？")
                        .setOkButton("同步", new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                sendLogin(0);
                            }
                        }).setCancelButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                sendLogin(1);
                            }
                        }).show();

                break;
            case 2:
                mStateAlert.hidenWaitDialog();
                autoApplication.stopMessageService();
                // The car-list request is only started here. The screen finishes with result -1 at
                // once, so the list fills in after the activity is gone.
                getCarList();
                IntentUtils.finishTopToBottom(RegisterActivity.this, -1, null);
                break;
            case 3: {
                // The wait dialog is hidden first because login errors arrive here while it is
                // still showing.
                mStateAlert.hidenWaitDialog();
                String errorMessage = (String) message.obj;
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
                        .show();
            }
                break;
            case 4:// 验证码已发送后开启倒计时
            {
                mGetVerifCode.setVisibility(View.GONE);
                mInvalidButton.setVisibility(View.VISIBLE);
                long currentTime = System.currentTimeMillis();
                // Storing the start in CountDown as well as in the field lets a newly opened
                // screen resume from it.
                CountDown.setLastClickTime(currentTime);
                lastClickTime = CountDown.lastClickTime;
                // 上一次倒计时结束时计时器已被取消，需换用新的计时器
                mTimer.cancel();
                mTimer = new Timer();
                // A wrapper is scheduled instead of mTask because a TimerTask can be scheduled
                // only once, and mTask may already have been scheduled by message 7. The wrapper
                // runs mTask's body every second after a one-second delay.
                mTimer.schedule(new TimerTask() {
                    public void run() {
                        mTask.run();
                    }
                }, 1000, 1000);
            }
                break;
            case 5:// 倒计时
            {
                long currentTime = (Long)message.obj;
                // Remaining whole seconds are 60 minus the elapsed seconds, using integer
                // division. With 12,500 ms elapsed the division gives 12, so the label shows 48.
                String str = "重新获取" + String.valueOf(60L - ((currentTime - lastClickTime) / 1000)) + "秒";
                mInvalidButton.setText(str);
            }
                break;
            case 6:// 倒计时结束
            {
                mGetVerifCode.setVisibility(View.VISIBLE);
                mInvalidButton.setVisibility(View.GONE);
            }
                break;
            case 7:// 进入界面时倒计时未结束，继续倒计时
            {
                mGetVerifCode.setVisibility(View.GONE);
                mInvalidButton.setVisibility(View.VISIBLE);
                // This schedules mTask itself on the initial timer, so it must be the first
                // scheduling of both; message 4 later goes through a wrapper.
                mTimer.schedule(mTask, 1000, 1000);
            }
                break;
            case 8:// 注册成功后登录
            {
                // Login starts only after registration succeeded, reusing the entered number and
                // password.
                onLogin();
            }
                break;

            }
            return true;
        }
    });
    
    /**
     * Runs on the timer thread, so it only posts messages and never touches views. While fewer
     * than 60,000 ms have passed since lastClickTime, it posts message 5 with the current time.
     * After that it cancels the timer, resets the shared start to 0 and posts message 6 to restore
     * the link.
     */
    TimerTask mTask = new TimerTask() {
        public void run() {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastClickTime) < (60 * 1000)) {
                mHandler.sendMessage(mHandler.obtainMessage(
                        5, currentTime));
            } else {
                mTimer.cancel();
                CountDown.setLastClickTime(0);
                mHandler.sendEmptyMessage(6);
            }
        }
    };
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from posting to the handler after the screen is gone. The start
        // time in CountDown is left as it is, so a later visit can resume the countdown.
        mTimer.cancel();
        super.onDestroy();
    }

}
