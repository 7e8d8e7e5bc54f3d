package com.sohu.auto.helper.base.onClick;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.auto.helper.utils.CommonUtils;

/** A list item click that ignores a second tap within CommonUtils' double-click interval. */
public abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CommonUtils.isFastDoubleClick()) {
            onItemClick(parent, view, position);
        }
    }

    public abstract void onItemClick(AdapterView<?> parent, View view, int position);
}
