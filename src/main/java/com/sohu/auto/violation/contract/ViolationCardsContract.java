package com.sohu.auto.violation.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.violation.entity.BannerEntity;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.Violation;

import java.util.List;

/**
 * Holds two pairs of view and presenter. The list pair loads banners and cars and queries
 * violations by car id and plate. The card pair refreshes a single car. Both list results,
 * onQuerySuccess and onViolationInfoError, carry the car id and the refresh flag, so the view can
 * match each result to its card.
 */
public interface ViolationCardsContract {

    interface IView extends BaseView<IPresenter> {

        void onQuerySuccess(Violation violation, Integer carId, boolean isRefresh);

        void onGetCarsFailed();

        /**
         * On failure, reports the code and message together with the car id and lpn of the query.
         */
        void onViolationInfoError(Integer carId, String lpn, String code, String message, boolean isRefresh);

        void onShowBanners(List<BannerEntity> value);

        void onShowCars(List<Car> value);

        void onUnLogin();
    }

    interface IPresenter extends BasePresenter {

        void loadBanners();

        /**
         * isForceRefresh is passed in by the caller; the view callbacks carry a matching isRefresh
         * flag.
         */
        void queryViolation(Integer carId, String lpn, boolean isForceRefresh);
    }

    interface ICardView extends BaseView<ICardPresenter> {

        void setUpdating(boolean updating);

        void queryFail(NetError error);

        void querySuccess(Violation violation);
    }

    interface ICardPresenter extends BasePresenter {

        /**
         * Takes the whole Car item rather than an id.
         */
        void updateFromServer(Car item);
    }

}
