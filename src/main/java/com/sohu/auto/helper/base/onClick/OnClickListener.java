/*
 * Subclasses implement a no-argument onClick that runs only when CommonUtils.isFastDoubleClick()
 * returns false; any other click is dropped.
 */
package com.sohu.auto.helper.base.onClick;

import android.view.View;

import com.sohu.auto.helper.utils.CommonUtils;

public abstract class OnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            onClick();
        }
    }
    public abstract void onClick();
}
