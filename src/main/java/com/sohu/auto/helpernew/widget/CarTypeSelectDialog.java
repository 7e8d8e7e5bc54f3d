/*
 * Shows a bottom-anchored, full-width list of plate types built from a list of strings, one
 * clickable row per entry. Tapping a row passes that entry's name and code to the registered
 * listener and closes the dialog. The rows are built once in the constructor, so changing the list
 * afterwards does not update the dialog.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import java.util.List;

/**
 * 选择车牌号前的两个字符的类型的弹出框.
 */
public class CarTypeSelectDialog extends Dialog {

    private List<String> carTypes;
    private OnCarTypeSelectListener mOnCarTypeSelectListener;

    public CarTypeSelectDialog(Context context, List<String> carTypes) {
        super(context, R.style.DialogWidthMatchParent);
        this.carTypes = carTypes;
        // carTypes must be assigned before initContentView, which reads it to build the rows.
        initContentView(context);
        Window w = getWindow();
        // 设置底部显示及动画
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setWindowAnimations(R.style.DialogStyleAnimation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    protected void initContentView(Context context) {
        LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_select_car_type, null);
        LinearLayout llCarType = (LinearLayout) contentView.findViewById(R.id.ll_car_type);

        // 动态创建多个点击事件.
        for (int i = 0; i < carTypes.size(); i ++) {
            LinearLayout llContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_car_type_text_view, null);
            TextView tvContent = (TextView) llContent.findViewById(R.id.tv_car_type_name);
            // Each entry is split on '#': the part before the first '#' is shown and the part
            // after it becomes the code. For example, "X#01" shows X and reports code 01; any
            // further '#' parts are dropped.
            String carType = carTypes.get(i).split("#")[0];
            String typeCode = carTypes.get(i).split("#")[1];
            // 点击事件.
            tvContent.setOnClickListener((v)->{
                setCarNumType(carType, typeCode);
            });
            tvContent.setText(carType);
            llCarType.addView(llContent);
        }

        // 添加View
        setContentView(contentView);
    }

    /**
     * 设置车牌号类型
     */
    private void setCarNumType(String carType, String typeCode) {
        // With no listener set, a tap does nothing and the dialog stays open.
        if (mOnCarTypeSelectListener != null) {
            mOnCarTypeSelectListener.onCarTypeSelect(carType, typeCode);
            dismiss();
        }
    }

    public void setOnCarTypeSelectListener(OnCarTypeSelectListener listener) {
        mOnCarTypeSelectListener = listener;
    }

    public interface OnCarTypeSelectListener {
        /**
         * @param carNumType 车牌号前缀.
         *
         */
        void onCarTypeSelect(String carNumType, String code);
    }
}
