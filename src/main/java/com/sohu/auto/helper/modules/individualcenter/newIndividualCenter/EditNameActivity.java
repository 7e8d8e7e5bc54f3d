/*
 * Screen for editing the user's nickname. It fills the input from the stored user, checks the
 * entry when save is tapped, and sends it with the said and field code 2. A success reply finishes
 * with RESULT_OK and the "name" extra. Unlike the licence and gender screens, a success posts no
 * message to the base handler before finishing. The stored user is not updated here. Cancel
 * finishes with no result code and no data.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class EditNameActivity extends BaseActivity {
    private TitleNavBarView mTitleNavBarView;
    private EditTextClearTwinkleView mMyNameTextView;
    private TextView mDescTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        init();
    }

    private void init() {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
        mMyNameTextView = (EditTextClearTwinkleView) findViewById(R.id.myNameTextView);
        // The hint appears only while the field is empty, which is the case when no stored
        // nickname is filled in below.
        mMyNameTextView.getEditText().setHint(R.string.name_null_string);
        if (StringUtils.isNotEmpty(autoApplication.sUser.nickName)) {
            mMyNameTextView.getEditText().setText(autoApplication.sUser.nickName);
        }
        mDescTextView = (TextView) findViewById(R.id.descTextView);
        mDescTextView.setText(R.string.name_style_desc);
        setTitleBar();
    }

    private void setTitleBar() {
        mTitleNavBarView.setMessage("编辑昵称");
        mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.finishLeftToRight(EditNameActivity.this, null, null);
            }
        });
        mTitleNavBarView.setOkButton("保存", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An invalid name shows the error message from resources inline and sends no
                // request.
                if (checkName()) {
                    updateNickname();
                } else {
                    mMyNameTextView.showErrorMsg(getResString(R.string.name_error_msg));
                }
            }
        });
    }

    /**
     * Sends the current field text. The name placed in the result Intent is read from the field
     * again when the reply arrives.
     */
    private void updateNickname() {
        // 调用网络接口请求更新昵称显示
        ClientSession.getInstance().asynGetResponse(
                new UserInfoEditorRequest(autoApplication.sUser.said, 2, mMyNameTextView
                        .getEditTextString()), new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        UserInfoEditorResponse resp = (UserInfoEditorResponse) response;
                        int status = resp.getStatus();
                        // Status 5 only posts message 4 to the base handler, and the screen stays
                        // open.
                        if (resp.getStatus() == 5) {
                            handler.sendEmptyMessage(4);
                        } else {
                            if (status == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("name", mMyNameTextView.getEditTextString());
                                IntentUtils
                                        .finishLeftToRight(EditNameActivity.this, RESULT_OK, intent);
                            } else if (4 == status) {
                                // Status 4 resends with this same listener, so the reply to the
                                // retry goes back through these branches.
                                resp.requestAgaint(resp.getResultJSONObject(), this);
                            } else {
                                // Any other status shows the server message as a toast and leaves
                                // the input open for correction.
                                HandlerToastUI.getHandlerToastUI(EditNameActivity.this,
                                        resp.getErrMsg());
                            }
                        }

                    }
                }, new IErrorListener() {

                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        // A null error response shows nothing to the user.
                        if (errorResponse != null) {
                            HandlerToastUI.getHandlerToastUI(EditNameActivity.this,
                                    errorResponse.getErrorDesc());
                        }
                    }
                });
    }

    private boolean checkName() {
        String name = mMyNameTextView.getEditTextString();
        // Allows 2 to 20 characters. Each one must be a CJK ideograph in U+4E00 to U+9FA5, an
        // ASCII letter or digit, an underscore, whitespace or a hyphen. The anchors make find()
        // test the whole string. Example: "ab_1" passes, "a" is too short, "ab!" fails on the '!',
        // and 21 letters fail on length. Two spaces also pass, because \s counts as whitespace.
        String patternStr = "^[\u4e00-\u9fa5a-zA-Z0-9_\\s\\-]{2,20}$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }

}
