/*
 * Contract for a special topic detail page: one loadDetail call, answered by a top section plus
 * either a tab list or a request to hide the tabs.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.SpecialTopicDetailModel;

import java.util.List;

public interface SpecialTopicDetailContract {
    interface SpecialTopicPresenter extends BasePresenter {
        void loadDetail();
    }

    interface SpecialTopicDetailView extends BaseView<SpecialTopicPresenter> {

        void showTopDetail(SpecialTopicDetailModel data);

        void showTabDetail(List<SpecialTopicDetailModel.TopicTabModel> data);

        void hideTabDetail();
    }
}
