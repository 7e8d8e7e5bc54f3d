/*
 * When started, loads the detail of one special topic, using the id fixed at construction. It
 * shows the topic's header, then shows the tab section only if the response has a non-empty group
 * list, and hides it otherwise.
 */
package com.sohu.auto.news.presenter;

import com.sohu.auto.news.contract.SpecialTopicDetailContract;
import com.sohu.auto.news.entity.SpecialTopicDetailModel;
import com.sohu.auto.news.repository.HomeDataSource;
import com.sohu.auto.news.repository.HomeRepository;

public class SpecialTopicDetailPresenter implements SpecialTopicDetailContract.SpecialTopicPresenter {

    private SpecialTopicDetailContract.SpecialTopicDetailView mView;
    private HomeRepository mHomeRepository;
    private String mTopicId;

    public SpecialTopicDetailPresenter(SpecialTopicDetailContract.SpecialTopicDetailView view, HomeRepository mHomeRepository, String topicId) {
        this.mView = view;
        this.mHomeRepository = mHomeRepository;
        mTopicId = topicId;
    }

    @Override
    public void start() {
        loadDetail();
    }

    @Override
    public void loadDetail() {
        mHomeRepository.getTopicDetail(mTopicId, new HomeDataSource.GetTopicDetailCallback() {
            @Override
            public void onTopicSuccess(SpecialTopicDetailModel data) {
                mView.showTopDetail(data);
                // A null or empty group list hides the tabs. On failure the tabs are hidden as
                // well, and the header is left untouched.
                if(data.getGroup_list() != null && data.getGroup_list().size() > 0){
                    mView.showTabDetail(data.getGroup_list());
                }else{
                    mView.hideTabDetail();
                }
            }

            @Override
            public void onTopicFail(Throwable throwable) {
                //加载内容失败
                mView.hideTabDetail();
            }
        });
    }
}
