package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;

/**
 * Holds only the shared list presenter and view. E is the item type of the list.
 */
public class MBlogContract {

    /**
     * position is the row index used to find the item again when the callback returns. suid
     * identifies the account being followed.
     */
    public interface Presenter<E> extends BasePresenter {
        /**
         * 点赞按钮被点击
         */
        void zan(int position, E data);

        /**
         * 关注状态发生变化
         *
         * @param position 游标
         * @param suid     关注对象的suid
         */
        void following(int position, String suid);

        /**
         * 取关关注状态发生变化
         *
         * @param position 游标
         * @param suid     关注对象的suid
         */
        void disFollowing(int position, String suid);

        /**
         * 用户详情页返回页面的时候, 同步用户关注状态
         *
         * @param position 游标
         * @param suid     关注对象的suid
         */
        void checkFollowing(int position, String suid);

        /**
         * 关注事件发生更改
         *
         * @param position 游标
         * @param obj
         * @param isFollow 是否关注
         */
        void onFollowChangeByEvent(int position, E obj, boolean isFollow);

        /**
         * 头条点赞,评论 数据发生监听更改
         *
         * @param position 游标
         * @param id       头条id
         * @param feedType 头条类型
         * @param obj
         */
        void onHeadLineChangeByEvent(int position, int id, int feedType, E obj);
    }


    /**
     * Note the argument order in updateZan: type comes before position. following and disFollowing
     * report both the new state and whether the request succeeded.
     */
    public interface View<T, E> extends BaseView<T> {
        /**
         * 更新评论信息
         *
         * @param position
         * @param obj
         */
        void updateComment(int position, E obj);

        /**
         * 更新点赞信息
         *
         * @param position
         * @param type
         * @param obj
         * @param isVideo
         */
        void updateZan(int type, int position, E obj, boolean isVideo);

        /**
         * 关注成功
         *
         * @param isFollowed
         */
        void following(int position, boolean isFollowed, boolean isSuccess);

        /**
         * 取关成功
         *
         * @param isFollowed
         */
        void disFollowing(int position, boolean isFollowed, boolean isSuccess);

        /**
         * 关注状态回调
         *
         * @param position
         * @param isFollowed
         */
        void checkFollowing(int position, boolean isFollowed);

        /**
         * 点赞失败
         */
        void failZan();
    }
}
