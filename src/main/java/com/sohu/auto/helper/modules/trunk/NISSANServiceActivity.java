/*
 * Chat screen that opens the signed-in user's instant-messaging client, looks up one fixed
 * conversation and shows its messages in a pull-to-refresh list. initParams starts the
 * asynchronous client open, and its callback fetches the first history page. initViews builds the
 * list, adapter and input fragment that the callback later uses. Messages reach the adapter by
 * three paths: history pages on pull-down, the user's own sends once the server accepts them, and
 * incoming AVOSMessageEvent posts delivered through EventBus while the screen is started.
 * mOldestMessage is the paging cursor shared by successive history queries.
 */
package com.sohu.auto.helper.modules.trunk;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.modules.chat.AVOSMessageEvent;
import com.sohu.auto.helper.modules.home.dialog.LoadingDialog;
import com.sohu.auto.helper.modules.input.InputFragment;
import com.sohu.auto.helper.modules.input.OnSendListener;
import com.sohu.auto.helper.modules.trunk.adapter.NISSANServiceConversationAdapter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NISSANServiceActivity extends BaseActivity implements OnSendListener {

    private InputFragment mInputFragment;
    private AVIMConversation mConversation;
    private ListView lvRealListView;
    private User mUser;
    private AVIMClient mUserClient;
    private List<AVIMMessage> messages;
    private NISSANServiceConversationAdapter mConversationAdapter;
    /**
     * Paging cursor holding the oldest message loaded so far; null means no page has arrived yet,
     * so the next query asks for the newest messages.
     */
    private AVIMMessage mOldestMessage;
    private LoadingDialog mLoadingDialog;
    private PullToRefreshListView ptrlListView;
    /**
     * A page shorter than this is taken to mean no older messages remain.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Conversation id looked up once the client has opened.
     */
    private String mNissanID = "56164eb360b26a52db185c24";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nissan_service);

        // The open callback in initParams uses ptrlListView and mConversationAdapter, which only
        // initViews creates, so this order relies on the callback arriving after initViews has
        // run.
        initParams();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so onEvent only receives messages
        // while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initParams() {
        mUser = autoApplication.sUser;
        mUserClient = AVIMClient.getInstance(mUser.said);

        messages = new ArrayList<AVIMMessage>();

        mUserClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                // On failure mConversation stays null, so later pulls just end the refresh and
                // sends are ignored.
                if (e == null) {
                    mConversation = client.getConversation(mNissanID);
                    getConversationHistory();
                }
            }
        });
    }

    /**
     * Requests one page of up to PAGE_SIZE messages older than the cursor; the first call passes a
     * null id and timestamp 0 to start from the newest messages.
     */
    private void getConversationHistory() {
        // 会话尚未建立时无法加载历史消息
        if (mConversation == null) {
            ptrlListView.onRefreshComplete();
            return;
        }
        // 更新表格内容
        mConversation.queryMessages(mOldestMessage == null ? null : mOldestMessage.getMessageId(),
                mOldestMessage == null ? 0 : mOldestMessage.getTimestamp(), PAGE_SIZE,
                new AVIMMessagesQueryCallback() {
                    @Override
                    public void done(List<AVIMMessage> list, AVIMException e) {
                        if (e == null) {
                            mConversationAdapter.addAll(list);
                            if (!list.isEmpty()) {
                                // The first element is used as the new cursor, so the next pull
                                // asks for messages before it; an empty page leaves the cursor
                                // unchanged.
                                mOldestMessage = list.get(0);
                            }
                            // Example: 20 returned gives no toast and more can be pulled; 7
                            // returned shows the toast saying everything has been loaded.
                            if (list.size() < PAGE_SIZE) {
                                Toast.makeText(NISSANServiceActivity.this, getResString(R.string.nissan_activity_load_all), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs after both success and error so the pull indicator always stops.
                        ptrlListView.onRefreshComplete();
                    }
                });

    }

    private void initViews() {
        initActionbar();

        initContentList();

        initInputBar();
    }

    private void initInputBar() {
        mInputFragment = InputFragment.newInstance();
        mInputFragment.setOnSendListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_input_area, mInputFragment).commit();
    }

    private void initContentList() {
        mLoadingDialog = new LoadingDialog(this);

        ptrlListView = (PullToRefreshListView) findViewById(R.id.listView);
        lvRealListView = ptrlListView.getRefreshableView();

        mConversationAdapter = new NISSANServiceConversationAdapter(this, messages);

        lvRealListView.setAdapter(mConversationAdapter);
        lvRealListView.setDividerHeight(0);

        ptrlListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getConversationHistory();
            }

            // Only pulling down loads history; pulling up does nothing.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void initActionbar() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.nissan_activity_actionbar_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds an outgoing text message from the user's id and adds it to the list only after the
     * send succeeds; a failed send leaves the list unchanged.
     */
    @Override
    public void onSend(final String msg) {
        if (mConversation != null) {
            final AVIMTextMessage textMessage = new AVIMTextMessage();
            textMessage.setFrom(mUser.said);
            textMessage.setText(msg);
            textMessage.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
            textMessage.setTimestamp(System.currentTimeMillis());

            mConversation.sendMessage(textMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        textMessage.setReceiptTimestamp(System.currentTimeMillis());
                        mConversationAdapter.addMessage(textMessage);
                        // Selecting the position equal to the item count scrolls the list to the
                        // newest message.
                        lvRealListView.setSelection(mConversationAdapter.getCount());
                    }
                }
            });
        }
    }

    /**
     * Sends a picture the same way as text, but shows a loading dialog while it uploads.
     */
    @Override
    public void onSendImage(String filePath) {
        if (mConversation != null) {
            try {
                // The constructor can throw IOException for the file; that happens before the
                // dialog is shown, so a failure here shows nothing and sends nothing.
                final AVIMImageMessage imageMessage = new AVIMImageMessage(filePath);
                imageMessage.setFrom(mUser.said);
                imageMessage.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
                imageMessage.setTimestamp(System.currentTimeMillis());

                mLoadingDialog
                        .withTitle(getString(R.string.dialog_loading_text_uploading))
                        .show();

                mConversation.sendMessage(imageMessage, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        // Dismissed before the error check so the dialog closes whether or not the
                        // upload succeeded.
                        mLoadingDialog.dismiss();
                        if (e == null) {
                            imageMessage.setReceiptTimestamp(System.currentTimeMillis());
                            mConversationAdapter.addMessage(imageMessage);
                            lvRealListView.setSelection(mConversationAdapter.getCount());
                        }
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handler that EventBus calls for each posted AVOSMessageEvent; it appends the carried message
     * and scrolls to the bottom.
     */
    public void onEvent(AVOSMessageEvent messageEvent) {
        mConversationAdapter.addMessage(messageEvent.message);
        lvRealListView.setSelection(mConversationAdapter.getCount());
    }
}
