/*
 * Hosts the default feedback conversation: it creates a FeedbackAgent, binds a ConversationAdapter
 * to the list and starts a sync whose SyncCallback receives this activity. Text passed in the
 * "precut" intent extra is put into the input box. The feedback entry view is hidden once user
 * info has a last-update time. Clicks on the entry, contact and send views go to listener objects
 * given this activity. Any exception during setup is printed and the activity finishes.
 * setupHeader adds a list header hidden by negative top padding, keeping its height and original
 * padding in fields for the touch and scroll listeners.
 */
package com.sohu.auto.helper.base.components.umengfeedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

public class ConversationActivity extends BaseActivity {
	private static final String TAG = ConversationActivity.class.getName();
	RelativeLayout headerView;
	int headerHeight;
	int headerPaddingTop;
	EditText inputView;

	private FeedbackAgent feedbackAgent;
	Conversation conversation;
	ConversationAdapter adapter;
	ListView listView;
	int listPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		// Null when the extra is absent; TextView.setText treats null as empty text, so the field
		// then starts blank.
		precutText = this.getIntent().getStringExtra("precut");
		try {
			feedbackAgent = new FeedbackAgent(this);
			conversation = feedbackAgent.getDefaultConversation();
			listView = (ListView) findViewById(R.id.feedback_list);
			adapter = new ConversationAdapter(this, this);

			listView.setAdapter(adapter);
			// The sync is started only after the adapter is attached to the list.
			syncConversation();

			View feedbackEntryView = findViewById(R.id.feedback_entry);
			feedbackEntryView.setOnClickListener(new FeedbackEntryListener(this));
			long lastUpdateAt = feedbackAgent.getUserInfoLastUpdateAt();
			// A positive timestamp means contact info has been saved before, the same rule the
			// contact screen uses.
			if (lastUpdateAt > 0) {
				feedbackEntryView.setVisibility(View.GONE);
			}

			View contactEntryView = findViewById(R.id.contact_back);
			contactEntryView.setOnClickListener(new ContactEntryListener(this));

			inputView = (EditText) findViewById(R.id.edittext_input);

			if (inputView != null) {
				inputView.setText(precutText);
			}
			View sendButtonView = findViewById(R.id.send_button);
			sendButtonView.setOnClickListener(new SendClickListener(this));

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * Prefill text from the "precut" extra, set in onCreate.
	 */
	private String precutText;

	private void setupHeader() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (RelativeLayout) inflater.inflate(
				R.layout.umeng_fb_list_header, listView, false);
		listView.addHeaderView(headerView);
		// The header has not been laid out yet, so it must be measured here before
		// getMeasuredHeight returns a usable value.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerPaddingTop = headerView.getPaddingTop();
		// A top padding of minus the height pushes the header fully out of view; a 120 px header
		// gets padding-top -120, and headerPaddingTop keeps the original value to restore.
		headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.setVisibility(View.GONE);
		listView.setOnTouchListener(new ListTouchListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * Measures a view that has no parent layout pass yet, falling back to MATCH_PARENT width and
	 * WRAP_CONTENT height when it has no layout params.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The parent spec is 0 with no padding, so a fixed width in the params is measured exactly
		// and other widths are left to the view.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is measured exactly; WRAP_CONTENT, MATCH_PARENT or zero
		// become UNSPECIFIED, so the view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Needs conversation to have been set in onCreate; the result is handled by a new SyncCallback
	 * bound to this activity.
	 */
	public void syncConversation() {
		SyncCallback syncCallback = new SyncCallback(this);
		conversation.sync(syncCallback);
	}

}
