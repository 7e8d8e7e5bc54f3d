/*
 * Contract between the account screen and its presenter. The presenter loads assets, check-in
 * state and user info and handles navigation requests. The view renders login state, avatar,
 * assets, check-in status and added coins, and carries out the navigation. Failures reach the view
 * through onError.
 */
package com.sohu.auto.me.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.me.entity.Assets;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.me.entity.MyCenterConfig;

public interface AccountContract {
    interface IAccountView extends BaseView<IAccountPresenter> {
        /**
         * 设置默认的 icon
         */
        void setDefaultAvatar();

        /**
         * 设置用户 头像 昵称
         */
        void setUserInfo(User userInfo);

        /**
         * 设置登陆状态
         */
        void setLoginState(boolean isLogin);

        void updateCheckInStatus(CheckIn checkIn);

        void updateAssetsInfo(Assets assets);

        void hasNewMessages();

        void addCoins(int coins);

        void toLogin();

        void toUserDetails();

        void toMission();

        void toCollection();

        void toWatch();

        void toMessages();

        void toInvite();

        /**
         * The view's variant takes the shop URL while the presenter's toGoldCoinShop takes none,
         * so the presenter must supply the URL.
         */
        void toGoldCoinShop(String coinShopUrl);

        void getConfigSuccess(MyCenterConfig myCenterConfig);

        void onError(Throwable e);
    }


    interface IAccountPresenter extends BasePresenter {
        /**
         * 获取资产数据
         */
        void loadAssets();

        /**
         * 更新用户信息
         */
        void updateUserInfo();

        /**
         * 进入任务界面
         */
        void toMission();

        /**
         * 收藏界面
         */
        void toCollection();

        /**
         * 观看史页面
         */
        void toWatch();

        /**
         * 消息界面
         */
        void toMessages();


        /**
         * 金币商场
         */
        void toGoldCoinShop();

        /**
         * 邀请页面
         */
        void toInvite();

        /**
         * 认证页面
         */
        void toCertificate();


        void toUserDetail();

      void loadCheckInfo();
       void checkIn();

       void onResume();

        /**
         * register and unRegister are the presenter's paired hooks, separate from its onResume
         * hook above.
         */
        void register();
        void unRegister();

    }
}
