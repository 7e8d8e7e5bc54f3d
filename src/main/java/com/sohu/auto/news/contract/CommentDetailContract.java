/*
 * Adds reply handling to the shared comment contract for a single comment's detail screen. The
 * Presenter keeps every CommentContract.Presenter method and adds paging, counting and publishing
 * of replies. The View binds CommentContract.View to this Presenter and adds callbacks to show
 * replies, set the parent comment, insert one reply and raise the keyboard.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.entity.Comment;

import java.util.List;

public interface CommentDetailContract {
    interface Presenter extends CommentContract.Presenter {

        /**
         * 子评论加载更多
         */
        void loadMoreReplies();

        /**
         * 增加评论的次数
         */
        void addReplyCount();

        /**
         * 发表子评论
         *
         * @param comment
         * @param position
         */
        void publishReply(Comment comment, int position);

    }

    interface View extends CommentContract.View<Presenter> {
        /**
         * 展示子评论
         */
        void showSubReplies(List<Comment> replies);

        /**
         * 设置主评论
         *
         * @param comment
         */
        void setParentComment(Comment comment);

        /**
         * 发表子评论成功
         *
         * @param comment
         * @param parentPosition
         */
        void addOneReply(Comment comment, int parentPosition);

        /**
         * 显示键盘
         */
        void showInputMethod();
    }
}
