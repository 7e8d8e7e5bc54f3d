/*
 * Contract between a feed item presenter and its view, keyed by adapter position plus
 * HomeFeedModelV4. The presenter takes zan and current-position calls, and the view gets
 * per-position comment and zan updates, a failure callback with no detail, and delete and login
 * requests.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;

public interface FeedMBlogContract {

    interface IPresenter extends BasePresenter {

        void zan(int position, HomeFeedModelV4 model);

        /**
         * Takes the same position and model pair that the view's update callbacks use.
         */
        void setCurrentPosition(int position, HomeFeedModelV4 model);

    }

    interface IView extends BaseView<IPresenter> {
        /**
         * 更新评论信息
         *
         * @param position
         * @param model
         */
        void updateComment(int position, HomeFeedModelV4 model);

        /**
         * 更新点赞信息
         *
         * @param position
         * @param model
         */
        void updateZan(int position, HomeFeedModelV4 model);

        /**
         * 点赞失败
         */
        void failZan();

        /**
         * 返回删除数据
         */
        void delete();

        /**
         * 返回登陆页面
         */
        void toLogin();
    }

}
