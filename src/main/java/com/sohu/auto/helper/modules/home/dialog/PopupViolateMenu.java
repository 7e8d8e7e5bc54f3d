/*
 * A popup menu anchored below a view, offering edit-car, edit-city and cancel entries.
 * Construction shows the popup at once, so the setters only affect taps made after the constructor
 * returns. Each entry tap calls the matching caller listener, if one is set, and then closes the
 * popup.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;

public class PopupViolateMenu implements View.OnClickListener{
    private PopupWindow mPopupWindow;
    private View mAnchor;
    private ViewGroup mView;
    private Context mContext;

    private TextView mEditCar;
    private TextView mEditCity;
    private TextView mCancel;

    private View.OnClickListener mEditCarClickListener;
    private View.OnClickListener mEditCityClickListener;

    public PopupViolateMenu(Context context, View anchor) {
        mAnchor = anchor;
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.dialog_violate_menu, null);

        // Sizes are converted from dip, so the 200 by 155 dip popup keeps the same physical size
        // across screen densities.
        int popupWindowHeight = ToolUtil.dipToPx(context, 155);
        int popupWindowWidth = ToolUtil.dipToPx(context, 200);

        mPopupWindow = new PopupWindow(mView, popupWindowWidth, popupWindowHeight);
        mPopupWindow.setFocusable(true);
        // A non-null background combined with focusable and outside-touchable lets a touch outside
        // the popup, or the back key, dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // Places the popup 40 dip below the anchor's bottom-left corner, with no horizontal
        // offset.
        mPopupWindow.showAsDropDown(mAnchor, 0, ToolUtil.dipToPx(context, 40));

        mEditCar = (TextView) mView.findViewById(R.id.editCar);
        mEditCar.setOnClickListener(this);

        mEditCity = (TextView) mView.findViewById(R.id.editCity);
        mEditCity.setOnClickListener(this);

        mCancel = (TextView) mView.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
    }

    public void setEditCity(View.OnClickListener listener){
        // A null listener is ignored, keeping any earlier one.
        if(listener!=null)
            mEditCityClickListener = listener;
    }

    public void setEditCar(View.OnClickListener listener){
        if(listener!=null)
            mEditCarClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.editCar:
                if(mEditCarClickListener!=null)
                    mEditCarClickListener.onClick(v);
                mPopupWindow.dismiss();
                break;
            case R.id.editCity:
                if(mEditCityClickListener!=null)
                    mEditCityClickListener.onClick(v);
                mPopupWindow.dismiss();
                break;
        }
    }
}
