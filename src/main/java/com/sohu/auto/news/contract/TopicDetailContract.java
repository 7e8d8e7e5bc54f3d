/*
 * Topic detail contract built on the shared comment contract, adding topic loading, voting and
 * sharing. Results come back through paired success and failure view callbacks, with String error
 * messages for loading and voting and a NetError for share missions.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.news.entity.TopicDetailModel;
import com.sohu.auto.news.entity.TopicOptionModel;

public interface TopicDetailContract {
    interface IPresenter extends CommentContract.Presenter {
        /**
         * Loads by a numeric id together with a String idType and a String topicType.
         */
        void loadTopicDetail(long id, String idType, String topicType);

        void vote(int type, boolean isComplete, TopicOptionModel optionModel);

        /**
         * 分享话题页
         */
        void shareTopicDetail();

        /**
         * 统计请求
         */
        void requestShareMission(String topicType);
    }

    interface IView extends CommentContract.View<IPresenter> {
        void showSpecialTopicsSuccess(TopicDetailModel data);

        void showSpecialTopicsFailed(String error);

        void voteSuccess(TopicOptionModel data);

        void completeMissionSuccess(MissionResponse response);

        void completeMissionFailed(NetError netError);

        void voteFailed(String error);

        void shareTopicDetailSuccess();

        void shareTopicDetailFailed();
    }
}
