/*
 * Shows a fixed notice layout in a titleless window that closes on an outside touch or the back
 * key; the title feature is requested before the content is set.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sohu.auto.helper.R;

/**
 * 商城须知Dialog
 */
public class EShopTipsDialog extends Dialog {
    public EShopTipsDialog(Context context) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_e_shop_tips);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

}
