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

/**
 * Interactive-message tab. setPresenter must run before onInitView, because onInitView calls the
 * presenter straight away.
 */
public class InteractiveMessageFragment extends BaseFragment implements MessageNotificationContract.InteractiveView {

    BaseTipsView mTipView;
    IRecyclerView irvMessageList;
    InteractiveMessageAdapter mAdapter;
    /**
     * Paging cursor passed to load-more. It stays null until a first load or refresh returns
     * items, and only those two paths set it.
     */
    private Long mLastId;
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
        irvMessageList.setOnLoadMoreListener(() -> mPresenter.loadMoreInteractiveMessage(Session.getInstance()
                .getAuthToken(), mLastId));
        // The tip view doubles as a retry: tapping it hides the tip and repeats the first load.
        mTipView.setOnClickListener(v -> {
            startLoading();
            mTipView.setVisibility(View.GONE);
            mPresenter.loadInteractiveMessage(Session.getInstance().getAuthToken());
        });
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
            // Posting the clear event lets MeFragment drop its message badge. It is sent only when
            // the first load returns items, not on refresh.
            EventBus.getDefault().post(mClearMessageEvent);
            // The cursor is taken from the first element, so the order of the list from the
            // presenter decides which id is used.
            mLastId = models.get(0).id;
            mAdapter.setData(models);
        } else {
            mTipView.setTips(getContext().getString(R.string.message_unavailable));
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadInteractiveMessageFailed() {
        stopLoading();
        mTipView.setTips(getContext().getString(R.string.webview_error_tip));
        mTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshInteractiveMessageSuccess(List<InteractiveMessageModel> models) {
        irvMessageList.refreshComplete();
        // A null or empty refresh keeps the current list and cursor and shows no tip.
        if (models != null && models.size() > 0) {
            mLastId = models.get(0).id;
            mAdapter.refreshData(models);
        }
    }

    @Override
    public void refreshInteractiveMessageFailed(String error) {
        irvMessageList.refreshComplete();
        ToastUtils.show(getContext(), error);
    }

    @Override
    public void loadMoreInteractiveMessageSuccess(List<InteractiveMessageModel> models) {
        irvMessageList.loadMoreComplete();
        // mLastId is left unchanged here, so later load-more calls pass the same cursor.
        mAdapter.loadMoreData(models);


    }

    @Override
    public void loadMoreInteractiveMessageFailed(String error) {
        irvMessageList.loadMoreComplete();
        ToastUtils.show(getContext(), error);
    }
}
