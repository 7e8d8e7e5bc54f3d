/*
 * Shows a captcha image with an input field and a change button inside the base dialog. Callers
 * supply the image through withCaptchaImage and the refresh action through onRefreshCaptcha, and
 * read the typed answer with getCaptcha. Showing the dialog and tapping the input each log an
 * analytics event.
 */
package com.sohu.auto.helpernew.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sohu.auto.helper.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 验证码
 */
public class CaptchaDialog extends BaseSimpleDialog {
    private Context mContext;
    ImageView ivCaptcha;
    Button btChangeCaptcha;
    EditText etCaptcha;

    public CaptchaDialog(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.dialog_captcha, null);
        ivCaptcha = (ImageView) view.findViewById(R.id.iv_captcha_dialog_captcha);
        btChangeCaptcha = (Button) view.findViewById(R.id.bt_captcha_dialog_change_captcha);
        etCaptcha = (EditText) view.findViewById(R.id.et_captcha_dialog_captcha);
        etCaptcha.setOnClickListener((v)->{
            MobclickAgent.onEvent(mContext, "WZ_ViolationDetail_CaptchaInput");
        });
        withContentView(view);
    }

    public CaptchaDialog withCaptchaImage(Bitmap bitmap){
        ivCaptcha.setImageBitmap(bitmap);
        return this;
    }

    public CaptchaDialog onRefreshCaptcha(View.OnClickListener onClickListener){
        btChangeCaptcha.setOnClickListener(onClickListener);

        return this;
    }

    public String getCaptcha(){
        // Returns the text exactly as typed, with no trimming.
        return etCaptcha.getText().toString();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing after dismissal means the next show starts with an empty input, so getCaptcha
        // must be read before dismiss.
        etCaptcha.setText("");
    }

    @Override
    public void show() {
        super.show();
        MobclickAgent.onEvent(mContext, "WZ_ViolationDetail_CaptchaPopup");
    }
}
