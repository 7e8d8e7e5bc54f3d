/*
 * Lets the user type feedback and an optional contact, then sends both through the Umeng feedback
 * conversation and closes the screen. onInitView finds the views, takes the default conversation
 * from a FeedbackAgent and wires three listeners: a text watcher that enables the commit button
 * only while the feedback box has text, a toolbar listener that routes the left-image click
 * through toBack, and the commit click. The commit handler adds the text as a user reply and calls
 * sync, whose listener handles the send and reply callbacks.
 */
package com.sohu.auto.me.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.me.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

import timber.log.Timber;

public class FeedBackFragment extends BaseFragment {

    SHAutoActionbar toolbar;
    EditText etFeedbackContent;
    EditText etContactInfo;
    TextView tvCommit;

    private Conversation mConversation;
    private BaseMaterialDesignDialog mSaveChangeDialog;

    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void onInitView() {

        etFeedbackContent = (EditText) rootView.findViewById(R.id.feedback_content);
        etContactInfo = (EditText) rootView.findViewById(R.id.feedback_contact_Information);
        tvCommit = (TextView) rootView.findViewById(R.id.feedback_commit);
        toolbar = (SHAutoActionbar) rootView.findViewById(R.id.toolbar);

        etFeedbackContent = (EditText) rootView.findViewById(R.id.feedback_content);

        FeedbackAgent agent = new FeedbackAgent(getContext());
        mConversation = agent.getDefaultConversation();
        mSaveChangeDialog = new BaseMaterialDesignDialog(this.getActivity());
        // Starts with the grey, disabled look, matching the setClickable(false) at the end of this
        // method while the box is empty.
        tvCommit.setBackgroundResource(R.drawable.shp_bg_g4_corner_2px);
        etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the feedback box gates the button; the contact field may stay empty.
                if (!TextUtils.isEmpty(s)) {
                    tvCommit.setClickable(true);
                    tvCommit.setBackgroundResource(R.drawable.shp_bg_b1_corner_2px);
                } else {
                    tvCommit.setClickable(false);
                    tvCommit.setBackgroundResource(R.drawable.shp_bg_g4_corner_2px);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        toolbar.setInterruptBackEvent(true);
        toolbar.setListener(new SHAutoActionbar.ActionBarListener() {
            @Override
            public void onEvent(SHAutoActionbar.ActionBarEvent event) {
                // Other action bar events are ignored here.
                if (event == SHAutoActionbar.ActionBarEvent.LEFT_IMG_CLICK) {
                    toBack();
                }
            }
        });
        rootView.findViewById(R.id.feedback_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the fields are cleared below, so the reply still holds
                // what the user typed, with the contact appended in parentheses.
                String content = etFeedbackContent.getText().toString() + "（联系方式：" +
                        etContactInfo.getText().toString() + ")";

                etFeedbackContent.getEditableText().clear();
                etContactInfo.getEditableText().clear();
                mConversation.addUserReply(content);
                sync();
                ToastUtils.show(getContext(), "感谢您的宝贵建议！");
                // The activity is finished right away, so the sync callbacks may run after this
                // screen is gone.
                getHoldingActivity().finish();
            }
        });
        // after setOnClickListener, which makes the view clickable
        tvCommit.setClickable(false);
    }

    /**
     * With text in the feedback box, a dialog asks before going back: the cancel-labelled button
     * dismisses and goes back, the OK-labelled one only dismisses and keeps the text. With an
     * empty box it goes back at once.
     */
    public void toBack() {
        if (!TextUtils.isEmpty(etFeedbackContent.getText())) {
            mSaveChangeDialog.withContentMessage("是否放弃已填写内容？")
                    .withCancelButtonText("是").onCancelClick(view -> {
                mSaveChangeDialog.dismiss();
                getHoldingActivity().onBackPressed();
            }).withOKButtonText("否").onOkClick(view -> mSaveChangeDialog.dismiss()
            ).show();
        } else {
            getHoldingActivity().onBackPressed();
        }
    }

    private void sync() {
        mConversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {

                Timber.d("=========");
            }

            @Override
            public void onReceiveDevReply(List<Reply> replyList) {

                // The activity was finished after commit, so the reply may arrive when it no
                // longer exists; then no toast is shown.
                if (getHoldingActivity() != null) {
                    ToastUtils.show(getContext(), "感谢您的宝贵建议！");
                }
            }
        });
    }
}
