/*
 * Shows a date picker in a custom layout with a title bar and OK and cancel buttons, set up by
 * chaining setters on an instance. The button and title setters do not touch the views directly.
 * Each puts its text and background id in a Bundle and posts a message to mHandler. The handler
 * applies it later on the looper of the thread that built the dialog, in the order the calls were
 * made. An OK click reports the picked year, zero-based month and day to a DatePickerListener,
 * optionally after a month-range check; cancel and the back key call the cancel listener and
 * dismiss.
 */
package com.sohu.auto.helper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.AnnInsArithmetic;

import java.text.ParseException;

/**
 * 
 * 自定义DatePickerDialog类型，用于设置成我们自定义的样式<br>
 * 
 */
public class CustomDatePickerDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	private DatePicker mDatePicker;
	private Button mOkButton;
	private DatePickerListener mOkOnClickListener;
	private Button mCancelButton;
	private View.OnClickListener mCancelOnClickListener;
	private TextView mTitleTextView;
	/**
	 * Two year-month texts joined by '~'; while null, an OK click skips the range check entirely.
	 */
	private String mDateRange;
	private DateRangeErrorListener mDateRangeErrorListener;
	private ViewGroup mTitleLayout;
	private ViewGroup mOkLayout;

	/**
	 * Message codes: 1 updates the OK button, 2 the cancel button, 3 the title. A null string or
	 * an image id of -1 leaves that part unchanged, and the title layout is shown only when
	 * non-null text arrives. Returning false lets Handler also run its own handleMessage, which
	 * does nothing here.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String okString;
			String cancelString;
			String titleString;
			int imageId;
			switch (msg.what) {
			case 1:
				okString = msg.getData().getString("okString");
				imageId = msg.getData().getInt("imageId");
				if (okString != null) {
					mOkButton.setText(okString);
				}
				if (-1 != imageId) {
					mOkButton.setBackgroundResource(imageId);
				}
				break;
			case 2:
				cancelString = msg.getData().getString("cancelString");
				imageId = msg.getData().getInt("imageId");
				if (cancelString != null) {
					mCancelButton.setText(cancelString);
				}
				if (-1 != imageId) {
					mCancelButton.setBackgroundResource(imageId);
				}
				break;
			case 3:
				titleString = msg.getData().getString("titleString");
				if (titleString != null) {
					mTitleTextView.setText(titleString);
					mTitleLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
			return false;
		}
	});

	public CustomDatePickerDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected CustomDatePickerDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public CustomDatePickerDialog(Context context) {
		super(context);
		init(context);
	}

	public static CustomDatePickerDialog getCustomDatePickerDialog(
			Context context, int theme) {
		return new CustomDatePickerDialog(context, theme);
	}

	/** The older screens' names for the builder calls: create, setDate, positive and negative buttons. */
	public static CustomDatePickerDialog create(Context context, int theme) {
		return new CustomDatePickerDialog(context, theme);
	}

	/**
	 * setDate and the positive and negative button methods forward their arguments unchanged to
	 * init, setOkButton and setCancelButton.
	 */
	public CustomDatePickerDialog setDate(int year, int monthOfYear, int dayOfMonth,
			DatePicker.OnDateChangedListener onDateChangedListener) {
		return init(year, monthOfYear, dayOfMonth, onDateChangedListener);
	}

	public CustomDatePickerDialog setPositiveButton(String okString, int imageId,
			DatePickerListener onOkClickListener) {
		return setOkButton(okString, imageId, onOkClickListener);
	}

	public CustomDatePickerDialog setPositiveButton(String okString, int imageId, String dateRange,
			DatePickerListener onOkClickListener, DateRangeErrorListener dateRangeErrorListener) {
		return setOkButton(okString, imageId, dateRange, onOkClickListener, dateRangeErrorListener);
	}

	public CustomDatePickerDialog setNegativeButton(String cancelString, int imageId,
			View.OnClickListener onCancelClickListener) {
		return setCancelButton(cancelString, imageId, onCancelClickListener);
	}

	/**
	 * Initialize the state of the date picker with the given date.
	 */
	public CustomDatePickerDialog init(int year, int monthOfYear,
			int dayOfMonth, DatePicker.OnDateChangedListener onDateChangedListener) {
		// The listener here is the picker's own change callback, separate from the
		// DatePickerListener fired on OK; monthOfYear is zero-based as DatePicker expects.
		mDatePicker.init(year, monthOfYear, dayOfMonth, onDateChangedListener);
		return this;
	}

	/**
	 * A non-null listener replaces the stored one and reveals the OK area; a null one keeps any
	 * earlier listener and leaves the area as it was. Text and image reach the button only after
	 * this call returns, through message 1.
	 */
	public CustomDatePickerDialog setOkButton(String okString, int imageId,
			DatePickerListener onOkClickListener) {
		if (onOkClickListener != null) {
			mOkOnClickListener = onOkClickListener;
			if (mOkLayout.getVisibility() != View.VISIBLE) {
				mOkLayout.setVisibility(View.VISIBLE);
			}
		}
		Message message = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	/**
	 * Unlike the three-argument form, the range is always overwritten, so passing null turns
	 * checking off; a null error listener keeps the previous one.
	 */
	public CustomDatePickerDialog setOkButton(String okString, int imageId,
			String dateRange, DatePickerListener onOkClickListener,
			DateRangeErrorListener dateRangeErrorListener) {
		if (onOkClickListener != null) {
			mOkOnClickListener = onOkClickListener;
			if (mOkLayout.getVisibility() != View.VISIBLE) {
				mOkLayout.setVisibility(View.VISIBLE);
			}
		}
		if (dateRangeErrorListener != null) {
			this.mDateRangeErrorListener = dateRangeErrorListener;
		}
		this.mDateRange = dateRange;
		Message message = mHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("okString", okString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	/**
	 * A null listener keeps the old one; text and image go through message 2.
	 */
	public CustomDatePickerDialog setCancelButton(String canceString,
			int imageId, View.OnClickListener onCancelClickListener) {
		if (onCancelClickListener != null) {
			mCancelOnClickListener = onCancelClickListener;
		}
		Message message = mHandler.obtainMessage(2);
		Bundle bundle = new Bundle();
		bundle.putString("cancelString", canceString);
		bundle.putInt("imageId", imageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	/**
	 * Both platform overloads funnel into setTitle(int, String) with image id -1, so the title
	 * goes through the handler and reveals the title layout.
	 */
	@Override
	public void setTitle(CharSequence title) {
		setTitle(-1, title.toString());
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(mContext.getString(titleId));
	}

	public CustomDatePickerDialog setTitle(int titleImageId, String titleString) {

		Message message = mHandler.obtainMessage(3);
		Bundle bundle = new Bundle();
		bundle.putString("titleString", titleString);
		bundle.putInt("titleImageId", titleImageId);
		message.setData(bundle);
		mHandler.sendMessage(message);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:

			// Clearing focus makes the picker commit any value still being typed, so the getters
			// below read the edited date.
			mDatePicker.clearFocus();
			if (this.mDateRange == null) {
				if (mOkOnClickListener != null) {
					mOkOnClickListener.onClick(v, mDatePicker.getYear(),
							mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
				}
				this.dismiss();
			} else {
				try {
					// 验证日期区间
					String[] dateRanges = mDateRange.split("~");
					int temp = AnnInsArithmetic.getAnnInsArithmetic()
							.dateCompare(
									dateRanges[0],
									mDatePicker.getYear() + "-"
											+ (mDatePicker.getMonth() + 1),
									"yyyy-MM");
					int temp1 = AnnInsArithmetic.getAnnInsArithmetic()
							.dateCompare(
									dateRanges[1],
									mDatePicker.getYear() + "-"
											+ (mDatePicker.getMonth() + 1),
									"yyyy-MM");
					// 日期正确
					if ((temp == 0 || -1 == temp)
							&& (temp1 == 0 || 1 == temp1)) {
						if (mOkOnClickListener != null) {
							mOkOnClickListener.onClick(v,
									mDatePicker.getYear(),
									mDatePicker.getMonth(),
									mDatePicker.getDayOfMonth());
						}
						this.dismiss();
						return;
					}
					// 日期超出范围
					else {
						if (mDateRangeErrorListener != null) {
							mDateRangeErrorListener
									.onDateRangeErrorListener();
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.cancelButton:
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(v);
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public interface DateRangeErrorListener {
		public void onDateRangeErrorListener();
	}

	public interface DatePickerListener {
		public void onClick(View v, int year, int month, int day);
	}

	/**
	 * Runs from every constructor: inflates the layout and points both buttons at this dialog's
	 * onClick, which tells them apart by view id.
	 */
	private void init(Context context) {
		this.mContext = context;
		setContentView(R.layout.dialog_custom_date_picker);
		mDatePicker = (DatePicker) findViewById(R.id.datePicker);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.titleTextView);
		mTitleLayout = (ViewGroup) findViewById(R.id.titleLayout);
		mOkLayout = (ViewGroup) findViewById(R.id.okLinearLayout);
		initDatePicker();
	}

	private void initDatePicker() {
	}

	/**
	 * After the superclass runs, back passes the cancel button to the cancel listener as if it had
	 * been clicked, then dismisses. Returning false reports the key as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCancelOnClickListener != null) {
				mCancelOnClickListener.onClick(mCancelButton);
			}
			dismiss();
		}
		return false;

	}

}
