/*
 * Declares the view and presenter pair for province loading and location updates. The presenter's
 * calls return nothing, and results reach the view as a province list, a Retrofit error, a
 * location failure or a new location.
 */
package com.sohu.auto.helpernew.contracts;

import com.sohu.auto.helpernew.BasePresenter;
import com.sohu.auto.helpernew.BaseView;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.location.UserLocation;

import java.util.List;

import retrofit.RetrofitError;

public interface LocationContract {
    interface Presenter extends BasePresenter {
        void loadProvinces();

        void stop();
    }

    interface IView extends BaseView<Presenter> {
        void locateFailed();

        void loadProvincesFailed(RetrofitError error);

        void setUpProvinceList(List<Province> provinces);

        void updateLocation(UserLocation currentLocation);
    }
}
