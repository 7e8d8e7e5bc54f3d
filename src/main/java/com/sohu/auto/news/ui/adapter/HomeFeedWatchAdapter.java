/*
 * Shows a list of authors as RecyclerView rows, each with an avatar, name, description and follow
 * toggle, using a horizontal or vertical row layout chosen at construction. Binding takes one of
 * two paths by isRecommend: the recommend path requires login and logs analytics, while the
 * watched path adds an avatar click and can block unfollowing. Each holder owns a
 * FollowingAdapterPresenter; a toggle click disables the WatchView and calls the presenter.
 * Results come back through the holder's following and disFollowing callbacks, which re-enable the
 * toggle, post EventBus events and write the new follow flag into mItems. They do so at the
 * position saved by the holder's last bind.
 */
package com.sohu.auto.news.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.WatchView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.FollowingContract;
import com.sohu.auto.news.entity.WatchItemModel;
import com.sohu.auto.news.event.AuthorFollowEvent;
import com.sohu.auto.news.event.ConfirmEnableEvent;
import com.sohu.auto.news.presenter.FollowingAdapterPresenter;
import com.sohu.auto.news.repository.FollowingRepository;
import com.sohu.auto.news.ui.widget.CancelWatchDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFeedWatchAdapter extends RecyclerView.Adapter<HomeFeedWatchAdapter.WatchRecommendHolder> {

    private Context mContext;
    private List<WatchItemModel> mItems = new ArrayList<>();
    /**
     * Must be one of the two ITEM_TYPE constants, because onCreateViewHolder inflates a layout
     * only for those two values.
     */
    private int mLayoutType;    //值为ITEM_TYPE_VERTIICAL或ITEM_TYPE_HORRIZONTAL
    private FragmentManager mFragmentManager;
    private OnItemClickListener mItemClickListener;
    public boolean isRecommend; //是否为推荐列表
    public static final int ITEM_TYPE_VERTIICAL = 1;    //垂直布局
    public static final int ITEM_TYPE_HORRIZONTAL = 2;  //水平布局
    /**
     * Shared by every postToUMeng call and cleared before each fill, so an event carries only the
     * current Action and Page.
     */
    private HashMap<String, String> mUMengMap;
    private RxLifecycleBinder mBinder;
    private String mTag;
    /**
     * Read only on the watched path, at click time; when false, tapping a followed author's toggle
     * does nothing.
     */
    private boolean mCancelFollowingEnable = true;
    /**
     * When false, a successful unfollow removes the row from mItems and calls
     * mHideDisfollowingListener, so that listener must be set first.
     */
    private boolean mShowDisfollowing = true;
    private HideDisfollowingListener mHideDisfollowingListener;
    /**
     * FROM_RECOMMEND or FROM_WATCH picks the analytics page in postToUMeng; any other value logs
     * nothing.
     */
    private int mSource;
    private boolean mRefreshFollowTab = true;

    public static final int FROM_RECOMMEND = 3;
    public static final int FROM_WATCH = 4;

    /**
     * Returns the adapter's backing list itself, so callers that change it must notify the
     * adapter.
     */
    public List<WatchItemModel> getItems(){
        return mItems;
    }

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list; null or
     * empty input leaves the list empty, and the whole list is redrawn either way.
     */
    public void setData(List<WatchItemModel> data) {
        mItems.clear();
        if (data != null && data.size() > 0) {
            mItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    /**
     * fragmentManager hosts the unfollow confirmation dialog, and null skips the dialog; binder
     * goes to every holder's repository; isRecomnned picks the bind path.
     */
    public HomeFeedWatchAdapter(Context context, int type, FragmentManager fragmentManager, RxLifecycleBinder binder, boolean isRecomnned, int source) {
        mContext = context;
        mLayoutType = type;
        mFragmentManager = fragmentManager;
        mBinder = binder;
        isRecommend = isRecomnned;
        mUMengMap = new HashMap<>();
        mSource = source;
    }

    @Override
    public WatchRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WatchRecommendHolder holder = null;
        // Both layouts share one holder class, so each must provide the four view ids the holder
        // looks up.
        if (mLayoutType == ITEM_TYPE_HORRIZONTAL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_recommand, parent, false);
            holder = new WatchRecommendHolder(itemView);
        } else if (mLayoutType == ITEM_TYPE_VERTIICAL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_recommand_vertical, parent, false);
            holder = new WatchRecommendHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(WatchRecommendHolder holder, int position) {
        if (isRecommend) {
            bindRecommendViewHolder(holder, position, mSource);
        } else {
            bindWatchedViewHolder(holder, position);
        }
    }

    private void bindRecommendViewHolder(WatchRecommendHolder holder, int position, int source) {
        final WatchItemModel item = mItems.get(position);
        // An item with no stored follow flag shows unfollowed here, because isRecommend is true on
        // this path; after a presenter callback has set follow, that value wins on rebinding.
        if(null == item.follow ){ //添加关注的历史初始化
            holder.watchView.changeState(!isRecommend);
        } else {
            holder.watchView.changeState(item.follow);
        }

        if (item.getAvatar()==null) {

            holder.ivUserProfile.setImageResource(R.mipmap.ic_profile_placeholder);

        } else {
            ImageLoadUtils.loadCircle(mContext, R.mipmap.ic_profile_placeholder, item.getAvatar(), holder.ivUserProfile);

        }
        holder.tvUserName.setText(item.getName());
        holder.tvUserDescribe.setText(item.getDescription() == null ? "" : item.getDescription());

        // Attached only if a listener was set before binding; the lambda keeps the position from
        // bind time.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onClick(position, String.valueOf(item.getId())));
        }


        holder.watchView.setOnClickListener(v -> {
            // Clicks do nothing unless CommonUtils.checkLogin returns true.
            if (CommonUtils.checkLogin()) {
                // Read from the view at click time, so it includes presenter updates since
                // binding; true means this click cancels a follow, and postToUMeng logs it as
                // such.
                final boolean state = holder.watchView.getState();

                if (state){
                    CancelWatchDialogFragment.ButtonClickListener listener = new CancelWatchDialogFragment.ButtonClickListener() {
                        @Override
                        public void topButtonClick() {
                            // The toggle stays disabled, blocking repeat taps, until the
                            // presenter's callback re-enables it.
                            holder.watchView.setEnabled(false);
                            holder.presenter.disFollowing(String.valueOf(item.getId()));

                            postToUMeng(state);
                        }

                        @Override
                        public void bottomButtonClick() {
                        }

                    };
                    // The dialog shows the author's name; only its top button starts the unfollow,
                    // and the bottom button does nothing here.
                    CancelWatchDialogFragment dialog = CancelWatchDialogFragment.getInstance(item.getName(), listener);

                    if(null != mFragmentManager){
                        dialog.show(mFragmentManager, String.valueOf(position));
                    } else {
                        // With no FragmentManager the dialog cannot be shown, so the unfollow runs
                        // at once without confirmation.
                        holder.watchView.setEnabled(false);
                        holder.presenter.disFollowing(String.valueOf(item.getId()));

                        postToUMeng(state);
                    }
                }else{
                    holder.watchView.setEnabled(false);
                    holder.presenter.following(String.valueOf(item.getId()));

                    postToUMeng(state);
                }

            }
        });
        // Recycled holders get these values again on every bind; the presenter callbacks use
        // authorId and position to post events and update mItems.
        holder.followState = holder.watchView.getState();
        holder.authorId = item.getId();
        holder.position = position;
    }

    /**
     * Like the recommend binding, but with no login check and no analytics, with unfollow gated by
     * mCancelFollowingEnable, and with an avatar tap that opens the author through the presenter.
     */
    private void bindWatchedViewHolder(WatchRecommendHolder holder, int position) {
        final WatchItemModel item = mItems.get(position);
        if(null == item.follow ){ //添加关注的历史初始化
            holder.watchView.changeState(!isRecommend);
        } else {
            holder.watchView.changeState(item.follow);
        }

        if (item.getAvatar()==null) {

            holder.ivUserProfile.setImageResource(R.mipmap.ic_profile_placeholder);

        } else {
            ImageLoadUtils.loadCircle(mContext, R.mipmap.ic_profile_placeholder, item.getAvatar(), holder.ivUserProfile);

        }
        holder.tvUserName.setText(item.getName());
        if(null == item.getDescription()){
            holder.tvUserDescribe.setText("");
        }else{
            holder.tvUserDescribe.setText(item.getDescription());
        }

        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onClick(position, String.valueOf(item.getId())));
        }

        holder.watchView.setOnClickListener(v -> {
            boolean state = holder.watchView.getState();
            if(state){
                // With unfollowing disabled, a tap on a followed author is ignored entirely.
                if(mCancelFollowingEnable){
                    CancelWatchDialogFragment.ButtonClickListener listener = new CancelWatchDialogFragment.ButtonClickListener() {
                        @Override
                        public void topButtonClick() {
                            holder.watchView.setEnabled(false);
                            holder.presenter.disFollowing(String.valueOf(item.getId()));

                        }

                        @Override
                        public void bottomButtonClick() {
                        }

                    };
                    CancelWatchDialogFragment dialog = CancelWatchDialogFragment.getInstance(item.getName(), listener);
                    if(null != mFragmentManager){
                        dialog.show(mFragmentManager, String.valueOf(position));
                    } else {
                        holder.watchView.setEnabled(false);
                        holder.presenter.disFollowing(String.valueOf(item.getId()));

                    }
                }
            }else{
                holder.watchView.setEnabled(false);
                holder.presenter.following(String.valueOf(item.getId()));
            }

        });

        holder.ivUserProfile.setOnClickListener(v -> {
            holder.presenter.toUserDetail(item.getId());

        });
        holder.followState = holder.watchView.getState();
        holder.authorId = item.getId();
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Implements the adapter contract's view, so the presenter it builds is given this holder and
     * can report results through the overridden callbacks.
     */
    class WatchRecommendHolder extends RecyclerView.ViewHolder implements FollowingContract.AdapterContract.IView {
        private ImageView ivUserProfile;
        private TextView tvUserName;
        private TextView tvUserDescribe;
        private WatchView watchView;
        private FollowingContract.AdapterContract.IPresenter presenter;
        private long authorId;
        private boolean followState;
        private int position;
        private View itemView;

        @SuppressLint("WrongViewCast")
		public WatchRecommendHolder(View view) {
            super(view);
            itemView = view;
            ivUserProfile = (ImageView) view.findViewById(R.id.iv_watch_user_profile);
            tvUserName = (TextView) view.findViewById(R.id.tv_watch_user_name);
            tvUserDescribe = (TextView) view.findViewById(R.id.tv_watch_user_describe);
            watchView = (WatchView) view.findViewById(R.id.watchview);
            // A presenter and repository are created for each holder, not for each item, and each
            // reuses the adapter's lifecycle binder.
            presenter = new FollowingAdapterPresenter(new FollowingRepository(mBinder), this);
        }

        @Override
        public void following(boolean isFollowing) {
            watchView.changeState(isFollowing);
            watchView.setEnabled(true);
            if (isFollowing){
                EventBus.getDefault().post(new ConfirmEnableEvent(0));
                EventBus.getDefault().post(new AuthorFollowEvent(-2, authorId, true, true));
                if(TextUtils.equals(mTag, "HomeFeedFragment") || TextUtils.equals(mTag, "HomeFeedWatchFragment")
                        || !TextUtils.equals(mTag, "HomeFeedWatchFragment_NoFollow")){
                }

            }

            // Uses the position saved at the last bind, so the list must not shrink or reorder
            // while a request is pending.
            WatchItemModel item = mItems.get(position);
            item.follow = isFollowing;
            mItems.set(position, item);

        }

        @Override
        public void disFollowing(boolean isDisFollowing) {
            watchView.changeState(!isDisFollowing);
            watchView.setEnabled(true);
            if (isDisFollowing){
                EventBus.getDefault().post(new ConfirmEnableEvent(1));
                EventBus.getDefault().post(new AuthorFollowEvent(-2, authorId, true, false));
            }

            WatchItemModel item = mItems.get(position);
            item.follow = !isDisFollowing;
            // The row is kept when unfollowed rows are shown or the request failed. Example: with
            // mShowDisfollowing false and a successful unfollow at position 2, item 2 is removed,
            // the old item 3 becomes item 2, and the hide listener is called.
            if(mShowDisfollowing || !isDisFollowing){
                mItems.set(position, item);
            } else {
                mItems.remove(position);
                notifyDataSetChanged();

                mHideDisfollowingListener.hideDisfollowing();
            }
        }

        @Override
        public void checkFollowing(boolean isFollowing) {

        }

        @Override
        public void setWatchViewEnable() {
            watchView.setEnabled(true);
        }

        @Override
        public void toUserDetail(Long authorId) {
            RouterManager.getInstance().createUri("/news/mBlogAuthor")
                    .addParams("authorId", "" + authorId)
                    .buildByUri();
        }
    }

    /**
     * actionState is the toggle state before the click: true logs Cancel_subscribe and false logs
     * Subscribe, under event id Subscribe. For example, tapping an unfollowed author with source
     * FROM_RECOMMEND sends Action=Subscribe, Page=Recommend_sub.
     */
    private void postToUMeng(boolean actionState) {
        switch (mSource) {
            case FROM_RECOMMEND:
                mUMengMap.clear();
                mUMengMap.put("Action", actionState ? "Cancel_subscribe" : "Subscribe");
                mUMengMap.put("Page", "Recommend_sub");
                MobclickAgent.onEvent(mContext.getApplicationContext(), "Subscribe", mUMengMap);
                break;
            case FROM_WATCH:
                mUMengMap.clear();
                mUMengMap.put("Action", actionState ? "Cancel_subscribe" : "Subscribe");
                mUMengMap.put("Page", "Subscribe");        // watch fragment
                MobclickAgent.onEvent(mContext.getApplicationContext(), "Subscribe", mUMengMap);
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, String itemId);
    }

    /**
     * Affects only the watched path; it applies to later clicks, since the listener reads the
     * field when tapped.
     */
    public void setCancelFollowingEnable(boolean enable) {
        mCancelFollowingEnable = enable;
    }

    public void setShowDisfollowing(boolean showDisfollowing){
        mShowDisfollowing = showDisfollowing;
    }

    public void setHideDisfollowingListener(HideDisfollowingListener listener){
        mHideDisfollowingListener = listener;
    }

    /**
     * Replaces one item and redraws only that row; pos must be inside the list.
     */
    public void updateFollowForce(WatchItemModel item, int pos) {
        mItems.set(pos, item);
        notifyItemChanged(pos);
    }

    public interface HideDisfollowingListener{
        void hideDisfollowing();
    }

    public void setRefreshFollowTab(boolean enable){
    	mRefreshFollowTab = enable;
    }
}
