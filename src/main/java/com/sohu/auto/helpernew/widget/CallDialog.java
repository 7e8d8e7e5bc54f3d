/*
 * Specialises the base dialog for a call prompt. The constructor inflates its own layout and
 * installs it through withContentView, which hides the base message, and withExtensionNum then
 * fills the extension number text.
 */
package com.sohu.auto.helpernew.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 拨打电话要显示分机号的提示,由于比较特殊,设置具体的Dialog来显示
 */
public class CallDialog extends BaseSimpleDialog {

    private TextView tvExtensionNum;

    public CallDialog(Context context) {
        super(context);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_call, null);
        tvExtensionNum = (TextView) contentView.findViewById(R.id.tv_dialog_call_extension_num);

        withContentView(contentView);
    }

    public CallDialog withExtensionNum(String extensionNum) {
        tvExtensionNum.setText(extensionNum);
        return this;
    }
}
