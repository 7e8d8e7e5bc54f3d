/*
 * Screen for changing the stored driver licence number. It fills the input from the application's
 * current user. When save is tapped it checks the entry against a digit pattern, and only a valid
 * entry is sent as an edit request with the user's said and field code 8. A success reply finishes
 * with RESULT_OK and the number in the Intent extra "licenceNumber". The activity does not write
 * the number back to the in-memory user. Cancel finishes with RESULT_CANCELED and no data.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.request.UserInfoEditorRequest;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response.UserInfoEditorResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditDriverLicenseActivity extends BaseActivity {
    private TitleNavBarView mTitleBar;
    private EditTextClearTwinkleView mLicenceNumberTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_driver_license);
        init();
    }

    private void init() {
        mTitleBar = (TitleNavBarView) findViewById(R.id.titleView);
        mLicenceNumberTextView = (EditTextClearTwinkleView) findViewById(R.id.licenceNumberTextView);
        // When no number is stored, the field is left empty.
        if (StringUtils.isNotEmpty(autoApplication.sUser.licneceNum)) {
            mLicenceNumberTextView.getEditText().setText(autoApplication.sUser.licneceNum);
        }
        setTitleBar();
    }

    private void setTitleBar() {
        mTitleBar.setMessage("编辑驾驶证号");
        mTitleBar.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.finishLeftToRight(EditDriverLicenseActivity.this, RESULT_CANCELED,
                        null);
            }
        });

        mTitleBar.setOkButton("保存", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failed check shows the inline error and sends nothing, so no request goes out
                // for an invalid entry.
                if (checkLicenceNumber()) {
                    updateLicenceNumber();
                } else {
                    mLicenceNumberTextView.showErrorMsg("请输入正确的驾驶证号");
                }
            }
        });
    }

    private void updateLicenceNumber() {
        // The number sent is read from the field at tap time. The reply arrives later through the
        // listeners below.
        ClientSession.getInstance().asynGetResponse(
                new UserInfoEditorRequest(autoApplication.sUser.said, 8, mLicenceNumberTextView
                        .getEditTextString()), new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        UserInfoEditorResponse resp = (UserInfoEditorResponse) response;
                        int status = resp.getStatus();
                        // Status 5 is checked first. It only posts message 4 to the base
                        // activity's handler, and the screen stays open.
                        if (resp.getStatus() == 5) {
                            handler.sendEmptyMessage(4);
                        } else {
                            if (status == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("licenceNumber", mLicenceNumberTextView
                                        .getEditTextString());
                                // Message 0 goes to the handler before the screen finishes. The
                                // result Intent reads the field again rather than reusing the
                                // value that was sent.
                                handler.sendEmptyMessage(0);
                                IntentUtils.finishLeftToRight(EditDriverLicenseActivity.this,
                                        RESULT_OK, intent);
                            } else if (4 == status) {
                                // Status 4 resends through the response with this same listener,
                                // so the retried reply comes back through this method and its
                                // branches.
                                resp.requestAgaint(resp.getResultJSONObject(), this);
                            } else {
                                // Any other status shows the server's error message as a toast and
                                // keeps the screen open for another try.
                                HandlerToastUI.getHandlerToastUI(EditDriverLicenseActivity.this,
                                        resp.getErrMsg());
                            }
                        }

                    }
                }, new IErrorListener() {

                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        // A null error response is ignored, so that failure shows nothing to the
                        // user.
                        if (errorResponse != null) {
                            HandlerToastUI.getHandlerToastUI(EditDriverLicenseActivity.this,
                                    errorResponse.getErrorDesc());
                        }
                    }
                });
    }

    /**
     * 校验驾驶证号的方法
     */
    private boolean checkLicenceNumber() {
        String licenceNumber = mLicenceNumberTextView.getEditTextString();
        // Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit or X/x.
        // Each alternative is anchored, so find() succeeds only on the whole string. Example:
        // "12345678901234567X" passes, a 16-digit string fails, and an empty string fails.
        String patternStr = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(licenceNumber);
        return matcher.find();
    }

}
