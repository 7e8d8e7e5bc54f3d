package com.sohu.auto.violation.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.violation.entity.Violation;

/**
 * Minimal contract for a screen that shows a car's violations: the presenter holds the car id, and
 * the view renders one Violation.
 */
public interface ViolationContract {

    interface Presenter extends BasePresenter {

        void setCarId(Integer carId);

        Integer getCarId();
    }

    interface View extends BaseView<Presenter> {

        void showViolations(Violation violation);
    }
}
