/*
 * Fetches a brand's models from SearchCarAPI, grouped by series name, and turns the map into a
 * list of CarModelSeries for the choose view. The request is composed with defaultNetConfig and
 * the lifecycle binder. On success the view gets a list, possibly empty; on failure it gets a
 * Throwable.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.respository.RxLifecycleBinder;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.searchcar.contract.ModelOrTrimChooseContract;
import com.sohu.auto.searchcar.entity.CarModel;
import com.sohu.auto.searchcar.entity.CarModelSeries;
import com.sohu.auto.searchcar.net.SearchCarAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a brand's models (series name to its models, in the server's order) for the choose page.
 */
public class ModelOrTrimChoosePresenter implements ModelOrTrimChooseContract.IPresenter {

    private final ModelOrTrimChooseContract.IView mView;
    private final RxLifecycleBinder mBinder;

    public ModelOrTrimChoosePresenter(ModelOrTrimChooseContract.IView view, RxLifecycleBinder binder) {
        mView = view;
        mBinder = binder;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getCarModelList(int brandId) {
        SearchCarAPI.getInstance().getVehicleModel(brandId)
                .compose(TransformUtils.<LinkedHashMap<String, List<CarModel>>>defaultNetConfig(mBinder))
                .subscribe(new NetSubscriber<LinkedHashMap<String, List<CarModel>>>() {
                    @Override
                    public void onSuccess(LinkedHashMap<String, List<CarModel>> map) {
                        List<CarModelSeries> list = new ArrayList<>();
                        // A null map yields an empty list rather than an error, so the view still
                        // gets its success call.
                        if (map != null) {
                            // Iterating the LinkedHashMap keeps the server's order: keys A then B
                            // give series A at index 0 and B at index 1.
                            for (Map.Entry<String, List<CarModel>> entry : map.entrySet()) {
                                CarModelSeries series = new CarModelSeries();
                                series.name = entry.getKey();
                                // A series with a null model list gets an empty one, so the view
                                // can read models without a null check.
                                series.models = entry.getValue() == null ? new ArrayList<>() : entry.getValue();
                                list.add(series);
                            }
                        }
                        mView.getCarModelListSuccess(list);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // Prefers the original throwable; when there is none, the error message is
                        // wrapped in a new Exception.
                        mView.getRemoteDataFail(error.throwable != null ? error.throwable : new Exception(error.message));
                    }
                });
    }
}
