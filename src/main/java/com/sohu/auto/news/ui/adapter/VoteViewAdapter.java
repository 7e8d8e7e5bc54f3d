/*
 * Binds a topic's vote options to list rows in one of three layouts and tracks whether the user
 * has voted. setData sums agreeNum into mVoteTotal and detects an earlier vote; the holders then
 * show each option's count and its percentage of that total, or show a tappable vote area while no
 * vote exists. A tap goes through onAgreeClickedInternal to the owner's listener, and the owner
 * reports back through voteSuccess or voteFailed. A success marks the chosen option, adds one to
 * the total and rebinds with animation. setType must be called before holders are created, because
 * mType picks the layout.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.widget.AnimateProgressBar;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.TopicOptionModel;
import com.sohu.auto.news.utils.StatisticsUtils;

import java.util.List;

/**
 * 话题列表项中的投票部分的适配器
 */
public class VoteViewAdapter extends SHBaseAdapter<TopicOptionModel> {

	private static final String TAG = "VoteViewAdapter";

	/**
	 * Values for setType; mType starts as the opinion style.
	 */
	public static final int TYPE_VOTE_AUTO_PK = 0;
	public static final int TYPE_VOTE_OPINION = 1;
	private int mType = TYPE_VOTE_OPINION;

	/**
	 * 是否已经投过票，如果是话题列表则根据此字段判断是否展示投票比例
	 */
	private boolean isVoted;

	/**
	 * 点击投票后body不直接notifyData，而是通过回调voteSuccess再notify刷新
	 */
	private boolean canAnimate;

	/**
	 * Sum of agreeNum over the current options, plus one for a success reported here; every
	 * percentage shown divides by it.
	 */
	private int mVoteTotal = 0;

	/**
	 * Set by the owner; while it is null, taps on a vote area do nothing.
	 */
	private onVoteClickedListener mListener;

	/**
	 * Built in the constructor; voteSuccess and voteFailed do nothing while it is null.
	 */
	private onVoteClickedCallback mCallback;

	/**
	 * Used only for the vote statistics upload.
	 */
	private long mTopicId;

	public VoteViewAdapter() {
		initCallback();
	}

	private void initCallback() {
		mCallback = new onVoteClickedCallback() {
			@Override
			public void onVoteSuccess(TopicOptionModel model) {
				//投票成功才展示投票的结果，才刷新UI
				if (isVoted == false) {
					// Only the first success after an unvoted state takes effect; later calls
					// leave the total and the selection unchanged. canAnimate makes the next binds
					// animate the bars.
					isVoted = true;
					canAnimate = true;
					mVoteTotal += 1;
					model.isBeenSelected = true;
					// Rebinds every row so each holder switches to its voted look.
					VoteViewAdapter.this.notifyDataSetChanged();
				}
			}

			@Override
			public void onVoteFail() {
				//do nothing
			}
		};
	}

	/**
	 * 为了展示比例，暂定不支持只有一个选项的投票
	 */
	@Override
	public int getItemCount() {
		// A single option always yields one row, whatever the type.
		if (mItems.size() == 1) {
			LogUtils.w(getClass(), "Why you what to show votes with only one option? Is anything wrong?");
			return 1;
		} else if (mType == TYPE_VOTE_AUTO_PK) {
			// Two PK options collapse into one row, because VoteAutoPKViewHolder draws both from
			// mItems; three or more get one row each.
			return mItems == null ? 0 : mItems.size() == 2 ? 1 : mItems.size();
		} else {
			return super.getItemCount();
		}
	}

	@Override
	public void setData(List<TopicOptionModel> data) {
		//如果是话题详情将是否投过票和已有的投票信息展示出来
		if (data != null) {
			// A null list keeps the previous items, total and voted state.
			super.setData(data);
			mVoteTotal = 0;
			// For options with agreeNum 3 and 5, mVoteTotal ends at 8.
			for (int i = 0; i < data.size(); i++) {
				TopicOptionModel model = data.get(i);
				// Adds to the total, which starts from zero for each new data set.
				mVoteTotal += model.agreeNum;
				// agreed == 1 marks a vote already cast, and the null check avoids unboxing a
				// missing value; such an option is highlighted and every holder shows results.
				if (model.agreed != null && model.agreed == 1) {
					isVoted = true;
					model.isBeenSelected = true;
				}
			}
		}
	}

	@Override
	public BaseViewHolder<TopicOptionModel> onCreateViewHolder(ViewGroup parent,
			int viewType) {
		BaseViewHolder<TopicOptionModel> viewHolder = null;
		// The layout depends on mType and the item count, not on viewType, so all rows of one
		// adapter share a holder class.
		switch (mType) {
			case TYPE_VOTE_OPINION:
				//强展示样式
				viewHolder = new VoteOpinionViewHolder(R.layout.item_vote_opinion_choice, parent, false);
				break;
			case TYPE_VOTE_AUTO_PK:
				// Exactly two options use the side-by-side holder; any other count, including one,
				// uses the per-option PK holder.
				if (mItems.size() == 2) {
					//车车PK弱展示样式
					viewHolder = new VoteAutoPKViewHolder(R.layout.item_vote_auto_pk, parent, false);
				} else if (mItems.size() != 2) {
					//两个以上车车PK弱展示样式
					viewHolder = new VoteAutoPKMoreViewHolder(R.layout.item_vote_auto_pk_2_more, parent, false);
				}
				break;
			default:
				break;

		}
		return viewHolder;
	}

	/**
	 * 点击投票的内部方法，调用回调
	 */
	public void onAgreeClickedInternal(final TopicOptionModel model) {
		if (mListener != null) {
			// Rebuilds the callback if it has been cleared, so a later voteSuccess can still
			// update the rows.
			if (mCallback == null) {
				initCallback();
			}
			// The vote itself is left to the listener; the rows change only when voteSuccess
			// arrives.
			mListener.onVoteClicked(model);
		}
	}

	/**
	 * Changing the type later does not replace holders that were already created.
	 */
	public void setType(int type) {
		this.mType = type;
	}

	public void setTopicId(long id) {
		this.mTopicId = id;
	}

	/**
	 * 点击投票的外部点击
	 */
	public void setOnAgreeClickedListener(onVoteClickedListener listener) {
		this.mListener = listener;
	}

	/**
	 * 点击投票的回调，在body中被接管
	 */
	public interface onVoteClickedListener {
		void onVoteClicked(final TopicOptionModel model);
	}

	/**
	 * 在body中被调用，点击投票后的回调
	 */
	public interface onVoteClickedCallback {
		void onVoteSuccess(final TopicOptionModel model);

		void onVoteFail();
	}

	/**
	 * 点击投票的成功调用
	 */
	public void voteSuccess(final TopicOptionModel model) {
		// Hands the owner's result to mCallback, which applies it only if no vote has been counted
		// yet.
		if (mCallback != null) {
			mCallback.onVoteSuccess(model);
		}
	}

	/**
	 * 点击投票的失败调用
	 */
	public void voteFailed() {
		if (mCallback != null) {
			mCallback.onVoteFail();
		}
	}

	/**
	 * One row per opinion option: the description always shows, and the vote count and bar show
	 * only after voting.
	 */
	private class VoteOpinionViewHolder extends SHBaseAdapter.BaseViewHolder<TopicOptionModel> {

		private TextView tvVoteTitle;
		private TextView tvVoteNum;
		private AnimateProgressBar pbAgree;
		private RelativeLayout rlAgree;

		public VoteOpinionViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
			super(itemLayoutId, parent, attachToRoot);
			tvVoteTitle = (TextView) itemView.findViewById(R.id.tv_opinion_description);
			tvVoteNum = (TextView) itemView.findViewById(R.id.tv_opinion_vote_num);
			pbAgree = (AnimateProgressBar) itemView.findViewById(R.id.pb_vote);
			rlAgree = (RelativeLayout) itemView.findViewById(R.id.rl_vote);
		}

		@Override
		public void setData(final TopicOptionModel feed, final int position) {
			tvVoteTitle.setText(feed.content);
			// After a vote, the tappable area is made invisible so it no longer receives taps, and
			// the count and bar appear.
			if (isVoted) {
				tvVoteNum.setVisibility(View.VISIBLE);
				pbAgree.setVisibility(View.VISIBLE);
				rlAgree.setVisibility(View.INVISIBLE);
				if (feed.isBeenSelected) {
					//如果是用户投的票上色
					tvVoteNum.setTextColor(ContextCompat.getColor(BaseApplication.getBaseApplication(), R.color.text_been_selected));
					pbAgree.changePbProgressColor(ContextCompat.getColor(BaseApplication.getBaseApplication(), R.color.text_been_selected));
				}
				tvVoteNum.setText(feed.agreeNum + "票");
				// The percentage truncates toward zero: 3 of 8 votes gives 37.5, shown as 37.
				// canAnimate decides whether the bar animates to it.
				pbAgree.setProgressWithAni((int) (feed.agreeNum * 100f / mVoteTotal), canAnimate);

			}
			// Set on every bind. position + 1 gives a 1-based option index, and agreeNum + 1 gives
			// the count including this tap.
			rlAgree.setOnClickListener( v-> {
					//进行埋点
					onAgreeClickedInternal(feed);
					StatisticsUtils.uploadTopicVoteData(mTopicId, position + 1, feed.agreeNum + 1);
			});
		}
	}

	/**
	 * PK layout for any count other than two; each option row also loads its car image from
	 * imageUrl.
	 */
	private class VoteAutoPKMoreViewHolder extends SHBaseAdapter.BaseViewHolder<TopicOptionModel> {

		private ImageView ivAutoPic;
		private TextView tvAutoName;
		private TextView tvVoteNum;
		private RelativeLayout rlAgree;
		private AnimateProgressBar pbAgree;

		public VoteAutoPKMoreViewHolder(int itemLayoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
			super(itemLayoutId, parent, attachToRoot);
			ivAutoPic = (ImageView) itemView.findViewById(R.id.iv_auto_pic);
			pbAgree = (AnimateProgressBar) itemView.findViewById(R.id.pb_vote);
			tvAutoName = (TextView) itemView.findViewById(R.id.tv_opinion_description);
			tvVoteNum = (TextView) itemView.findViewById(R.id.tv_opinion_vote_num);
			rlAgree = (RelativeLayout) itemView.findViewById(R.id.rl_vote);
		}

		@Override
		public void setData( final TopicOptionModel feed, final int position) {
			ImageLoadUtils.load(itemView.getContext(), feed.imageUrl, ivAutoPic);
			tvAutoName.setText(feed.content);
			if (isVoted) {
				tvVoteNum.setVisibility(View.VISIBLE);
				pbAgree.setVisibility(View.VISIBLE);
				rlAgree.setVisibility(View.INVISIBLE);
				if (feed.isBeenSelected) {
					tvVoteNum.setTextColor(ContextCompat.getColor(BaseApplication.getBaseApplication(), R.color.text_been_selected));
					pbAgree.changePbProgressColor(ContextCompat.getColor(BaseApplication.getBaseApplication(), R.color.text_been_selected));
				}
				tvVoteNum.setText(feed.agreeNum + "票");
				pbAgree.setProgressWithAni((int) (feed.agreeNum * 100f / mVoteTotal), canAnimate);

			}
			// Same tap handling and upload values as the opinion holder.
			rlAgree.setOnClickListener( v-> {
					//进行埋点
					onAgreeClickedInternal(feed);
					StatisticsUtils.uploadTopicVoteData(mTopicId, position + 1, feed.agreeNum + 1);
			});

		}
	}

	/**
	 * Draws both PK options in one row, reading them from mItems at 0 and 1 rather than from the
	 * bound item.
	 */
	private class VoteAutoPKViewHolder extends SHBaseAdapter.BaseViewHolder<TopicOptionModel> {

		private Context mContext;

		private ImageView ivAutoCompare1;
		private ImageView ivAutoCompare2;

		private TextView tvNameCompare1;
		private TextView tvNameCompare2;

		private RelativeLayout rlVoteCompare1;
		private RelativeLayout rlVoteCompare2;

		private TextView tvVoteNumCompare1;
		private TextView tvVoteNumCompare2;

		private AnimateProgressBar pbAgree;

		public VoteAutoPKViewHolder(int layoutId, @Nullable ViewGroup root, boolean attachToParent) {
			super(layoutId, root, attachToParent);
			mContext = itemView.getContext();
			ivAutoCompare1 = (ImageView) itemView.findViewById(R.id.iv_auto_compare_1);
			ivAutoCompare2 = (ImageView) itemView.findViewById(R.id.iv_auto_compare_2);

			tvNameCompare1 = (TextView) itemView.findViewById(R.id.tv_name_compare_1);
			tvNameCompare2 = (TextView) itemView.findViewById(R.id.tv_name_compare_2);

			rlVoteCompare1 = (RelativeLayout) itemView.findViewById(R.id.rl_vote_compare_1);
			rlVoteCompare2 = (RelativeLayout) itemView.findViewById(R.id.rl_vote_compare_2);

			tvVoteNumCompare1 = (TextView) itemView.findViewById(R.id.tv_vote_num_compare_1);
			tvVoteNumCompare2 = (TextView) itemView.findViewById(R.id.tv_vote_num_compare_2);

			pbAgree = (AnimateProgressBar) itemView.findViewById(R.id.pb_vote);

		}

		@Override
		public void setData( TopicOptionModel feed, final int position) {

			// Only two options fill this layout; with any other count the row is left unbound.
			if (mItems.size() == 2) {
				//话题详情展示车对车样样式
				final TopicOptionModel topicOptionModel1 = mItems.get(0);
				final TopicOptionModel topicOptionModel2 = mItems.get(1);

				ImageLoadUtils.load(mContext, topicOptionModel1.imageUrl, ivAutoCompare1);
				ImageLoadUtils.load(mContext, topicOptionModel2.imageUrl, ivAutoCompare2);

				tvNameCompare1.setText(topicOptionModel1.content);
				tvNameCompare2.setText(topicOptionModel2.content);

				if (isVoted) {
					rlVoteCompare1.setVisibility(View.GONE);
					rlVoteCompare2.setVisibility(View.GONE);

					tvVoteNumCompare1.setVisibility(View.VISIBLE);
					tvVoteNumCompare2.setVisibility(View.VISIBLE);

					pbAgree.setVisibility(View.VISIBLE);
					tvVoteNumCompare1.setText(topicOptionModel1.agreeNum + "票");
					tvVoteNumCompare2.setText(topicOptionModel2.agreeNum + "票");

					// Progress uses the highlight color and the background uses a second color, so
					// one bar shows both sides' shares.
					pbAgree.changePbProgressColor(ContextCompat.getColor(BaseApplication.getBaseApplication(), R.color.text_been_selected));
					pbAgree.changePbBackgroundColor(ContextCompat.getColor(BaseApplication.getBaseApplication(), R.color.pb_auto_pk_another));

					// Both branches pass option 1's share of the total, and the extra true
					// argument is passed when option 2 was chosen. If neither option is marked
					// selected, the bar's progress is not set.
					if (topicOptionModel1.isBeenSelected) {
						pbAgree.setProgressWithAni((int) (topicOptionModel1.agreeNum * 100f / mVoteTotal), canAnimate);
					} else if (topicOptionModel2.isBeenSelected) {
						pbAgree.setProgressWithAni((int) (topicOptionModel1.agreeNum * 100f / mVoteTotal), canAnimate, true);
					}

				}

				// Taps here go straight to onAgreeClickedInternal without the statistics upload
				// the other holders send.
				rlVoteCompare1.setOnClickListener( v-> {
						onAgreeClickedInternal(topicOptionModel1);
				});

				rlVoteCompare2.setOnClickListener( v-> {
						onAgreeClickedInternal(topicOptionModel2);
				});

			}
		}
	}

}
