package com.sohu.auto.violation.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.violation.entity.ExtraInfoSupplementBody;
import com.sohu.auto.violation.entity.ViolationOrderBody;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs the view and presenter for supplementing and submitting a violation order. The presenter
 * exposes the order's time, place, identifiers and fees, and sends the extra-info, cache-update,
 * photo-upload and submit requests. The view declares one onPost callback for each of these
 * request kinds. All fees come back as strings except getTotalFee, which returns a double.
 */
public interface SupplyInfoContract {

    interface IView extends BaseView<IPresenter> {

        //初始化数据
        void initData();

        void hideLoading();

        void setCacheData(HashMap<String, String> cacheData);

        void onPostUpdateCache();

        void onPostSupplyExtra();

        void onPostSubmit();

        /**
         * Receives the upload result as a string map, the same type that uploadPhotos takes as
         * input.
         */
        void onPostPhotoUpload(HashMap<String, String> result);

    }

    interface IPresenter extends BasePresenter {

        boolean isSupplyExtra();

        String getViolationTime();

        String getViolationPlace();

        long getCarId();

        String getLpn();

        String getConfessDate();

        String getLitigant();

        String getTicketNumber();

        double getTotalFee();

        String getServiceFee();

        String getPunishFee();

        String getLateFee();

        String getOrderCode();

        /**
         * Takes the ExtraInfoSupplementBody that carries the supplemented values, the image pairs
         * and the order code.
         */
        void supplyExtraInfo(ExtraInfoSupplementBody extraInfoSupplementBody);

        void updateCache(Map<String, String> cacheData);

        void submitOrder(ViolationOrderBody violationOrderBody);

        String getUuid();

        void uploadPhotos(HashMap<String, String> picMap);

        /**
         * Reads the flag that setIsSubmitted stores on the presenter.
         */
        boolean isSubmitted();

        void setIsSubmitted(boolean isSubmitted);
    }

}
