/*
 * Shows the user's system messages in a list with pull-to-refresh and load-more. onInitView wires
 * the list and tip view to the presenter and starts the first load; the presenter reports back
 * through the success and failure callbacks, which update the adapter, the paging cursor mLastId,
 * the list's no-more state and the tip view. A first load that returns messages also posts a
 * ClearMessageNotificationEvent on the default EventBus. Every request carries the session's auth
 * token read at the moment of the request.
 */
package com.sohu.auto.me.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.BaseTipsView;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.base.widget.irecyclerview.customize.IRecyclerViewDecoration;
import com.sohu.auto.me.R;
import com.sohu.auto.me.contract.MessageNotificationContract;
import com.sohu.auto.me.entity.SystemMessageModel;
import com.sohu.auto.me.event.ClearMessageNotificationEvent;
import com.sohu.auto.me.ui.adapter.message.SystemMessageAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemMessageFragment extends BaseFragment implements MessageNotificationContract
        .SystemMessageView {
    /**
     * Shows the empty or error message and, when tapped, retries the first load.
     */
    BaseTipsView mTipView;

    SystemMessageAdapter mAdapter;

    IRecyclerView irvMessageList;

    /**
     * Paging cursor for load-more: the id of the last (oldest) message shown. It is null until a
     * load returns messages, and a load-more before then passes null.
     */
    private Long mLastId;

    private MessageNotificationContract.SystemMessagePresenter mPresenter;

    /**
     * Created once in onInitView and the same instance is posted after every non-empty first load.
     */
    private ClearMessageNotificationEvent mClearMessageEvent;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_system_message;
    }

    @Override
    protected void onInitView() {
        irvMessageList = (IRecyclerView) rootView.findViewById(R.id.irv_system_message_list);
        mTipView = (BaseTipsView) rootView.findViewById(R.id.system_message_tip_view);
        irvMessageList.addItemDecoration(new IRecyclerViewDecoration(1,
                getResources()
                        .getColor(com.sohu.auto.base.R.color.cG5), true));
        irvMessageList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SystemMessageAdapter(getHoldingActivity());
        irvMessageList.setAdapter(mAdapter);
        irvMessageList.setOnRefreshListener(() -> mPresenter.refreshSystemMessage(Session
                .getInstance()
                .getAuthToken()));
        irvMessageList.setOnLoadMoreListener(() -> mPresenter.loadMoreSystemMessage(Session
                .getInstance()
                .getAuthToken(), mLastId));
        // Tapping the tip view retries the first load: it shows loading, hides the tip and asks
        // for the first page again.
        mTipView.setOnClickListener(v -> {
            startLoading();
            mTipView.setVisibility(View.GONE);
            mPresenter.loadSystemMessage(Session.getInstance().getAuthToken());
        });
        startLoading();
        mClearMessageEvent = new ClearMessageNotificationEvent();
        // The first load uses loadSystemMessage, whose results go to loadSystemMessageSuccess or
        // loadSystemMessageFailed, not to the refresh callbacks.
        mPresenter.loadSystemMessage(Session.getInstance().getAuthToken());
    }

    @Override
    public void setPresenter(MessageNotificationContract.SystemMessagePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void loadSystemMessageSuccess(List<SystemMessageModel> models) {
        stopLoading();
        // A null or empty result shows the "unavailable" tip; otherwise the list is replaced,
        // load-more is enabled again and the cursor is reset.
        if (models != null && models.size() > 0) {
            mTipView.setVisibility(View.GONE);
            EventBus.getDefault().post(mClearMessageEvent);
            // The cursor is the last message's id: for a page whose last message has id 31, the
            // next load-more passes 31.
            mLastId = models.get(models.size() - 1).id;
            irvMessageList.setNoMore(false);
            mAdapter.setData(models);
        } else {
            mTipView.setTips(getContext().getString(R.string.message_unavailable));
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadSystemMessageFailed() {
        stopLoading();
        mTipView.setTips(getContext().getString(R.string.webview_error_tip));
        mTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshSystemMessageSuccess(List<SystemMessageModel> models) {
        irvMessageList.refreshComplete();
        // An empty refresh keeps the current list and cursor unchanged.
        if (models != null && models.size() > 0) {
            mLastId = models.get(models.size() - 1).id;
            irvMessageList.setNoMore(false);
            mAdapter.setData(models);
        }
    }

    /**
     * The refresh indicator is stopped on both success and failure so the list can be pulled
     * again.
     */
    @Override
    public void refreshSystemMessageFailed(String error) {
        irvMessageList.refreshComplete();
        ToastUtils.show(getContext(), error);
    }

    @Override
    public void loadMoreSystemMessageSuccess(List<SystemMessageModel> models) {
        irvMessageList.loadMoreComplete();
        // each page continues after the last message shown; an empty page ends the list
        if (models == null || models.isEmpty()) {
            irvMessageList.setNoMore(true);
            return;
        }
        // Moves the cursor to the newest page's last message and appends, keeping the earlier
        // rows.
        mLastId = models.get(models.size() - 1).id;
        mAdapter.addData(models);
    }

    @Override
    public void loadMoreSystemMessageFailed(String error) {
        // On failure the cursor is left as it was, so the next load-more asks for the same page
        // again.
        irvMessageList.loadMoreComplete();
        ToastUtils.show(getContext(), error);
    }
}
