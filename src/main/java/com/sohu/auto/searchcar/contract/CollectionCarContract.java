/*
 * Pairs the presenter and view of the collected-models screen. The view receives the whole list
 * through showModels and single removals through deleteItem. deleteModel carries both the list
 * position and the model id.
 */
package com.sohu.auto.searchcar.contract;

import com.sohu.auto.base.contract.BaseView;
import com.sohu.auto.base.presenter.BasePresenter;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;

import java.util.List;

/**
 * 收藏的车型: list them, remove one.
 */
public interface CollectionCarContract {

    interface IPresenter extends BasePresenter {
        void deleteModel(int position, String modelId);
    }

    interface IView extends BaseView<IPresenter> {
        /** Shows (true) or hides the empty-state view. */
        void setBlankViewGroupStatus(boolean isShow);

        void showModels(List<SearchByConditionCar> models);

        void deleteItem(int position);
    }
}
