/*
 * Connects the collection view to CollectionModelManager. The constructor registers itself with
 * the view, start reads the collected models and shows them, and deleteModel removes one by id,
 * then reads the list again to decide whether the blank view shows.
 */
package com.sohu.auto.searchcar.presenter;

import com.sohu.auto.searchcar.contract.CollectionCarContract;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;

import java.util.List;

/**
 * Loads the collected models into the view and removes one on request.
 */
public class CollectionCarPresenter implements CollectionCarContract.IPresenter {

    private CollectionCarContract.IView mView;
    private CollectionModelManager mManager;

    public CollectionCarPresenter(CollectionCarContract.IView view, CollectionModelManager manager) {
        mView = view;
        mManager = manager;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        List<SearchByConditionCar> models = mManager.getCollectedModels();
        mView.showModels(models);
        mView.setBlankViewGroupStatus(models.isEmpty());
    }

    @Override
    public void deleteModel(int position, String modelId) {
        // The row leaves the view only when the manager reports the delete succeeded; a failed
        // delete leaves the list as it is.
        if (mManager.deleteModelById(modelId)) {
            mView.deleteItem(position);
            mView.setBlankViewGroupStatus(mManager.getCollectedModels().isEmpty());
        }
    }
}
