/*
 * Declares the view and presenter pair for check-in, coin and profile display. BaseView is
 * parameterized with IPresenter, so each view is typed to this presenter. Presenter calls such as
 * checkIn, loadAssets and updateUserInfo return nothing, so their outcomes can only come back
 * through the IView setters, onError, remindReward and the two navigation methods. The boolean and
 * String queries answer directly.
 */
package com.sohu.auto.helpernew.contracts;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.sohu.auto.helpernew.BasePresenter;
import com.sohu.auto.helpernew.BaseView;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.utils.ImageRender;
import com.squareup.picasso.Picasso;

public  interface AccountContract {
    interface IView extends BaseView<IPresenter> {
        void setCheckInStatus(boolean hasCheckedIn);

        void setCoins(int coins);

        void addCoins(int coinsToAdd);

        void setContinuousDay(int days);

        void setNickName(String nickName);

        void setLevelName(String levelName);

        void setAvatar(String avatar);

        void setMyFavorVisible(boolean isVisible);

        void onError(Throwable error);

        void updateBlurredImage(Bitmap bitmap);

        void updateCheckInStatus();

        void remindReward(String rewardTitle, String rewardContent);

        void toEShopActivity(String url);

        void toCheckInInfoActivity(Bundle data);
    }

    interface  IPresenter extends BasePresenter {

        boolean isBindPhone();

        boolean hasCheckedIn();

        void checkIn();

        void loadCheckInInfo();

        void loadAssets();

        void toCheckInInfoActivityWithAssets();

        void updateUserInfo(Session session);

        boolean  isLogin();

        void blurImage(Picasso picasso, String url, ImageRender target);

        String getAgentUrl();

        /**
         * Returns void, unlike getAgentUrl, so any URL it obtains has to reach the caller through
         * the view, for example toEShopActivity.
         */
        void getEShopUrl();

        void getMaintenanceStatus(String urlOptions);

        String getRewardRules7And30Days();
    }
}
