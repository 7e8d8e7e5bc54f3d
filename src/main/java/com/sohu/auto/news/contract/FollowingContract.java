/*
 * Two presenter/view pairs for following. The outer pair fetches and shows a WatchItemModel list,
 * and AdapterContract's pair handles follow, unfollow, status check and profile navigation for one
 * list item. None of these interfaces extends BasePresenter or BaseView, unlike the other
 * contracts here.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.news.entity.WatchItemModel;

import java.util.List;

public interface FollowingContract {
    /**
     * 关注父项对应的View与Presenter
     */

    public interface IPresenter {

        /**
         * 获取关注列表
         */
        void getWatchList();
    }

    public interface IView {
        /**
         * 显示关注列表
         * @param list
         */
        void showWatchList(List<WatchItemModel> list);
    }

    /**
     * 关注列表子项对应的View与Presenter
     */
    public interface AdapterContract {

        /**
         * The follow methods take suid as a String, while toUserDetail takes a Long.
         */
        interface IPresenter {
            /**
             * 取消关注
             * @param suid
             */
            void disFollowing(String suid);

            /**
             * 关注
             * @param suid
             */
            void following(String suid);

            /**
             * 检查关注情况
             * @param suid
             */
            void checkFollowing(String suid);

            /**
             * 进入用户详情
             * @param suid
             */
            void toUserDetail(Long suid);
        }

        /**
         * Each boolean callback carries the result of the presenter method of the same name;
         * setWatchViewEnable has no presenter counterpart.
         */
        interface IView {
            void setWatchViewEnable();
            void disFollowing(boolean result);
            void following(boolean result);
            void checkFollowing(boolean result);
            void toUserDetail(Long suid);
        }
    }
}
