/*
 * Collects a free-text error report of at most 200 characters and sends it as feedback through
 * MaintenanceNetwork. onCreate reads a header string from the launching intent, wires the back and
 * submit buttons, and attaches a watcher that trims over-long input and refreshes two counter
 * views. On submit, non-empty text is prefixed with the header and posted. A successful reply
 * shows a toast and closes the screen, while a failure only hands the error to ResponseMsgUtils.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.entity.FeedBack;
import com.sohu.auto.helpernew.network.service.MaintenanceNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ReportErrorActivity
 */
public class ReportErrorActivity extends BaseActivity implements View.OnClickListener {
    // InputArea
    EditText etInputArea;
    TextView tvTextCountInput; // 输入字符计时器
    TextView tvTextCount; // 剩余可输入字符
    // Submit Button
    Button btSubmit;

    String mErrorHeader; // 传来的字符串头部
    public static final String INTENT_EXTRA_ERROR_HEADER = "errorHeader";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_error);

        // The launching intent must carry a Bundle extra under "bundle", because getBundleExtra
        // returns null when it is absent and this call would then throw.
        mErrorHeader = getIntent().getBundleExtra("bundle").getString(INTENT_EXTRA_ERROR_HEADER);
        // ActionBar.
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.report_error_activity_title);
        // 输入字符监听
        etInputArea = (EditText) findViewById(R.id.et_input_area);
        // The watcher reads tvTextCount and tvTextCountInput, which are only looked up below, so
        // both must be bound before the user first changes the text.
        etInputArea.addTextChangedListener(new TextWatcher() {
            private int maxLen = 200;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = etInputArea.getText();
                int len = editable.length();

                // Pasting 20 characters into 190 existing ones gives 210, so the text is cut to
                // its first 200 characters and the cursor is kept where it was, clamped to 200.
                if (len > this.maxLen) {
                    HandlerToastUI.getHandlerToastUI(ReportErrorActivity.this, getResString(R.string.report_error_activity_toast));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取新字符串
                    String newStr = str.substring(0, this.maxLen);
                    // setText fires onTextChanged again, but that pass sees exactly 200 characters
                    // and skips this branch.
                    etInputArea.setText(newStr);
                    // Re-read the Editable after setText so that the selection and the later
                    // length apply to the trimmed text.
                    editable = etInputArea.getText();
                    // 新字符串的长度
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }

                int newLen = editable.length();
                // set
                tvTextCount.setText(newLen + "/" + this.maxLen);
                tvTextCountInput.setText("-" + newLen);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvTextCountInput = (TextView) findViewById(R.id.tv_text_count_input);
        tvTextCount = (TextView) findViewById(R.id.tv_text_count);
        // Submit
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    /**
     * submitError 发送反馈错误信息
     */
    private void submitError(String info) {
        MaintenanceNetwork.getInstance().feedBacks(info, new retrofit.Callback<FeedBack>() {
            @Override
            public void success(FeedBack feedBack, Response response) {
                Toast.makeText(mContext, getResString(R.string.maintenance_report_error_toast),
                        Toast.LENGTH_SHORT).show();

                ResponseMsgUtils.d(mContext, response);
                // Only a successful reply closes the screen; on failure the user stays here.
                finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ResponseMsgUtils.d(mContext, retrofitError);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.bt_submit:
                String errorInfo = etInputArea.getText().toString();
                // Empty input sends nothing. Otherwise the box is cleared before the request
                // starts, so a failed send leaves it empty.
                if (errorInfo.length() != 0) {
                    etInputArea.setText("");    // 重置
                    // With header "X" and text "abc" the payload is "X-abc"; a null header yields
                    // "null-abc" through string concatenation.
                    submitError(mErrorHeader + "-" + errorInfo);
                }
                break;
            default:
                break;
        }
    }
}
