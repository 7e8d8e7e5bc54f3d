/*
 * Feedback form with a content field and a contact field. Submitting joins them and syncs the
 * message to the default feedback conversation. The form closes only when the send callback
 * reports the reply. Back asks for confirmation when either field holds non-blank text.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.sohu.auto.helpernew.widget.SimpleDialog;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class ConversationDetailActivity extends BActivity {
	private FeedbackAgent mAgent;
	private Conversation mConversation;
	private TextView tvSend;
	private EditText etFeedbackContent, etConnection;
	/**
	 * Hold the text read at the latest submit attempt.
	 */
	String content, connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_detail);
		initActionBar();
		etFeedbackContent = (EditText) findViewById(R.id.et_conversation_detail_activity_content);
		etConnection = (EditText) findViewById(R.id.et_conversation_detail_activity_connection);
		mAgent = new FeedbackAgent(this);
		// Every submission is added to the same default conversation.
		mConversation = mAgent.getDefaultConversation();
	}

	private void initActionBar() {
		findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
		((TextView) findViewById(R.id.actionbar_title)).setText("意见反馈");
		tvSend = (TextView) findViewById(R.id.actionbar_right_text);
		tvSend.setText("提交");
		tvSend.setOnClickListener(v -> sendFeedback());
	}

	private void sendFeedback() {
		content = etFeedbackContent.getText().toString();
		connection = etConnection.getText().toString();
		// Whitespace-only content is rejected; the contact field may be empty, for example content
		// "slow" and contact "" send "slow ".
		if (content.trim().equals("")) {
			ToastUtil.shortShow(ConversationDetailActivity.this, "请输入反馈内容");
		} else {
			// add user reply
			String message = content + " " + connection;
			mConversation.addUserReply(message);
			// sync to server
			mConversation.sync(new SyncListener() {
				@Override
				public void onSendUserReply(List<Reply> replyList) {
					ToastUtil.shortShow(getApplicationContext(), "提交成功");
					finish();
				}

				@Override
				public void onReceiveDevReply(List<Reply> replyList) {}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves at once only when both fields are blank after trimming.
		if (etFeedbackContent.getText().toString().trim().equals("") && etConnection.getText().toString().trim().equals("")) {
			super.onBackPressed();
		} else {
			// super.onBackPressed in the lambda bypasses this override, so confirming leaves
			// without showing the dialog again.
			SimpleDialog.getCustomAlertDialog(this, R.style.CustomDialog)
					.setMessage("是否放弃已填写内容")
					.setOkButton("是", v -> super.onBackPressed())
					.setCancelButton("否")
					.show();
		}
	}

}
