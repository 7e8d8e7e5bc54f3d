/*
 * A dialog wrapping a PickerView of strings. setStyleStrings loads the options and preselects the
 * middle one, and the picker's select callback overwrites the current choice. OK dismisses the
 * dialog and passes that string to the listener; Cancel only dismisses.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.home.view.PickerView;

import java.util.List;

public class DialogCarStyle extends Dialog implements View.OnClickListener {
	private Button okBtn, cancelBtn;

	private PickerView pickerView;

	private Context context;

	/**
	 * Starts empty, so pressing OK before setStyleStrings reports "".
	 */
	private String selectedStr = "";

	private DialogCarStyleOnOkListener dialogCarStyleOnOkListener;

	public interface DialogCarStyleOnOkListener {
		public void onOkListener(String countStr);
	}

	public DialogCarStyle(Context context) {
		super(context);
		initView(context);

	}

	public DialogCarStyle(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected DialogCarStyle(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		setContentView(R.layout.view_car_style_dialog);
		pickerView = (PickerView) findViewById(R.id.pickerView);
		pickerView.setLable("");
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		okBtn = (Button) findViewById(R.id.okBtn);

		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

	}

	public void setDialogCarStyleOnOkListener(DialogCarStyleOnOkListener dialogCarStyleOnOkListener) {
		this.dialogCarStyleOnOkListener = dialogCarStyleOnOkListener;
	}

	/**
	 * The preselected index is size / 2: five items give index 2, and four items also give index
	 * 2. The list must not be empty, because get(0) on an empty list throws.
	 */
	public void setStyleStrings(List<String> styleStrings) {
		selectedStr = styleStrings.get(styleStrings.size() / 2);
		pickerView.setData(styleStrings);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				Log.e("DialogCarStyle", "setStyleStrings onSelect " + text);

				selectedStr = text;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelBtn:
				dismiss();
				break;
			case R.id.okBtn:
				// The dialog is dismissed before the callback, so the listener runs after the
				// close has been requested.
				dismiss();

				if (dialogCarStyleOnOkListener != null)
					dialogCarStyleOnOkListener.onOkListener(selectedStr);

				break;
		}
	}

}
