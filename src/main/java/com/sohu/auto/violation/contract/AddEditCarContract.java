package com.sohu.auto.violation.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.localstorage.entity.CityCondition;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.LicenseArea;

import java.util.List;

/**
 * Pairs the view and presenter of a screen that adds or edits a car. The presenter owns the car,
 * the license areas and the province conditions. It drives the view into add mode or edit mode and
 * shows or hides the VIN and engine-number fields with their hints. It also enables saving,
 * reports invalid input, and closes the page or navigates with a car id and an operation type.
 * register and unregister are declared as a pair.
 */
public interface AddEditCarContract {
    interface IView extends BaseView<IPresenter> {
        void initAddCarView();

        void initEditCarView(Car car);

        void setSaveBtnEnable(boolean enable);

        String getLpn();

        void setDefaultLicenseArea(LicenseArea licenseArea);

        void setVinVisible(boolean visible);

        void initDataComplete();

        /**
         * shownNumber is passed along with the hint; its meaning is set by the view
         * implementation.
         */
        void setVinHint(String hint, int shownNumber);

        String getVin();

        void showModifyDialog();

        void setEsnHint(String hint, int shownNumber);

        /**
         * The three flags say which of the lpn, esn and vin inputs failed, checked against the
         * given CityCondition.
         */
        void showIllegalParamTips(CityCondition condition, boolean isLpnIllegal, boolean isEsnIllegal, boolean isVinIllegal);

        List<ProvinceCondition> loadLocalProvinceConditions();

        void showTips(String tips);

        void setEsnVisible(boolean visible);

        void initVinAndEsn(String vin, String esn);

        /**
         * closePage and toViolationDetailActivity take the same car id and operation type, so the
         * caller chooses between leaving and opening the detail page.
         */
        void closePage(Integer carId, String operationType);

        void toViolationDetailActivity(Integer carId, String operationType);

        String getEsn();
    }

    interface IPresenter extends BasePresenter {
        List<LicenseArea> getLicenseAreas();

        void setCurrentLicenseAreaPos(int pos);

        int getCurrentLicenseAreaPos();

        void onLpnTextChange(CharSequence charSequence);

        Car getCar();

        void back();

        void save();

        void delete();

        /**
         * Takes the license areas from getLicenseAreas as input.
         */
        void getProvinceConditions(List<LicenseArea> licenseAreas);

        void unregister();

        /**
         * Receives the chosen brand and model as name and id string pairs.
         */
        void selectModelResult(String brandName, String brandId, String modelName,
                               String
                                       modelId);

        void register();
    }
}
