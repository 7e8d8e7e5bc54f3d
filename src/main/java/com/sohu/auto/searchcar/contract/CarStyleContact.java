/*
 * Declares the presenter and view interfaces for one trim's detail screen, with the view typed by
 * its presenter through BaseView. The presenter loads the trim's info, its PK count and its
 * dealers for a city id, and handles share, compare, favour, resume and the share mission. The
 * view takes loading, error, car info, configuration sections, the dealer list, the city name,
 * share content, favour and compare outcomes, and mission results.
 */
package com.sohu.auto.searchcar.contract;

import android.content.Context;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.CarStyleInfoModel;
import com.sohu.auto.searchcar.entity.TrimDealer;
import com.sohu.auto.social.ShareContent;

import java.util.List;

import rx.Observable;

public interface CarStyleContact {
    interface CarStylePresenter extends BasePresenter {
        String getTrimId();

        /**
         * load car detail information
         */
        void loadCarInfo();

        /**
         * share
         *
         * @param context
         */
        void share(Context context);

        /**
         * add trim to compare
         */
        void addToCompare();

        /**
         * to collect this trim car
         */
        void doFavor();

        /**
         * load trim car PK history count
         */
        void loadPkCount();

        /**
         * load trim car sale dealers
         *
         * @param cityId
         */
        void loadDealers(String cityId);

        /**
         * current activity is resume
         */
        void onResume();

        /**
         * 发消息给后台，统计分享
         */
        void requestShareMisson();
    }

    interface CarStyleView extends BaseView<CarStylePresenter> {
        void startLoading();

        void updatePkCount(int count);

        void showCarInfo(CarStyleInfoModel carInfo);

        /**
         * The outward and control sections both take a ConfigModel nested in CarStyleInfoModel,
         * and each has its own call.
         */
        void showParamOutward(CarStyleInfoModel.ConfigModel CarInfo);

        void showParamControl(CarStyleInfoModel.ConfigModel CarInfo);

        void showTrimDealers(List<TrimDealer> details);

        /**
         * Returns a raw RxJava Transformer; applying it with compose() on a typed Observable needs
         * an unchecked conversion.
         */
        Observable.Transformer bindToLifecycle();

        void showShare(ShareContent shareContent);

        void showFavor(boolean success);

        void showCompare(boolean success);

        void showBuyCar(CarStyleInfoModel infoModel);

        void hideTrimDealers();

        void showError();

        void showCityName(String cityName);
        /**
         * 完成任务成功
         *
         * @param response response
         */
        void completeMissionSuccess(MissionResponse response);

        /**
         * 完成任务失败
         *
         * @param netError netError
         */
        void completeMissionFail(NetError netError);

    }
}
