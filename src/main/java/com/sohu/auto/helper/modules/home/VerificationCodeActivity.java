/*
 * Shows a captcha screen. It builds its views from two VeriCodeParam extras and fetches the
 * captcha image through RequestManager with a VeriCodeRequest and a VerificationCodeCallback. The
 * handler reacts to messages keyed by resource ids: it starts a loading animation, scales a
 * received bitmap to the image view, or shows a retry icon and a toast. Tapping the image area or
 * the refresh button repeats the fetch. Confirm returns the typed code and the position extra to
 * the caller, but only after a bitmap has arrived.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.base.net.RequestManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.model.VeriCodeParam;
import com.sohu.auto.helper.protocol.vericode.VeriCodeRequest;

public class VerificationCodeActivity extends BaseActivity {

	ImageView captchaImage;
	ViewGroup captchaContainer;
	EditText codeInput;
	VeriCodeParam veriCodeParam;
	Bitmap captchaBitmap;
	int position;
	private Button confirmButton;
	private Button refreshButton;
	private LinearLayout container;
	private ViewGroup captchaArea;
	TextView cookieText;
	VeriCodeParam cookieParam;
	private ImageView codeImageView;
	
	/**
	 * msg.what carries resource ids used as message codes, and returning true marks every message
	 * as handled, including unknown ones.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			
			
			switch (msg.what) {
			case R.string.vericode_loading:
				codeImageView.setImageResource(R.drawable.app_loading);
				// The cast requires app_loading to be an AnimationDrawable, or it throws
				// ClassCastException.
				AnimationDrawable logoFrameAnimation = (AnimationDrawable) codeImageView.getDrawable(); 
				logoFrameAnimation.start();
				break;
			case R.id.queryVerificationCode:
				if (msg.obj != null) {
					if (veriCodeParam.options != null && veriCodeParam.options.length>0) {
						// Each arriving image resets the input to the first character of the first
						// option; an empty option string would make substring throw.
						codeInput.setText(veriCodeParam.options[0].substring(0, 1));
					}
					captchaBitmap = (Bitmap) msg.obj;
					int scalecWidth = codeImageView.getWidth();
					int scalecHeight = codeImageView.getHeight();
					Matrix matrix = new Matrix();
					
					int w = captchaBitmap.getWidth();
					int h = captchaBitmap.getHeight();
					
					float scaleWidth = (float) scalecWidth / w;
					float scaleHeight = (float) scalecHeight / h;
					// Taking the smaller factor fits the whole image while keeping its aspect
					// ratio, e.g. a 200x60 view and a 100x40 bitmap give 2.0 and 1.5, so 1.5
					// yields 150x60.
					float scale = Math.min(scaleWidth, scaleHeight);
					matrix.postScale(scale, scale);
					Bitmap resizedBitmap = Bitmap.createBitmap(captchaBitmap, 0, 0, w, h, matrix, true);
					codeImageView.setImageBitmap(resizedBitmap);
				}
				
				break;
				
			case R.string.vericode_loading_false:
				codeImageView.setImageResource(R.drawable.ic_captcha_refresh);
				Toast.makeText(VerificationCodeActivity.this, "获取验证码失败，请重新获取", Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	});
	/**
	 * Each call builds a fresh request and a callback bound to this activity.
	 */
	final void requestCode(String url, String[][] postValues) {
		RequestManager.getInstance().execute(new VeriCodeRequest(url, postValues), new VerificationCodeCallback(this));
	}
	 
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(R.layout.activity_verification_code);
	    container = (LinearLayout) findViewById(R.id.vericodeContainer);
	    captchaContainer = (ViewGroup)findViewById(R.id.vericodeCaptchaContainer);
	    Intent intent = getIntent();
	    veriCodeParam = (VeriCodeParam) intent.getSerializableExtra("veriCodeParam");
	    cookieParam = (VeriCodeParam) intent.getSerializableExtra("cookieParamParam");
	    codeImageView = (ImageView)findViewById(R.id.verificationCodeImage);
	    // Posting defers the resize until after layout, when getHeight is known; height 52 gives
	    // width 52*58/26 = 116, multiplying before dividing to avoid integer truncation.
	    codeImageView.post(new Runnable() {
			
			@Override
			public void run() {
				ViewGroup.LayoutParams lp = codeImageView.getLayoutParams();
				lp.width=codeImageView.getHeight()*58/26;
				codeImageView.setLayoutParams(lp);
			}
		});
	    // Position is passed back unchanged in the result so the caller can match the code to its
	    // entry.
	    position = getIntent().getIntExtra("position", 0);
	    codeInput = (EditText)findViewById(R.id.vericodeCaptchaInput);
	    codeInput.setFilters(new InputFilter[]{new VerificationCodeInputFilter(this)});
		// After this the input no longer has the id R.id.vericodeCaptchaInput, so it is reached
		// only through codeInput.
		codeInput.setId(veriCodeParam.inputId);
		if (veriCodeParam.options != null && veriCodeParam.options.length > 0) {
			codeInput.setText(veriCodeParam.options[0].substring(0, 1));
		}
		if (veriCodeParam.hint != null) {
			codeInput.setHint(veriCodeParam.hint);
		}

		// This finds the same view as codeImageView; it must run before setId replaces the layout
		// id.
		captchaImage = (ImageView)findViewById(R.id.verificationCodeImage);
		captchaImage.setId(veriCodeParam.viewId);
		captchaArea = (ViewGroup)findViewById(R.id.vericodeArea);
			captchaArea.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Tapping the captcha area fetches a new image, the same as the refresh
					// button.
					requestCode(veriCodeParam.url, veriCodeParam.postValues);
					
				}
			});
		confirmButton = (Button) findViewById(R.id.confirmBtn);
		confirmButton.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// The result is set, and the screen closed, only once a captcha bitmap has arrived.
				if (captchaBitmap != null) {

					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.putExtra("vericode", codeInput.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		refreshButton = (Button)findViewById(R.id.vericodeRefreshButton);
		refreshButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestCode(veriCodeParam.url, veriCodeParam.postValues);
				
			}
		});
		TextView changeCode = (TextView)findViewById(R.id.vericodeTextViewChange);
		changeCode.setText(Html.fromHtml("<u>看不清，换一张</u>"));
		// hidden view that carries the cookie value
		cookieText = new TextView(container.getContext());
		// cookieParam comes from the "cookieParamParam" extra and must be non-null here, or
		// onCreate throws.
		cookieText.setId(cookieParam.viewId);
		cookieText.setText(cookieParam.value);
		cookieText.setVisibility(View.GONE);
		container.addView(cookieText);
		// The first fetch starts only after every view and listener is wired, so any result finds
		// them ready.
		requestCode(veriCodeParam.url, veriCodeParam.postValues);
	}
}
