/*
 * Dialog that wraps a MyDatePicker with OK and Cancel buttons. Every constructor runs initView,
 * which sets the layout, wires both buttons to onClick and lets back press or an outside touch
 * close the dialog. OK closes the dialog and then passes the picker's year, month and day to the
 * DatePickerDialogListener if one is set. Cancel and the other ways of closing just close it
 * without a callback.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.home.view.MyDatePicker;

public class MyDatePickerDialog extends Dialog implements View.OnClickListener {

    private MyDatePicker myDatePicker;

    private Button okBtn;
    private Button cancleBtn;
    private Context context;
    private DatePickerDialogListener datePickerDialogListener;


    public MyDatePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    public MyDatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MyDatePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Must run from each constructor, because the picker and button fields are set only here.
     */
    private void initView(Context context) {

        setContentView(R.layout.view_my_datepicker_dialog);

        myDatePicker = (MyDatePicker)findViewById(R.id.myDatePicker);
        okBtn = (Button)findViewById(R.id.okBtn);
        cancleBtn = (Button)findViewById(R.id.cancelBtn);

        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        this.getWindow().setWindowAnimations(R.style.DialogStyleAnimation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

    /**
     * Factory that only forwards to the themed constructor.
     */
    public static MyDatePickerDialog getMyDatePickerDialog(Context context, int themeResId) {

        return new MyDatePickerDialog(context, themeResId);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. Any other view falls through with no action.
        switch (v.getId())
        {
            case R.id.okBtn:
            {
                // Dismissing comes first, so the listener runs as the dialog closes. The picker
                // can still be read because its field stays set.
                dismiss();
                onOk();
                break;
            }
            case R.id.cancelBtn:
            {
                dismiss();
                break;
            }
        }

    }

    private void onOk() {

        // With no listener, OK simply closes the dialog.
        if(datePickerDialogListener != null) {
            datePickerDialogListener.onOkListener(myDatePicker.getYear(), myDatePicker.getMonth(), myDatePicker.getDay());
        }
    }

    public void setDatePickerDialogListener(DatePickerDialogListener datePickerDialogListener) {
        this.datePickerDialogListener = datePickerDialogListener;
    }

    public interface DatePickerDialogListener {
        /**
         * The values are passed exactly as MyDatePicker reports them.
         */
        void onOkListener(int year, int month, int day);
    }
}
