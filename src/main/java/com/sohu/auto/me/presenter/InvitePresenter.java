/*
 * Serves as a native request bridge for the invite view. getRequest and postRequest run a GET or
 * POST through the mission repository and return the raw response to the view along with the
 * callback string the caller passed in. requestShareMisson reports a share task to the repository
 * using the shared content's URL; only completion or failure reaches the view.
 */
package com.sohu.auto.me.presenter;

import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.me.contract.InviteContract;
import com.sohu.auto.social.ShareContent;

public class InvitePresenter implements InviteContract.IInvitePresenter {
    MissionRepository missionRepository;
    InviteContract.IInviteView mIView;

    public InvitePresenter(InviteContract.IInviteView mIView, MissionRepository missionRepository) {
        this.missionRepository = missionRepository;
        this.mIView = mIView;
        mIView.setPresenter(this);
    }

    @Override
    public void getRequest(String url, String callback) {
        // The callback parameter is captured by the anonymous class and returned to the view
        // unchanged with the response.
        missionRepository.requestNativeGet(url, new MissionRepository.RequestNativeCallback() {
            @Override
            public void requestCallback(String response) {
                mIView.requestCallback(response, callback);
            }
        });
    }

    @Override
    public void postRequest(String url, String callback) {
        missionRepository.requestNativePost(url, new MissionRepository.RequestNativeCallback() {
            @Override
            public void requestCallback(String response) {
                mIView.requestCallback(response, callback);
            }
        });
    }

    @Override
    public void requestShareMisson(ShareContent mShareContent) {
        // Null share content returns at once without any view call.
        if(mShareContent == null){
            return;
        }
        missionRepository.requestShareMission(mShareContent.url, new MissionRepository.RequestMissionCallback() {
            @Override
            public void onMissionStartSuccess() {

            }

            @Override
            public void onMissionCompleteSuccess(MissionResponse response) {
                mIView.completeMissionSuccess(response);
            }

            @Override
            public void onMissionFail(NetError error) {
                mIView.completeMissionFail(error);
            }
        });
    }
}
