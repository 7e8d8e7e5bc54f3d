/*
 * Declares the view and presenter pair for re-checking in. The presenter exposes balances and cost
 * data, and its recheckIn takes the Session to act on. Outcomes return through the view's success,
 * failure-with-result-code and cost methods.
 */
package com.sohu.auto.helpernew.contracts;

import com.sohu.auto.helpernew.BasePresenter;
import com.sohu.auto.helpernew.BaseView;
import com.sohu.auto.helpernew.authorise.Session;

public interface CheckInContracts {
    /**
     * Parameterized with BasePresenter rather than the IPresenter below, so an implementer is
     * typed only against the base presenter.
     */
    public interface IView extends BaseView<BasePresenter>{
        void recheckInSuccess();
        void recheckInFailure(String resultCode);
        void showRecheckInCost(int coins, int cards);
        void remindReward(String rewardTitle, String rewardContent);
    }

    interface IPresenter extends BasePresenter {
        void loadAssets(Session session);
        String getRewardRules7And30Days();
        int getMyCoins();
        int getMyCards();
        void recheckIn(Session session);
        boolean needRecheckIn();
        void getRecheckInInfo();
        int getContinuousDaysAfterRecheckIn();
    }
}
