/*
 * Lets the user edit and save a feedback contact string. init pre-fills the field from the
 * "contact" value in the "bundle" extra. The save button rejects text that is empty once spaces
 * are removed; otherwise it sends a SaveFeedbackContactRequest. A response posts message 0 to
 * mHandler, which closes the screen with a left-to-right transition, and shows a success toast; an
 * error shows a failure toast. The back key and the cancel button close the screen with the same
 * transition.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.protocol.feedback.SaveFeedbackContactRequest;
import com.sohu.auto.helper.utils.IntentUtils;

public class FeedbackContactActivity extends BaseActivity{
	
	private TitleNavBarView mTitleNavBarView;
	private EditText mEditText;
	private String mContact;
	
	/**
	 * Lets the network callback close the screen on the thread that built this handler. The
	 * callback returns false, so the Handler's own handleMessage still runs after it.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

	            case 0:
	            	IntentUtils.finishLeftToRight(FeedbackContactActivity.this, null, null);	            	
	            	break;
	
                default:
                    break;
            }
            return false;
        }
    });	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        // Both calls come before setContentView, which is all that requesting a window feature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_contact);
		init();
	}

	private void init() {
		Intent intent = getIntent(); 
		Bundle bundle = intent.getBundleExtra("bundle");
		// With no bundle, or with no "contact" key, mContact stays null and the field stays empty.
		if (null != bundle){
			mContact = bundle.getString("contact");
		}
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.feedback_contact_title);
		mEditText = (EditText) findViewById(R.id.contact_edit_field);
		// An empty stored contact is also skipped, leaving the field's hint or default text in
		// place.
		if(null != mContact && !mContact.equals("")){
			mEditText.setText(mContact);	
		}
		setTitleNavBar();
	}
	
	private void setTitleNavBar() {
		mTitleNavBarView.setMessage("联系方式");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				IntentUtils.finishLeftToRight(FeedbackContactActivity.this, null, null);	
			}

		});
		mTitleNavBarView.setOkButton("保存", -1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String contactString = mEditText.getText().toString();
				boolean isValidContent = judgeValidContent(contactString);
				if(!isValidContent){
					HandlerToastUI.getHandlerToastUI(mContext, "请填写您的联系方式！");
					return;
				}
				else{
					saveContact(contactString);
				}
			}

		});
	}

	private boolean judgeValidContent(String contactString) {
		// Only plain spaces are removed: "   " gives "" and is rejected, "  a " gives "a" and is
		// accepted, and a string of only tabs is accepted.
		if(null == contactString || contactString.replace(" ", "").equals("")){
			return false;
		}
		else{
			return true;
		}		
	}

	private void saveContact(String contact) {
		ClientSession.getInstance().asynGetResponse(new SaveFeedbackContactRequest(contact), new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable currentThread) {
				// Any response counts as success, because the response's content is not checked.
				mHandler.sendEmptyMessage(0);
					HandlerToastUI.getHandlerToastUI(mContext, "保存成功！");
			}
		}, new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest request, ControlRunnable currentThread) {
				// A null error response produces no message at all.
				if(null != errorResponse){
					HandlerToastUI.getHandlerToastUI(mContext, "对不起，没有保存成功！");					
				}				
			}
		});
		
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    switch (keyCode) {  
	        case KeyEvent.KEYCODE_BACK: 
	        	// After the screen is closed, the key event is still passed on to the superclass.
	        	IntentUtils.finishLeftToRight(FeedbackContactActivity.this, null, null);  
	            break;  
	    }   
	    return super.onKeyDown(keyCode, event);  
	}

}
