/*
 * Collects a free-text error report of at most 200 characters and sends it with
 * MaintenanceNetwork.feedBacks, prefixed by a header passed in the launching bundle. A TextWatcher
 * trims overlong input and keeps two counters in step with the length. The activity itself handles
 * the back and submit clicks.
 */
package com.sohu.auto.helper.modules.home;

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
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.newentity.FeedBack;
import com.sohu.auto.helper.network.MaintenanceNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 报错Activity
 */
public class ReportErrorActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Key under which the launcher puts the report prefix inside the "bundle" extra.
     */
    public static final String INTENT_EXTRA_ERROR_HEADER = "errorHeader";
    /**报错信息输入框*/
    EditText etInputArea;
    /**提交按钮*/
    Button btSubmit;

    /**输入的字符数量*/
    TextView tvTextCount;
    /**输入的字符数量，带减号的（输入时候显示）*/
    TextView tvTextCountInput;

    /**报错信息的前缀，从启动参数中获取*/
    String mErrorHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_error);
        Bundle intent = getIntent().getBundleExtra("bundle");
        // A bundle without this key leaves mErrorHeader null, and Java string concatenation then
        // makes the sent text start with "null-".
        mErrorHeader = intent.getString(INTENT_EXTRA_ERROR_HEADER);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView)(findViewById(R.id.actionbar_title))).setText(R.string.report_error_activity_title);
        etInputArea = (EditText) findViewById(R.id.et_input_area);
        etInputArea.addTextChangedListener(new TextWatcher() {
            // The limit enforced by onTextChanged; the "/200" counter text below repeats it, so
            // both must change together.
            private int maxLen = 200;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Editable editable = etInputArea.getText();
                int len = editable.length();
                // For example, pasting up to 230 characters shows a toast, cuts the text to its
                // first 200, and moves a caret at 230 to 200. setText re-enters this watcher with
                // 200 characters, which passes the check and only updates the counters.
                if(len > maxLen){
                    HandlerToastUI.getHandlerToastUI(ReportErrorActivity.this,
                            getResString(R.string.report_error_activity_toast));

                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLen);
                    etInputArea.setText(newStr);
                    editable = etInputArea.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                // The counters show the final length two ways; for example, 37 characters give
                // "37/200" and "-37".
                int newLen = editable.length();
                tvTextCount.setText(newLen + "/200");
                tvTextCountInput.setText("-" + newLen);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The counter views are looked up after the watcher is added. This works because the
        // watcher reads them only when the text changes, which happens after onCreate has
        // returned.
        tvTextCountInput = (TextView) findViewById(R.id.tv_text_count_input);
        tvTextCount = (TextView) findViewById(R.id.tv_text_count);
        findViewById(R.id.bt_submit).setOnClickListener(this);

    }

    /**
     * 提交错误信息
     * @param error 错误信息
     */
    private void submitError(String error){
        // On success a toast is shown, the response goes to ResponseMsgUtils.d, and the activity
        // finishes. On failure only the error goes to ResponseMsgUtils.d and the screen stays
        // open.
        MaintenanceNetwork.getInstance().feedBacks(error, new retrofit.Callback<FeedBack>() {
            @Override
            public void success(FeedBack feedBack, Response response) {
                Toast.makeText(mContext,getResString(R.string.maintenance_report_error_toast),Toast.LENGTH_SHORT).show();
                ResponseMsgUtils.d(mContext, response);
                ReportErrorActivity.this.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                ResponseMsgUtils.d(mContext,error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_back:
                onBackPressed();
                break;
            case R.id.bt_submit://提交
                String error = etInputArea.getText().toString();
                // Empty input sends nothing. Otherwise the field is cleared and the text goes out
                // as header, "-", input; for example, header "A" and input "B" give "A-B".
                if(error.length() == 0){
                }else{
                    etInputArea.setText("");
                    submitError(mErrorHeader+"-"+error);
                }

                break;
        }
    }
}
