/*
 * Shows a captcha image for a violation search, lets the user type the code and hands the code
 * plus the captcha session to an OnClickListener. setYzmEditText stores the captcha URL and queues
 * getYZMImage, which downloads the image and session. The image reaches the view through the
 * handler, which scales it to the width of the captcha area. The refresh area fetches a new image
 * and session from the same URL, and the search button forwards only non-empty input before
 * closing the dialog. setYzmEditText must be called before any fetch, since getYZMImage builds its
 * request from mCaptchaUrl.
 */
package com.sohu.auto.helper.modules.home.violate.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.protocol.carbarn.GetPreventFrequentlyVisitYzmRequest;
import com.sohu.auto.helper.protocol.carbarn.GetPreventFrequentlyVisitYzmResponse;

/**
 * 输入验证码对话框
 */
public class PreventFrequentlyVisitYzmDialog extends Dialog {

    private EditText mVCodeEditText;
    private ImageView mVCodeImageView;
    private ViewGroup mVerCodeLayout;
    private ViewGroup mRefreshCodeLayout;
    private ImageView mVerificationCodeImageView;
    private Button mSearchViolateButton;
    private Button mCancelButton;
    private Context mContext;
    private AutoApplication mAutoApplication;
    /**
     * Receives the typed code and the session from the latest image fetch; if it stays null, the
     * search button only closes the dialog.
     */
    private OnClickListener mOkButtonListener;
    /**
     * 验证码会话
     */
    private String mYzmSession;
    /**
     * 验证码地址
     */
    public String mCaptchaUrl = null;

    public PreventFrequentlyVisitYzmDialog(Context context) {
        super(context);
        init(context);
    }

    public PreventFrequentlyVisitYzmDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public PreventFrequentlyVisitYzmDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     *            上下文
     */
    private void init(Context context) {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.dialog_yzm);
        mContext = context;
        mAutoApplication = (AutoApplication) mContext.getApplicationContext();
        // 验证码区域
        mVerCodeLayout = (ViewGroup) findViewById(R.id.verCodeLayout);
        mVerificationCodeImageView = (ImageView) findViewById(R.id.verificationCodeImageView);
        mVerificationCodeImageView.post(new Runnable() {

            @Override
            public void run() {
            }
        });
        // 验证码输入框
        mVCodeEditText = (EditText) findViewById(R.id.verificationCodeEditText);
        mVCodeImageView = (ImageView) findViewById(R.id.verificationCodeImageView);
        mRefreshCodeLayout = (ViewGroup) findViewById(R.id.refreshCodeLayout);
        mRefreshCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getYZMImage();
            }
        });

        // 取消按钮
        mCancelButton = (Button) findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        // 查询按钮
        mSearchViolateButton = (Button) findViewById(R.id.searchViolateButton);
        mSearchViolateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open with a toast; the session passed is whatever
                // the last completed image fetch stored, or null if none has completed.
                if (mVCodeEditText.getText().toString().length() != 0) {
                    if (mOkButtonListener != null) {
                        mOkButtonListener.onClickListener(view, mVCodeEditText.getText().toString(), mYzmSession);
                    }
                    cancel();
                } else {
                    HandlerToastUI.getHandlerToastUI(mContext, "验证码不能为空！");
                }

            }
        });
        TextView refreshCodeTextView = (TextView) findViewById(R.id.refreshCodeTextView);
        String htmlString = "<u>看不清，换一张</u>";
        refreshCodeTextView.setText(Html.fromHtml(htmlString));
    }

    /**
     * 参数设置
     *
     * @param captchaPrompt
     *            验证码输入提示
     * @param captchaUrl
     *            验证码url
     */
    public void setYzmEditText(String captchaPrompt, String captchaUrl) {
        mCaptchaUrl = captchaUrl;
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one newline is dropped, so Enter adds no line
                // break; pasted text that contains a newline among other characters is kept.
                if (source.toString().equals("\n")) {
                    return "";
                } else {
                    return source;
                }
            }
        };
        mVCodeEditText.setFilters(new InputFilter[] { inputFilter });
        if (captchaPrompt != null) {
            mVCodeEditText.setHint(captchaPrompt);
        }
        // Posting defers the first fetch to the UI queue; a View holds posted runnables until it
        // is attached, so the fetch starts once the dialog is shown.
        mVerCodeLayout.post(new Runnable() {

            @Override
            public void run() {
                getYZMImage();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Bound to the looper of the thread that creates the dialog, so messages sent from the network
     * callback in getYZMImage are handled on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
            // 获取验证码
            case 0:
                // 拿验证码区域的宽度
                int verCodeLayoutWidth = mVerCodeLayout.getWidth();
                // A null bitmap leaves the previous image and size in place.
                Bitmap bitmap = (Bitmap) message.obj;
                if (bitmap != null) {
                    // 原始宽高
                    int bitmapWidth = bitmap.getWidth();
                    Print.println("bitmapWidth : " + bitmapWidth);
                    // 合适缩放比例;
                    float scale = (float) verCodeLayoutWidth / (float) bitmapWidth;
                    Print.println("scale : " + scale);
                    // 根据缩放比例计算验证码实际高度
                    float verCodeHeight = bitmap.getHeight() * scale;
                    Print.println("verCodeHeight : " + verCodeHeight);
                    // 设置对应的值(达到与验证码区域一样的宽度)
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVCodeImageView
                    .getLayoutParams();
                    // The image is stretched to the area's full width with its aspect ratio kept;
                    // e.g. a 150×50 bitmap in a 600-pixel area gives scale 4.0 and height 200. The
                    // cast requires the image view's parent to be a LinearLayout.
                    layoutParams.width = verCodeLayoutWidth;
                    layoutParams.height = (int) verCodeHeight;
                    // 显示图片
                    mVCodeImageView.setImageBitmap(bitmap);
                    mVCodeImageView.setLayoutParams(layoutParams);
                }
                break;
            // 确定
            case 1:
                // Message 1 calls the listener with all-null arguments and then closes the dialog.
                if (mOkButtonListener != null) {
                    mOkButtonListener.onClickListener(null, null, null);
                }
                cancel();
                break;
            default:
                break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback, which
            // does nothing by default.
            return false;
        }
    });

    /**
     * 根据验证码的地址获取验证码的图片
     */
    private void getYZMImage() {
        GetPreventFrequentlyVisitYzmRequest captchaRequest = new GetPreventFrequentlyVisitYzmRequest(mCaptchaUrl);
        ClientSession.getInstance().asynGetResponse(captchaRequest, new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                Bitmap yzmBitmap = ((GetPreventFrequentlyVisitYzmResponse) response).bitmap;
                String yzmSession = ((GetPreventFrequentlyVisitYzmResponse) response).yzmSession;
                // The session is stored before the message is sent, so once the new image appears,
                // the search button passes the session that matches it.
                mYzmSession = yzmSession;
                Message msg = handler.obtainMessage(0, yzmBitmap);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 自定义按钮事件监听接口
     */
    public interface OnClickListener {
        /**
         * 自定义按钮事件监听方法
         *
         * @param view
         *            被点击的控件
         * @param vcode
         *            输入的验证码
         * @param cookie
         *            验证码会话
         */
        public void onClickListener(View view, String vcode, String cookie);
    }

    /**
     * 设置自定义OK按钮的事件监听
     *
     * @param onOkButtonListener
     */
    public void setOkButtonListener(OnClickListener onOkButtonListener) {
        // Replaces any earlier listener; both the search button and message 1 use it.
        mOkButtonListener = onOkButtonListener;
    }
}
