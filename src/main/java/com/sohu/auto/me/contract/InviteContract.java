/*
 * Invite-page contract: the presenter shares content, completes missions and issues GET or POST
 * requests. Each request's callback string comes back alongside its result in requestCallback.
 */
package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.social.ShareContent;

public interface InviteContract {
    interface IInviteView extends BaseView<IInvitePresenter> {

        void completeMissionSuccess(MissionResponse missionResponse);

        void completeMissionFail(NetError e);

        void requestCallback (String result,String callback);
    }

    /**
     * Unlike the view, this presenter does not extend BasePresenter.
     */
    interface IInvitePresenter {


        void requestShareMisson(ShareContent shareContent);

        void getRequest(String url, String callback);

        void postRequest(String url, String callback);
    }
}
