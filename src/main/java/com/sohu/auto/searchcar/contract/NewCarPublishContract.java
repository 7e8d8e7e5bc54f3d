package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.CarPublish;

import java.util.List;

/**
 * 新车上市: the new-car calendar, one group per month.
 */
public interface NewCarPublishContract {

    interface IPresenter extends BasePresenter {
    }

    interface IView extends BaseView<IPresenter> {
        /** Shows (true) or hides the empty-state view. */
        void setBlankViewGroupStatus(boolean isShow);

        void setAdapter(List<CarPublish> lstCars, Integer currentMonth);
    }
}
