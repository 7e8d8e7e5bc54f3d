/*
 * Mission-page contract: the presenter's GET and POST requests return their result, with the same
 * callback string, through requestCallback, as in InviteContract.
 */
package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;

public interface MissionContract {
    interface IMissionView extends BaseView<IMissionPresenter> {
        void requestCallback (String result,String callback);
    }

    interface IMissionPresenter {
        void getRequest(String url, String callback);
        void postRequest(String url, String callback);
    }
}
