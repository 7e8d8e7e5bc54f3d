/*
 * Shows a user's headline feed of HomeFeedModelV4 items. getItemViewType maps each item's cell
 * layout code to a view type, and onCreateViewHolder builds the matching follow-feed holder,
 * passing it the click listener and the tag. Micro-blog cells use an inner holder that shows a
 * delete button when the logged-in user's mediaId matches this adapter's user id. Confirming the
 * shared delete dialog asks the presenter to delete the item at that row's position. Holders
 * receive mEventListener and mTag when they are created, so the setters must run before rows are
 * built.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.UserHeadLineContract;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.adapter.feed.FollowFeedNewsNoPicViewHolder;
import com.sohu.auto.news.ui.adapter.feed.FollowFeedNewsViewHolder;
import com.sohu.auto.news.ui.adapter.feed.FollowFeedVideoViewHolder;
import com.sohu.auto.news.ui.adapter.feed.HeadLineHolder;
import com.sohu.auto.news.ui.widget.DeleteDialog;

public class HeadLineAdapter extends BaseFollowFeedAdapter {

    private HeadLineClickEvent mEventListener;
    private DeleteDialog mDeleteDialog;
    private UserHeadLineContract.Presenter mPresenter;
    private long mUserID;
    //是否刷新关注 tab/
    private boolean mRefreshFollowTab = true;
    private String mTag;

    /**
     * A single DeleteDialog is created here and reused by every row's delete button.
     */
    public HeadLineAdapter(long userId, Context context, UserHeadLineContract.Presenter presenter) {
        super(context);
        mPresenter = presenter;
        mDeleteDialog = new DeleteDialog(context);
        mUserID = userId;
        mContext = context;

    }

    public void setOnHeadLineClickEventListener(HeadLineClickEvent listener) {
        mEventListener = listener;

    }

    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public int getItemViewType(int position) {
        HomeFeedModelV4 model = mItems.get(position);
        // Codes 1, 2 and 3 map to no-picture news, news and video, and 5000 to 5002 all share the
        // micro-blog type. Any other code, for example 4, becomes TYPE_UNDEFINED and gets the
        // placeholder holder.
        switch (model.getCellLayout()) {
            case 1:
                return TYPE_NEWS_NO_PIC;
            case 2:
                return TYPE_NEWS;
            case 3:
                return TYPE_VIDEO;
            case 5000:
            case 5001:
            case 5002:
                return TYPE_M_BLOG;
            default:
                return TYPE_UNDEFINED;
        }
    }

    @Override
    public BaseViewHolder<HomeFeedModelV4> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case TYPE_NEWS_NO_PIC: {
                baseViewHolder = new FollowFeedNewsNoPicViewHolder(R.layout.item_follow_feed_news_no_pic, parent, false, mEventListener, mTag);
                break;
            }
            case TYPE_NEWS: {
                baseViewHolder = new FollowFeedNewsViewHolder(R.layout.item_follow_feed_news, parent, false, mEventListener, mTag);
                break;
            }
            case TYPE_VIDEO: {
                // Only the video and micro-blog holders are handed the shared mAutoNewsVideoView.
                baseViewHolder = new FollowFeedVideoViewHolder(R.layout.item_follow_feed_video, parent, false, mAutoNewsVideoView, mEventListener, mTag);
                break;
            }
            case TYPE_M_BLOG: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_m_blog, parent, false);
                // The micro-blog holder is configured through chained calls. Its from-tag is fixed
                // to "Home", while mTag comes from setTag.
                baseViewHolder = new HeadLineHolderWithDelete(view)
                        .withOnHeadLineClickEventListener(mEventListener)
                        .withVideoView(mAutoNewsVideoView)
                        .withFromTag("Home").withTag(mTag);
                break;
            }

            default:
                // Unknown types still get a holder, so this method does not return null for any
                // view type.
                baseViewHolder = new UndefineViewHolder(parent);
        }

        return baseViewHolder;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder<HomeFeedModelV4> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public void setRefreshFollowTab(boolean refreshFollowTab) {
        mRefreshFollowTab = refreshFollowTab;
    }

    /**
     * Headline ViewHolder that lets the owner delete their own posts.
     */
    class HeadLineHolderWithDelete extends HeadLineHolder<HomeFeedModelV4> {

        /**
         * Instantiates a new headline view holder with delete.
         *
         * @param itemView the item view
         */
        public HeadLineHolderWithDelete(View itemView) {
            super(itemView);
            setWatchViewShowFlag(false);
        }

        @Override
        public void setData(HomeFeedModelV4 feed, int position) {
            super.setData(feed, position);
            // With no logged-in user, this block is skipped and the delete button's visibility and
            // listener are not set here.
            if (Session.getInstance().isLogin()) {
                // The delete button is visible only when the adapter's user id equals the session
                // user's mediaId, and is gone otherwise.
                ivDelete.setVisibility(HeadLineAdapter.this.mUserID == Session.getInstance().getUser().mediaId ? View.VISIBLE : View.GONE);
                ivDelete.setOnClickListener(v -> {
                    // The shared dialog's listener is replaced on each tap, so confirming acts on
                    // the row tapped last. It uses the position and feed captured at bind time.
                    HeadLineAdapter.this.mDeleteDialog
                            .setDeleteListener(v1 -> {
                                mPresenter.deleteHeadline(position, feed.convertToMBlog());
                                mDeleteDialog.dismiss();
                            }).show();
                });
            }

            // Runs after super.setData and clears any avatar click listener, so taps on the avatar
            // do nothing in this list.
            ivAvatar.setOnClickListener(null);
        }
    }
}
