/*
 * Adapter contract for FlowLayout: subclasses supply an item count and a view per position, and
 * notifyDataSetChanged forwards to the single listener set through the package-private setter,
 * doing nothing when none is set.
 */
package com.sohu.auto.base.widget;

import android.view.View;

public abstract class FlowLayoutAdapter{

    public abstract int getCount();
    public abstract View getView(FlowLayout flowLayout,int position);

    interface OnDataChangeListener{
        void onChange();
    }
    private OnDataChangeListener mDataChangeListener;

    void setOnDataChangeListener(OnDataChangeListener onDataChangeListener){
        this.mDataChangeListener = onDataChangeListener;
    }

    public void notifyDataSetChanged(){
        if(mDataChangeListener != null)
            mDataChangeListener.onChange();
    }
}
