/*
 * Passes GET and POST requests from the mission view through the mission repository and returns
 * each raw response string to the view, together with the callback string the caller supplied.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.me.contract.MissionContract;

public class MissionPresenter implements MissionContract.IMissionPresenter {
    MissionRepository missionRepository;
    MissionContract.IMissionView mIView;

    public MissionPresenter(MissionContract.IMissionView mIView, MissionRepository missionRepository) {
        this.missionRepository = missionRepository;
        this.mIView = mIView;
        mIView.setPresenter(this);
    }

    @Override
    public void getRequest(String url, String callback) {
        // Only requestCallback is implemented, so the view gets whatever response string the
        // repository hands back, with no separate error path.
        missionRepository.requestNativeGet(url, new MissionRepository.RequestNativeCallback() {
            @Override
            public void requestCallback(String response) {
                mIView.requestCallback(response , callback);
            }
        });
    }

    @Override
    public void postRequest(String url, String callback) {
        // Same as getRequest except that the repository sends the request as a POST.
        missionRepository.requestNativePost(url, new MissionRepository.RequestNativeCallback() {
            @Override
            public void requestCallback(String response) {
                mIView.requestCallback(response , callback);
            }
        });
    }
}
