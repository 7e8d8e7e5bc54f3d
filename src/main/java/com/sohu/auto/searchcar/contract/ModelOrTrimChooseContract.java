/*
 * Pairs the presenter and view of the model picker. getCarModelList takes a brand id, and the view
 * then receives either the brand's models grouped by series or the error.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.CarModelSeries;

import java.util.List;

/**
 * 选择车型: a brand's models, by series.
 */
public class ModelOrTrimChooseContract {

    public interface IPresenter extends BasePresenter {
        void getCarModelList(int brandId);
    }

    public interface IView extends BaseView<IPresenter> {
        void getCarModelListSuccess(List<CarModelSeries> carSeriesList);

        void getRemoteDataFail(Throwable error);
    }
}
