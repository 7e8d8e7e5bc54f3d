/*
 * Dials a phone number, and first shows a confirmation dialog when the number carries an
 * extension. handlePhoneNum is the entry point. A plain number goes straight to the system dialer.
 * A number containing the separator 转 is split: its main part is kept for the confirm button and
 * its extension is displayed so the user can enter it after connecting.
 */
package com.sohu.auto.base.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.sohu.auto.base.R;
import com.sohu.auto.base.utils.ToastUtils;

public class PhoneDialog extends AutoDialog {

    private String mPhoneNum;

    public PhoneDialog(Context context) {
        super(context);
        init();
    }

    private void init(){
        isTitleShow(false);
        isSubContentShow(true);

        withContent("请记住以下分机号，接通后输入",17, ContextCompat.getColor(getContext(),R.color.cG1));
        withLeftButtonText("取消");
        withRightButtonText("确定");
        withLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        withRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before dialing, and the number dialed is the one stored
                // by the last handlePhoneNum call.
                makeCall(mPhoneNum);
            }
        });

    }


    public void handlePhoneNum(String phoneNum){
        // Null or empty input does nothing.
        if (!TextUtils.isEmpty(phoneNum)){
            if (phoneNum.contains("转")){
                // Example: "4008001234转567" gives mPhoneNum "4008001234" and shows "567"; any
                // parts after a second 转 are ignored.
                String[] phoneStr = phoneNum.split("转", -1);
                mPhoneNum = phoneStr[0];
                withSubContent(phoneStr[1],17, ContextCompat.getColor(getContext(),R.color.cg1));
                show();

            }else {
                makeCall(phoneNum);
            }
        }
    }

    private void makeCall(String phone){
        if(!TextUtils.isEmpty(phone)){
            try{
                // ACTION_DIAL only opens the dialer with the number filled in. If no app handles
                // it, startActivity throws, and the catch below turns that into a toast.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                getContext().startActivity(intent);
            }catch(Exception ex){
                ex.printStackTrace();
                ToastUtils.show(getContext(), "拨号失败");
            }
        }
    }
}
