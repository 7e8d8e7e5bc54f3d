/*
 * Presenter for a topic detail screen, built on CommentPresenter's comment handling. It loads the
 * topic detail and remembers whether a non-null detail arrived, so that sharing is allowed only
 * after that. Votes are sent only for logged-in users; on success the option's local counts are
 * updated and a vote mission is requested with the token the vote returns. Share missions are
 * requested separately, and every mission outcome goes to the view's completeMission callbacks.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.news.contract.TopicDetailContract;
import com.sohu.auto.news.entity.TopicDetailModel;
import com.sohu.auto.news.entity.TopicOptionModel;
import com.sohu.auto.news.entity.TopicToken;
import com.sohu.auto.news.repository.TopicDetailRepository;

public class TopicDetailPresenter extends CommentPresenter implements TopicDetailContract.IPresenter {

    private TopicDetailRepository mRepository;
    private MissionRepository mMissionRepository;
    private TopicDetailContract.IView mView;

    /**
     * Set true only by a successful non-null load and never reset afterwards; shareTopicDetail
     * checks it.
     */
    private boolean loadTopicDetailSuccess;

    public TopicDetailPresenter(TopicDetailRepository repository, MissionRepository missionRepository, TopicDetailContract.IView view, long id) {
        // Hands the view, repository, id and the fixed value 10001 to CommentPresenter.
        super(view, repository, id, 10001);
        this.mRepository = repository;
        this.mMissionRepository = missionRepository;
        this.mView = view;
        this.mView.setPresenter(this);

        loadTopicDetailSuccess = false;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadTopicDetail(long topicId, String auto, String authToken) {
        mRepository.loadTopicDetail(topicId, auto, authToken).subscribe(new NetSubscriber<TopicDetailModel>() {
            @Override
            public void onSuccess(TopicDetailModel data) {
                // A successful response with a null body is reported as a failure, and the flag is
                // left unchanged.
                if (data == null) {
                    mView.showSpecialTopicsFailed("TopicDetailModel is null");
                    return;
                }
                loadTopicDetailSuccess = true;
                mView.showSpecialTopicsSuccess(data);
            }

            @Override
            public void onFailure(NetError error) {
                mView.showSpecialTopicsFailed(error.message);
            }
        });
    }

    @Override
    public void shareTopicDetail() {
        if (loadTopicDetailSuccess){
            mView.shareTopicDetailSuccess();
        } else {
            mView.shareTopicDetailFailed();
        }
    }

    @Override
    public void vote(int groupId, boolean cancel, TopicOptionModel option) {
        if (Session.getInstance().isLogin()) {
            mRepository.vote(groupId, cancel, Session.getInstance().getAuthToken()).subscribe(new NetSubscriber<TopicToken>() {
                @Override
                public void onSuccess(TopicToken response) {
                    // Counts change only after the server accepts the vote. A cancel sets agreed
                    // to 0 and lowers the count, e.g. 5 becomes 4; otherwise agreed becomes 1 and
                    // the count goes up, e.g. 5 becomes 6.
                    if (cancel) {
                        option.agreed = 0;
                        option.agreeNum--;
                    } else {
                        option.agreed = 1;
                        option.agreeNum++;
                    }
                    mView.voteSuccess(option);
                    // The mission request follows the view update and uses the token from the vote
                    // response; its start callback does nothing.
                    mMissionRepository.requestVoteMission(response.getToken(),new MissionRepository.RequestMissionCallback() {
                        @Override
                        public void onMissionStartSuccess() {

                        }
                        @Override
                        public void onMissionCompleteSuccess(MissionResponse data) {
                            mView.completeMissionSuccess(data);
                        }
                        @Override
                        public void onMissionFail(NetError error) {
                            mView.completeMissionFailed(error);
                        }
                    });
                }

                @Override
                public void onFailure(NetError error) {
                    mView.voteFailed(error.message);
                }
            });
        } else {
            // When the user is not logged in, no request is sent and the view asks for login
            // instead.
            mView.showLogin();
        }
    }

    @Override
    public void requestShareMission(String url) {
        // The share mission is keyed by the shared url; its start callback does nothing.
        mMissionRepository.requestShareMission(url, new MissionRepository.RequestMissionCallback() {
            @Override
            public void onMissionStartSuccess() {
            }

            @Override
            public void onMissionCompleteSuccess(MissionResponse data) {
                mView.completeMissionSuccess(data);
            }

            @Override
            public void onMissionFail(NetError error) {
                mView.completeMissionFailed(error);
            }
        });
    }

}
