/*
 * A LinearLayout that inflates an input row (title, EditText, clear button, a right-side slot and
 * a flashing message TextView) and sets it up from EditTextClearView XML attributes. init wires
 * three inner listeners: a text watcher that toggles the clear button, forwards to one optional
 * outside watcher and reports whether a phone number is complete; a clear-button handler; and a
 * focus listener that checks the input when focus leaves. The password and phone modes are turned
 * on only by attributes, and both report problems through showErrorMsg, which flashes a message
 * while input is disabled.
 */
package com.sohu.auto.helper.base.view;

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

/**
 * 带侧边栏的输入框
 *
 */
public class EditTextClearTwinkleView extends LinearLayout {

	/**
	 * 自身容器
	 */
	private View mView;

	/**
	 * 标题
	 */
	private TextView mTitle;

	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 纯输入框
	 */
	private EditText mEditText;
	/**
	 * 清除框
	 */
	private Button mClearButton;
	/**
	 * 清除框点击事件
	 */
	private View.OnClickListener mClearOnClickListener;

	/**
	 * 自定义右侧容器
	 */
	private LinearLayout myLayout;
	
	/**
	 * Shows error text from showErrorMsg and is visible only while its animation runs.
	 */
	private TextView twinkleTv;
	
	/**
	 * Only one outside watcher is kept; addMyTextWatcher replaces any earlier one.
	 */
	private TextWatcher  myTextWatcher;
	
	/**
	 * Set only from attribute index 6; it turns on the 11-character limit, the completeness
	 * callbacks and the check when focus leaves.
	 */
	private boolean isPhone = false;
	
	/**
	 * Set only when attribute index 1 is true; it turns on the minimum-length check when focus
	 * leaves.
	 */
	private boolean isPwd = false;
	
	private OnFocusChangeListener  onFocusChangeListener;
	
	private OnPhoneNumberOkListener number ;
	
	/**
	 * Exists only in password mode and is inflated into myLayout by setEditText.
	 */
	private CheckBox  pwdShowOrHideCB;
	public EditTextClearTwinkleView(Context context) {
		super(context);
		init(context, null);
	}

	public EditTextClearTwinkleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * 添加自己的TextWatcher
	 * @param myTextWatcher
	 */
    public void addMyTextWatcher(TextWatcher  myTextWatcher){
        this.myTextWatcher = myTextWatcher;
    }

	/**
	 * 设置自定义布局
	 */
	public View setRightContent(int resouceId) {
		// inflate with a root attaches the layout and returns the root, so the result is myLayout
		// itself, not the inflated child.
		if(myLayout != null) {
			View layout = LayoutInflater.from(mContext).inflate(resouceId, myLayout);
			return layout;
		}
		
		return null;
	}
	
	/**
	 * 设置右侧内容
	 * @param view
	 */
	public void addRightContent(View view) {
		// Unlike setRightContent, this has no null check on myLayout.
		myLayout.addView(view);
	}
	
	/**
	 * 实例化自定义布局
	 */
	public void onInitRightContent(View view) {
		
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		// Inflating with this as root attaches the row directly to this LinearLayout, so
		// findViewById on mView searches the new children.
		mView = LayoutInflater.from(context).inflate(R.layout.view_edittext_clear_twinkle, this);
		mEditText = (EditText) mView.findViewById(R.id.editText);
		mClearButton = (Button) mView.findViewById(R.id.clearButton);
		myLayout = (LinearLayout) mView.findViewById(R.id.myLayout);
		twinkleTv = (TextView) mView.findViewById(R.id.twinkle_tv);
		mTitle = (TextView) mView.findViewById(R.id.title);
		// Without attributes (the one-argument constructor), no password, phone, hint or style
		// settings apply.
		if (attrs != null) {
			setEditText(attrs);
		}
		addTextWatcherForMeditText();
		mClearButtonAddListner();
		addOnFocusChangeListener();
	}



	/**
	 * 设置清除按钮的单击事件
	 */
	public void setClearOnClickListener(View.OnClickListener onClickListener){
		mClearOnClickListener = onClickListener;
	}

	/**
	 * 清除框添加点击事件
	 */
	private void mClearButtonAddListner() {
		mClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mClearOnClickListener != null){
					mClearOnClickListener.onClick(v);
				}
				// Focus is requested before the text is cleared, so the cursor sits in the emptied
				// field and the watcher hides the clear button.
				mEditText.requestFocus();
				mEditText.setText("");
			}

		});
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}
	
	private void addOnFocusChangeListener() {
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(onFocusChangeListener != null) {
					onFocusChangeListener.onFocusChange(v, hasFocus);
				}
				
				//密码输入错误
				if (isPwd && hasFocus == false && !StringUtils.isEmpty(mEditText.getText().toString())) {
					if (mEditText.getText().toString().length()< 6) {
						showErrorMsg("密码不能少于6位");
					}
					
				}

				// An empty field fails the length test too, so leaving an empty phone field also
				// shows the error.
				if (isPhone && hasFocus == false) {
					String phoneNumber = mEditText.getText().toString();
					if (!checkPhoneNumberIsOk(phoneNumber)) {
						showErrorMsg(getResources().getString(R.string.phone_error_msg));
					}
				}
				
			}
		});
	}

	
	/**
	 * 给自己封装的EditText添加TextWatcher事件
	 */
    private void addTextWatcherForMeditText(){
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text.
                if (s.toString().length() == 0) {
                    mClearButton.setVisibility(View.GONE);
                } else {
                    mClearButton.setVisibility(View.VISIBLE);
                }
                if (myTextWatcher != null) {
                    myTextWatcher.onTextChanged(s, start, before, count);
                }
                
                // In phone mode the listener is called on every change: true once the text reaches
                // 11 characters, false otherwise, so deleting one digit sends false.
                if (isPhone) {
					if (s.length() ==11) {
						
						if(checkPhoneNumberIsOk(s)) {
							if (number !=null) {
								number.onPhoneNumberOk(EditTextClearTwinkleView.this, true);
							}
						}else {
							showErrorMsg(getResources().getString(R.string.phone_error_msg));
							if (number !=null) {
								number.onPhoneNumberOk(EditTextClearTwinkleView.this, false);
							}
						}
					}else {
						if (number !=null) {
							number.onPhoneNumberOk(EditTextClearTwinkleView.this, false);
						}
					}
				}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (myTextWatcher != null) {
                    myTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (myTextWatcher != null) {
                    myTextWatcher.afterTextChanged(s);
                }
            }
        });

        
    }
    
	/**
	 * 设置编辑框属性
	 * 
	 * @param attrs
	 */
	private void setEditText(AttributeSet attrs) {
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.EditTextClearView);
		// 属性下标按 R.styleable.EditTextClearView 中的顺序
		ColorStateList textColors = a.getColorStateList(3);
		if(textColors != null){
			mEditText.setTextColor(textColors);
			// The title uses the same text colour and size as the input.
			mTitle.setTextColor(textColors);
		}
		
		ColorStateList textColorHint = a.getColorStateList(4);
		if(textColorHint != null){
			mEditText.setHintTextColor(textColorHint);
		}
		
		// -1 marks a missing size, so only a declared size is applied, in pixels.
		float textSize = a.getDimensionPixelSize(5, -1);
		if (-1 != textSize) {
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		
		boolean singleLine = a.getBoolean(2, false);
		if (true == singleLine) {
			mEditText.setSingleLine();
		}

		boolean isPassword = a.getBoolean(1, false);
		if (true == isPassword) {
			isPwd = true;
			mEditText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			// setRightContent returns myLayout, so the checkbox is found inside it.
			pwdShowOrHideCB = (CheckBox)setRightContent(R.layout.pwd_show_hind).findViewById(R.id.pwd_show_hide);
			pwdShowOrHideCB.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The checkbox state is read after the click has toggled it, so checked means
					// show the text.
					if (pwdShowOrHideCB.isChecked()) {
						setPwdShow();
					}else {
						setPwdHide();
					}
					
				}
			});
		}

		String hint = a.getString(0);
		if (hint != null) {
			mEditText.setHint(hint);
		}
		
		isPhone = a.getBoolean(6, false);
		if (isPhone) {
			mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			// LengthFilter stops input at 11 characters, so in phone mode the text is never longer
			// than the length checkPhoneNumberIsOk needs.
			mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		}
		// The TypedArray is recycled after the last read; reading from it later is not allowed.
		a.recycle();
	}

	/**
	 * 设置编辑框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (StringUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
	}
	/**
	 * 设置编辑框标题
	 *
	 * @param title
	 */
	public void setTitle(String title, int mTitleColor,int mEditTextColor) {
		// The title colour is always applied, but the input colour only when the title is
		// non-empty.
		mTitle.setTextColor(mTitleColor);
		if (StringUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
			setMEditText(mEditTextColor);
		}
	}

	public void setMEditText(int mEditTextColor) {
	    if (mEditText != null) {
            mEditText.setTextColor(mEditTextColor);
        }
    }

	public EditText getEditText() {
		return mEditText;
	}

	/** 提示文字与颜色：textColor 为输入文字的颜色，hintColor 为提示文字的颜色 */
	public void setHintStyle(String hint, int textColor, int hintColor) {
		if (mEditText != null) {
			mEditText.setHint(hint);
			mEditText.setTextColor(textColor);
			mEditText.setHintTextColor(hintColor);
		}
	}

	public String getInputText() {
		return getEditTextString();
	}

	public void setInputText(String str) {
		setEditTextString(str);
	}

	public void showError(String msg) {
		showErrorMsg(msg);
	}
	
	public String getEditTextString() {
		return  mEditText!=null?mEditText.getText().toString():"";
	}
	
	public void setEditTextString(String str) {
        if (mEditText != null) {
            mEditText.setText(str);
            if (!StringUtils.isEmpty(str)) {
                // The cursor is moved to the end of the new text; this is skipped for null or
                // empty strings.
                mEditText.setSelection(str.length());
            }
        }
    }
	
	/**
	 * 显示错误信息传入错误信息
	 * @param msg
	 */
	public void showErrorMsg(final String msg) {
		// Fades in from 0 to 3000ms: fade-in over the first second, fade-out from 2000ms to
		// 3000ms, and the message then hides.
		AnimationSet animationSet = new AnimationSet(true);

		//闪放
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(0);
		animationSet.addAnimation(alphaAnimation);
		//闪消失
		alphaAnimation = new AlphaAnimation(1.0f,0.0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(2000);
		animationSet.addAnimation(alphaAnimation);

		animationSet.setFillBefore(false);//动画执行前状态是否保留
		animationSet.setFillAfter(false);
		
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				twinkleTv.setVisibility(View.VISIBLE);
				twinkleTv.setText(msg);
				// Editing is turned off while the message shows and back on when the animation
				// ends.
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
		twinkleTv.startAnimation(animationSet);
	}

	public void setPwdShow() {
		// Changing the input type moves the cursor, so it is put back at the end of any text.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		if (!StringUtils.isEmpty(mEditText.getText().toString())){
		    mEditText.setSelection(mEditText.getText().toString().length());
        }
	}
	
	public void setPwdHide() {
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (!StringUtils.isEmpty(mEditText.getText().toString())){
            mEditText.setSelection(mEditText.getText().toString().length());
        }
	}
	
	public static  boolean checkPhoneNumberIsOk(CharSequence phoneNumber) {
		// Only the length is checked: any 11 characters pass, and 10 or 12 fail.
		return phoneNumber.toString().length() == 11;
	}
	
	public static boolean isPhoneNumber(CharSequence phoneNumber) {
		return checkPhoneNumberIsOk(phoneNumber);
	}

	public void  setOnPhoneNumberOkListener(OnPhoneNumberOkListener number) {
		this.number  = number;
	}
	
	public boolean  isPhoneNumber() {
		// Fields not in phone mode always report false, whatever their text.
		if (!isPhone) {
			return false;
		}
		return !StringUtils.isEmpty(mEditText.getText().toString()) && checkPhoneNumberIsOk(mEditText.getText().toString());
	}
	
	public interface OnPhoneNumberOkListener {
		public void onPhoneNumberOk(View view, boolean isPhoneNumberOk);
	}
}
