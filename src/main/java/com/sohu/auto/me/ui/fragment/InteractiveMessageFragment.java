/*
 * Shows the user's interactive messages in a pull-to-refresh, load-more list, driven by a
 * presenter that is injected through setPresenter. onInitView needs that presenter already set, as
 * it starts the first load at once; pull-to-refresh asks for the newest page and load-more asks
 * for the page after mLastId. The presenter reports back through the success and failure
 * callbacks, which update the adapter, the cursor and the no-more flag. The tip view shows the
 * empty or error message, and a tap on it retries the first load.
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
import com.sohu.auto.me.entity.InteractiveMessageModel;
import com.sohu.auto.me.event.ClearMessageNotificationEvent;
import com.sohu.auto.me.ui.adapter.message.InteractiveMessageAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InteractiveMessageFragment extends BaseFragment implements MessageNotificationContract.InteractiveView {

    BaseTipsView mTipView;
    IRecyclerView irvMessageList;
    InteractiveMessageAdapter mAdapter;
    /**
     * Paging cursor passed to load-more: the id of the last (oldest) message shown. It stays null
     * until a load returns items.
     */
    private Long mLastId;
    /**
     * One instance is made here and posted again after each non-empty first load, so subscribers
     * such as MeFragment clear their unread-message dot.
     */
    private ClearMessageNotificationEvent mClearMessageEvent;
    private MessageNotificationContract.InteractiveMessagePresenter mPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_interactive_message;
    }

    @Override
    protected void onInitView() {
        mClearMessageEvent = new ClearMessageNotificationEvent();
        irvMessageList = (IRecyclerView) rootView.findViewById(R.id.irv_interactive_message_list);
        mTipView = (BaseTipsView) rootView.findViewById(R.id.interactive_message_tip_view);
        irvMessageList.addItemDecoration(new IRecyclerViewDecoration(
                1, getResources().getColor(com.sohu.auto.base.R.color.cG5), true));
        irvMessageList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new InteractiveMessageAdapter(getContext());
        irvMessageList.setAdapter(mAdapter);
        irvMessageList.setOnRefreshListener(() -> mPresenter.refreshInteractiveMessage(Session.getInstance()
                .getAuthToken()));
        // Before any load has returned items the cursor is still null and is passed as is.
        irvMessageList.setOnLoadMoreListener(() -> mPresenter.loadMoreInteractiveMessage(Session.getInstance()
                .getAuthToken(), mLastId));
        // Retry path after an empty or failed first load: hide the tip, show loading and ask again
        // with the current auth token.
        mTipView.setOnClickListener(v -> {
            startLoading();
            mTipView.setVisibility(View.GONE);
            mPresenter.loadInteractiveMessage(Session.getInstance().getAuthToken());
        });
        // mPresenter must be set by now, otherwise this call throws.
        startLoading();
        mPresenter.loadInteractiveMessage(Session.getInstance().getAuthToken());
    }

    @Override
    public void setPresenter(MessageNotificationContract.InteractiveMessagePresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void loadInteractiveMessageSuccess(List<InteractiveMessageModel> models) {
        stopLoading();
        if (models != null && models.size() > 0) {
            mTipView.setVisibility(View.GONE);
            EventBus.getDefault().post(mClearMessageEvent);
            // The list comes newest first: the cursor is the last (oldest) message's id.
            mLastId = models.get(models.size() - 1).id;
            // Turns load-more back on in case an earlier empty page had ended the list.
            irvMessageList.setNoMore(false);
            mAdapter.setData(models);
        } else {
            mTipView.setTips(getContext().getString(R.string.message_unavailable));
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadInteractiveMessageFailed() {
        stopLoading();
        // The error tip is clickable, so a tap retries through the listener set in onInitView.
        mTipView.setTips(getContext().getString(R.string.webview_error_tip));
        mTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshInteractiveMessageSuccess(List<InteractiveMessageModel> models) {
        irvMessageList.refreshComplete();
        // An empty refresh keeps the current list and cursor; unlike the first load, it posts no
        // clear event.
        if (models != null && models.size() > 0) {
            mLastId = models.get(models.size() - 1).id;
            irvMessageList.setNoMore(false);
            mAdapter.refreshData(models);
        }
    }

    @Override
    public void refreshInteractiveMessageFailed(String error) {
        // On failure the list stays as it was and only the error text is shown.
        irvMessageList.refreshComplete();
        ToastUtils.show(getContext(), error);
    }

    @Override
    public void loadMoreInteractiveMessageSuccess(List<InteractiveMessageModel> models) {
        irvMessageList.loadMoreComplete();
        // each page continues after the last message shown; an empty page ends the list
        if (models == null || models.isEmpty()) {
            irvMessageList.setNoMore(true);
            return;
        }
        mLastId = models.get(models.size() - 1).id;
        mAdapter.loadMoreData(models);
    }

    @Override
    public void loadMoreInteractiveMessageFailed(String error) {
        // The no-more flag is not changed, so the user can try to load the same page again.
        irvMessageList.loadMoreComplete();
        ToastUtils.show(getContext(), error);
    }
}
