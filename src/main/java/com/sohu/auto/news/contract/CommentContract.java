package com.sohu.auto.news.contract;

import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.entity.Comment;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.comment.CommentListResponse;

import java.util.List;

/**
 * Base contract for screens that show comments. The detail, headline, news, video and topic
 * contracts extend these two interfaces.
 */
public interface CommentContract {
	/**
	 * loadComments fetches the first page and loadNextPageComments the following ones. Results
	 * come back through the View callbacks.
	 */
	public interface Presenter extends BasePresenter {
		/**
		 * 加载更多评论
		 */
		void loadNextPageComments();

		/**
		 * 加载评论
		 */
		void loadComments();

		/**
		 * 提交评论
		 *
		 * @param comment
		 */
		void submitComment(Comment comment);

		/**
		 * 评论点赞
		 *
		 * @param comment
		 * @param zanIcon
		 * @param zanCount
		 */
		void commentZan(Comment comment, ImageView zanIcon, TextView zanCount);

		/**
		 * 发表评论
		 *
		 * @param comment
		 */
		void publishComment(Comment comment);

		/**
		 * 文章点赞
		 */
		void TopicZan();

		/**
		 * 更新文章点赞
		 *
		 * @param debounce 处理控件点击防抖
		 */
		void setTopicZan(boolean debounce);
	}

	/**
	 * T is the presenter type this view is bound to through BaseView. commentZanSuccess gets back
	 * the same comment, icon and count views that were passed to commentZan, so the presenter must
	 * hold them until the reply arrives.
	 */
	public interface View<T> extends BaseView<T> {

		/**
		 * 展示评论数据
		 */
		void showComments(CommentListResponse data);

		/**
		 * 没有评论
		 *
		 * @param totalSize
		 * @param replyMainSize
		 */
		void showNoComments(int totalSize, int replyMainSize);

		/**
		 * 显示文章点赞
		 *
		 * @param isZan
		 */
		void topicZanSuccess(boolean isZan);

		/**
		 * 文章点赞失败
		 */
		void topicZanFail();

		/**
		 * 评论点赞成功
		 *
		 * @param comment
		 * @param zanIcon
		 * @param zanCount
		 */
		void commentZanSuccess(Comment comment, ImageView zanIcon, TextView zanCount);

		/**
		 * 评论点赞失败
		 */
		void commentZanFail();

		/**
		 * 评论成功提示
		 */
		void commentSuccess(Comment comment);

		/**
		 * 评论失败提示
		 */
		void commentFail(String message);

		/**
		 * 没有更多评论
		 */
		void noMoreComments();

		/**
		 * 加载更多评论成功的回调
		 *
		 * @param list
		 */
		void showMoreComments(List<Comment> list);

		/**
		 * 加载更多评论评论失败
		 */
		void loadNextPageCommentError(NetError error);

		/**
		 * show commentBar
		 *
		 * @param nickname nickname
		 * @param selected selected comment
		 */
		void showCommentBar(String nickname, Comment selected);

		/**
		 * 显示登录对话框
		 */
		void showLogin();

	}
}
