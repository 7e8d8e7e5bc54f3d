/*
 * Shows a captcha image for one city and passes the typed code, with the captcha session, to an OK
 * listener. setYzmEditText must run first: it stores the city code, sets input rules and hints,
 * and schedules the first image fetch, which the refresh link repeats. Network replies reach the
 * views only through the handler field. Message 0 carries the bitmap; message 1 closes the dialog
 * after the show template has been reloaded.
 */
package com.sohu.auto.helper.modules.home.violate.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.NewBasicParam;
import com.sohu.auto.helper.protocol.carbarn.GetYZMRequest;
import com.sohu.auto.helper.protocol.carbarn.GetYZMResponse;
import com.sohu.auto.helper.protocol.template.GetNewShowTemplateResponse;

/**
 * 验证码弹窗
 */
public class YzmDialog extends Dialog
{
	private TextView tvConfirm, tvRefresh;
	private EditText mVCodeEditText;
	private ImageView mVCodeImageView;
	private AutoApplication mAutoApplication;

	private Context mContext;
	private OnClickListener mOkButtonListener;
	private View.OnClickListener mOnCancelListener;
	/**
	 * Session id from the latest image reply, sent with the typed text on confirm; null if no
	 * image has arrived yet.
	 */
	private String mYzmSession;
	/**
	 * Null until setYzmEditText runs, so a refresh before that requests an image for a null city.
	 */
	private String mCityCode;

	public YzmDialog(Context context)
	{
		super(context);
		init(context);
	}

	public YzmDialog(Context context, int theme)
	{
		super(context, theme);
		init(context);
	}

	public YzmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init(context);
	}

	private void init(Context context)
	{
		setContentView(R.layout.dialog_yzm);

		mContext = context;
		mAutoApplication = (AutoApplication) mContext.getApplicationContext();

		tvConfirm = (TextView) findViewById(R.id.tv_dialog_yzm_confirm);
		tvRefresh = (TextView) findViewById(R.id.tv_change_check_code);
		mVCodeEditText = (EditText) findViewById(R.id.verificationCodeEditText);
		mVCodeImageView = (ImageView) findViewById(R.id.verificationCodeImageView);

		tvRefresh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getYZMImage(mCityCode);
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only empty text is refused, so whitespace counts as input. The listener runs
				// before cancel, while the dialog is still open.
				if (mVCodeEditText.getText().toString().length() != 0)
				{
					if (mOkButtonListener != null)
					{
						mOkButtonListener.onClickListener(v, mVCodeEditText.getText().toString(),
						        mYzmSession);
					}
					YzmDialog.this.cancel();
				}
				else
				{
					HandlerToastUI.getHandlerToastUI(mContext, "验证码不能为空！");
				}
			}
		});

		// Sets a default hint sized at 12 dp. A later setHint with a plain string in
		// setYzmEditText replaces it, size included.
		SpannableString spannableString = new SpannableString("请输入验证码");
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
		spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(),
		        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mVCodeEditText.setHint(new SpannableString(spannableString));

	}

	public void setYzmEditText(NewBasicParam newBasicParam, String cityCode)
	{
		mCityCode = cityCode;
		mVCodeEditText.setFilters(new InputFilter[]
		{ new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			        int dstart, int dend)
			{
				// Only an insertion that is exactly one newline is dropped, which stops Enter from
				// adding a line. Pasted text such as "ab\n" passes unchanged.
				return source.toString().equals("\n") ? "" : source;
			}
		} });
		if (newBasicParam.defaultString != null)
		{
			// 帮助用户自动填充默认值。但此值也可被用户修改。
			mVCodeEditText.setText(newBasicParam.defaultString);
		}
		if (newBasicParam.hint != null)
		{
			// 动态设置 hint。
			mVCodeEditText.setHint(newBasicParam.hint);
		}
		// Checked last, so for this city it overrides the template hint.
		if (mAutoApplication.sAdminCode.equals(cityCode))
		{
			mVCodeEditText.setHint("请输入变形文字");
		}
		// Posting to the image view runs the first fetch from its message queue after this method
		// has returned.
		mVCodeImageView.post(new Runnable()
		{
			@Override
			public void run()
			{
				getYZMImage(mCityCode);
			}
		});
	}

	@Override
	public void show()
	{
		super.show();
	}

	private void getYZMImage(final String cityCode)
	{
		ClientSession.getInstance().asynGetResponse(new GetYZMRequest(cityCode),
		        new IResponseListener()
		        {
			        @Override
			        public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
			                ControlRunnable currentThread)
			        {
				        boolean systemTime = ((GetYZMResponse) response).mSystemTime;
				        String serviceTime = ((GetYZMResponse) response).mServiceTime;
				        String messageString = ((GetYZMResponse) response).mMessage;
				        // A message in the reply means no image is shown. After a toast, the show
				        // template is fetched again and stored in the application, and message 1
				        // then closes the dialog.
				        if (messageString != null)
						{
					        HandlerToastUI.getHandlerToastUI(mContext, messageString);
					        mAutoApplication.getNewShowTemplate(2, new IResponseListener()
					        {

						        @Override
						        public void onResponse(BaseHttpResponse response,
						                BaseHttpRequest request, ControlRunnable currentThread)
						        {
							        mAutoApplication.mNewShowTemplate = ((GetNewShowTemplateResponse) response).mNewShowTemplate;
							        handler.sendEmptyMessage(1);
						        }
					        }, null, true);
						}
				        else
				        {
					        // With mSystemTime set, the image is requested again using the
					        // server's time. The bitmap and session are taken only when there is
					        // neither a message nor a time flag.
					        if (systemTime)
					        {
						        getYZMImage(cityCode, serviceTime);
					        }
					        else
					        {
						        Bitmap yzmBitmap = ((GetYZMResponse) response).bitmap;
						        mYzmSession = ((GetYZMResponse) response).yzmSession;
						        Message msg = handler.obtainMessage(0, yzmBitmap);
						        handler.sendMessage(msg);
					        }
				        }
			        }
		        });
	}

	/**
	 * The handler uses the looper of the thread that creates the dialog, so both message cases
	 * touch the views on that thread.
	 */
	Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null)
					{
						mVCodeImageView.setImageBitmap(bitmap);
					}
					break;
				case 1:
					if (mOkButtonListener != null)
					{
						// All three arguments are null here, so the OK listener must accept a null
						// view, text and session.
						mOkButtonListener.onClickListener(null, null, null);
					}
					YzmDialog.this.cancel();
					break;
				default:
					break;
			}
			return false;
		}
	});

	/**
	 * Fetch with the server's time. Its reply is not checked for a message or a time flag, so it
	 * never triggers a further retry, and like the first fetch it has no error listener.
	 */
	private void getYZMImage(String cityCode, String serviceTime)
	{
		ClientSession.getInstance().asynGetResponse(
		        new GetYZMRequest(cityCode, serviceTime), new IResponseListener()
		        {
			        @Override
			        public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
			                ControlRunnable currentThread)
			        {
				        Bitmap yzmBitmap = ((GetYZMResponse) response).bitmap;
				        mYzmSession = ((GetYZMResponse) response).yzmSession;
				        Message msg = handler.obtainMessage(0, yzmBitmap);
				        handler.sendMessage(msg);
			        }
		        });
	}

	public void setOkButtonListener(OnClickListener onClickListener)
	{
		mOkButtonListener = onClickListener;
	}

	public void setCancelButtonListener(View.OnClickListener onClickListener)
	{
		mOnCancelListener = onClickListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if (mOnCancelListener != null)
				{
					mOnCancelListener.onClick(null);
				}
				cancel();
				break;
			default:
				break;
		}

		// Returning true marks every key that reaches this method as handled. Only Back acts: it
		// calls the cancel listener and then closes the dialog.
		return true;
	}

	public interface OnClickListener
	{
		void onClickListener(View v, String yzmText, String usessionID);
	}
}
