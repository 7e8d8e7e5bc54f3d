package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.SearchCarConditionParams;

import java.util.List;

/**
 * 条件选车: the models matching the chosen conditions, by pages, and their count.
 */
public interface SearchCarConditionResultContract {

    interface IPresenter extends BasePresenter {
        void setParams(SearchCarConditionParams params);

        void refreshData();

        void loadMoreData();

        void getCarCount();
    }

    interface IView extends BaseView<IPresenter> {
        /** Shows (true) or hides the empty-state view. */
        void setBlankViewGroupStatus(boolean isShow);

        void setAdapter(List<CarInfo> lstCars);

        void setCount(int count);

        void refreshData(List<CarInfo> lstCars);

        void loadMoreData(List<CarInfo> lstCars);

        void loadError();

        void noMoreData();
    }
}
