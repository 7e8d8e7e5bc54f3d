/*
 * Presenter/view contract for publishing a headline. Link parsing reports its progress as one of
 * the ParseLinkState ints, image upload takes file paths and answers with a single String, and
 * publishing takes a String map.
 */
package com.sohu.auto.news.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.news.entity.ParsingLinkResponse;

import java.util.ArrayList;
import java.util.HashMap;

public interface PublishHeadLineContract {
    /**
     * The values 0 to 3 are passed as loadingState to View.parseLink.
     */
    interface ParseLinkState {
        int STATE_PARSING = 0;
        int STATE_PARSING_FAILED = 1;
        int STATE_PARSING_OVERTIME = 2;
        int STATE_PARSING_SUCCESS = 3;
    }

    interface Presenter extends BasePresenter {
        void publishHeadLine(HashMap<String, String> map);

        void parseLink(String url);

        /**
         * Pairs with parseLink, to drop its pending subscription.
         */
        void unSubscriptionParsingLink();

        void uploadImg(ArrayList<String> files);
    }

    interface View extends BaseView<Presenter> {

        void showBackDialog();

        void parseLink(int loadingState, ParsingLinkResponse data);

        void uploadImgFail();

        void uploadImgSuccess(String imgUrls);

        void publishSuccess();

        void publishFail();

        void exceedLimit();
    }
}
