/*
 * Wraps an inflated layout of an EditText, a clear button, a right-hand slot, a title and a text
 * line used to flash error messages. It is configured from EditTextClearView XML attributes into
 * plain, password or phone mode. init reads the attributes first, then installs one internal
 * TextWatcher, the clear-button listener and the focus listener. These forward events to the
 * single external watcher, clear listener and focus listener a caller registers, so callers may
 * register at any time. Typing toggles the clear button and, in phone mode, reports through
 * OnPhoneNumberOkListener; losing focus checks password or phone length and flashes an error.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.StringUtils;

public class EditTextClearTwinkleView extends LinearLayout {
	private Button mClearButton;
	private EditText mEditText;
	private LinearLayout myLayout;
	private View mView;
	private Context mContext;
	private View.OnClickListener mClearOnClickListener;
	private TextView twinkleTv;
	private boolean isPhone = false;
	private boolean isPwd = false;
	private TextView mTitle;
	private CheckBox pwdShowOrHideCB;

	public EditTextClearTwinkleView(Context context) {
		super(context);
		init(context, null);
	}

	public EditTextClearTwinkleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Holds only one watcher, so a later call replaces the earlier one; it receives every before,
	 * on and after call the internal watcher gets.
	 */
	public void addMyTextWatcher(TextWatcher textWatcher) {
		myTextWatcher = textWatcher;
	}

	private TextWatcher myTextWatcher;

	/**
	 * inflate with a non-null root attaches the layout to myLayout and returns myLayout itself,
	 * not the inflated child, so callers look up child ids within the returned view; null only
	 * when the slot was not found.
	 */
	public View setRightContent(int layoutId) {

		if (null != myLayout) {
			return LayoutInflater.from(mContext).inflate(layoutId, myLayout);
		}
		return null;
	}

	public void addRightContent(View view) {
		myLayout.addView(view);
	}

	/**
	 * 右侧布局的初始化方法，供子类覆盖
	 */
	public void onInitRightContent(View view) {

	}

	/**
	 * Set by the overridden setOnFocusChangeListener and called from the EditText's focus
	 * listener, so callers get focus changes of the inner field, with the EditText as the view.
	 */
	private OnFocusChangeListener onFocusChangeListener;

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mView = inflater.inflate(R.layout.view_edittext_clear_twinkle, this);
		mEditText = (EditText) mView.findViewById(R.id.editText);
		mClearButton = (Button) mView.findViewById(R.id.clearButton);
		myLayout = (LinearLayout) mView.findViewById(R.id.myLayout);
		twinkleTv = (TextView) mView.findViewById(R.id.twinkle_tv);
		mTitle = (TextView) mView.findViewById(R.id.title);
		// Without attributes, as from the one-argument constructor, the view stays in plain mode:
		// neither password nor phone.
		if (null != attrs) {
			setEditText(attrs);
		}
		addTextWatcherForMeditText();

		mClearButtonAddListner();
		addOnFocusChangeListener();
	}

	public void setClearOnClickListener(View.OnClickListener clearOnClickListener) {
		mClearOnClickListener = clearOnClickListener;
	}

	private void mClearButtonAddListner() {
		mClearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mClearOnClickListener) {
					mClearOnClickListener.onClick(v);
				}
				// The caller's clear listener runs first; then the field takes focus and is
				// emptied, which fires onTextChanged with length 0 and hides the clear button.
				mEditText.requestFocus();
				mEditText.setText("");

			}
		});
	}

	/**
	 * Stored rather than passed to super, so the listener is driven by the inner EditText instead
	 * of this layout.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	private void addOnFocusChangeListener() {
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (onFocusChangeListener != null) {
					onFocusChangeListener.onFocusChange(v, hasFocus);
				}
				// 密码框逻辑
				if (isPwd) {
					// Only a non-empty password under 6 characters is flagged on losing focus:
					// "abc" (3) flashes the message, while "" and "abcdef" do not.
					if (!hasFocus && !StringUtils.isEmpty(mEditText.getText().toString()) && mEditText.getText().toString().length() < 6) {
						showErrorMsg("密码不能少于6位");
					}
				}
				// 电话框逻辑
				if (isPhone) {
					// Any length other than 11 on losing focus, including an empty field, flashes
					// the phone error.
					if (!hasFocus) {
						String phone = mEditText.getText().toString();
						if (!checkPhoneNumberIsOk(phone)) {
							showErrorMsg(getResources().getString(R.string.phone_error_msg));
						}
					}
				}
			}
		});
	}

	private void addTextWatcherForMeditText() {
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown exactly while the field has text.
				if (s.toString().length() == 0) {
					mClearButton.setVisibility(View.GONE);
				} else {
					mClearButton.setVisibility(View.VISIBLE);
				}

				if (null != myTextWatcher) {
					myTextWatcher.onTextChanged(s, start, before, count);
				}
				// 电话框逻辑
				if (isPhone) {
					// In phone mode the listener hears every change: true when the text has 11
					// characters, the cap the filter sets, and false otherwise; deleting one digit
					// from 11 sends false.
					if (s.length() == 11) {
						if (checkPhoneNumberIsOk(s)) {
							if (onPhoneNumberOkListener != null) {
								onPhoneNumberOkListener.onPhoneNumberOk(EditTextClearTwinkleView.this, true);
							}
						} else {
							showErrorMsg(getResources().getString(R.string.phone_error_msg));
							if (onPhoneNumberOkListener != null) {
								onPhoneNumberOkListener.onPhoneNumberOk(EditTextClearTwinkleView.this, false);
							}
						}
					} else {
						if (onPhoneNumberOkListener != null) {
							onPhoneNumberOkListener.onPhoneNumberOk(EditTextClearTwinkleView.this, false);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (null != myTextWatcher) {
					myTextWatcher.beforeTextChanged(s, start, count, after);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != myTextWatcher) {
					myTextWatcher.afterTextChanged(s);
				}

			}
		});
	}

	private void setEditText(AttributeSet attrs) {

		// Indexes are positions in the EditTextClearView styleable array and must match its
		// attribute order: 0 hint, 1 password, 2 single line, 3 text colour, 4 hint colour, 5 text
		// size, 6 phone.
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.EditTextClearView);
		ColorStateList textColor = a.getColorStateList(3);
		if (null != textColor) {
			mEditText.setTextColor(textColor);
			mTitle.setTextColor(textColor);
		}
		ColorStateList hintTextColor = a.getColorStateList(4);
		if (null != hintTextColor) {
			mEditText.setHintTextColor(hintTextColor);

		}
		// The -1 default marks an absent size and leaves the default; a given size is applied in
		// pixels to both the field and the title.
		float textSize = a.getDimensionPixelSize(5, -1);
		if (-1 != textSize) {
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		boolean singleLine = a.getBoolean(2, false);
		if (true == singleLine) {
			mEditText.setSingleLine();
		}
		boolean password = a.getBoolean(1, false);
		if (true == password) {
			isPwd = true;
			mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// Password mode puts a show/hide CheckBox into the right slot, found through the
			// returned myLayout; its checked state picks setPwdShow or setPwdHide.
			View ll = setRightContent(R.layout.pwd_show_hind);
			pwdShowOrHideCB = (CheckBox) ll.findViewById(R.id.pwd_show_hide);
			pwdShowOrHideCB.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pwdShowOrHideCB.isChecked()) {
						setPwdShow();
					} else {
						setPwdHide();
					}
				}
			});
		}

		String string = a.getString(0);
		if (null != string) {
			mEditText.setHint(string);

		}
		// Phone mode uses the phone keyboard and caps input at 11 characters; setFilters replaces
		// any filters set earlier on the field.
		isPhone = a.getBoolean(6, false);
		if (isPhone) {
			mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		}
		// The TypedArray must be recycled after reading and not used afterwards.
		a.recycle();
	}

	public void setTitle(String title) {
		if (StringUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
	}

	/**
	 * titleTextColor is applied even when the title ends up hidden, but textColor reaches the
	 * field only when the title is non-empty.
	 */
	public void setTitle(String title, int titleTextColor, int textColor) {
		mTitle.setTextColor(titleTextColor);
		if (StringUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
			setMEditText(textColor);
		}
	}

	public void setMEditText(int textColor) {
		if (null != mEditText) {
			mEditText.setTextColor(textColor);
		}
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * Returns "" rather than null when there is no field.
	 */
	public String getEditTextString() {
		if (null != mEditText) {
			return mEditText.getText().toString();
		}
		return "";
	}

	/**
	 * @param string
	 */
	public void setEditTextString(String string) {
		if (null != mEditText) {
			mEditText.setText(string);
			// Puts the cursor after the new text, so "abc" leaves it at 3; empty or null text
			// skips this.
			if (!StringUtils.isEmpty(string)) {
				mEditText.setSelection(string.length());
			}
		}
	}

	/**
	 * Plays a 3-second set of two fades on the error line: in over 0–1000 ms, out over 2000–3000
	 * ms. While it runs the message is shown and the field is disabled; at the end the line is
	 * hidden and editing restored. Fill-after is off, so no alpha lingers once it ends.
	 */
	public void showErrorMsg(final String msg) {
		AnimationSet as = new AnimationSet(true);
		// 出现时间
		AlphaAnimation alphaAnimIn = new AlphaAnimation((float) 0.0, (float) 1.0);
		alphaAnimIn.setDuration(1000);
		alphaAnimIn.setStartOffset(0L);
		as.addAnimation(alphaAnimIn);
		// 消失时间
		AlphaAnimation alphaAnimOut = new AlphaAnimation((float) 1.0, (float) 0.0);
		alphaAnimOut.setDuration(1000);
		alphaAnimOut.setStartOffset(2000L);
		as.addAnimation(alphaAnimOut);
		as.setFillBefore(false);
		as.setFillAfter(false);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				twinkleTv.setVisibility(View.VISIBLE);
				twinkleTv.setText(msg);
				mEditText.setEnabled(false);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				twinkleTv.setVisibility(View.GONE);
				mEditText.setEnabled(true);

			}
		});
		twinkleTv.startAnimation(as);
	}

	public void setPwdShow() {
		// The visible-password variation shows the characters; the cursor is then moved to the end
		// of any existing text.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		if (!StringUtils.isEmpty(mEditText.getText().toString())) {
			mEditText.setSelection(mEditText.getText().toString().length());
		}
	}

	public void setPwdHide() {
		// The password variation masks the characters again, with the cursor kept at the end of
		// any existing text.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (!StringUtils.isEmpty(mEditText.getText().toString())) {
			mEditText.setSelection(mEditText.getText().toString().length());
		}
	}

	/**
	 * Only length is checked: true exactly for 11 characters, so "12345678901" passes and "1234"
	 * fails.
	 */
	public static boolean checkPhoneNumberIsOk(CharSequence phoneNum) {
		if (phoneNum.toString().length() != 11) {// 判断是否为手机号
			return false;
		}

		return true;
	}

	private OnPhoneNumberOkListener onPhoneNumberOkListener;

	/**
	 * @param onPhoneNumberOkListener
	 */
	public void setOnPhoneNumberOkListener(OnPhoneNumberOkListener onPhoneNumberOkListener) {
		this.onPhoneNumberOkListener = onPhoneNumberOkListener;
	}

	/**
	 * 判断是否是电话号码
	 */
	public boolean isPhoneNumber() {
		// False outside phone mode or for an empty field; otherwise the 11-character rule decides.
		if (isPhone && !StringUtils.isEmpty(mEditText.getText().toString())) {
			return checkPhoneNumberIsOk(mEditText.getText().toString());
		} else {
			return false;
		}
	}

	/**
	 * The view passed is this whole composite, not the inner EditText.
	 */
	public interface OnPhoneNumberOkListener {
		public void onPhoneNumberOk(View view, boolean isOk);
	}

}
