/*
 * Wraps the DAO obtained from CarCollectionDBDao.getInstance. Each method passes straight through
 * to one DAO call and returns its result unchanged. Lookups and deletes are keyed by the model id
 * string.
 */
package com.sohu.auto.searchcar.db;

import android.content.Context;

import com.sohu.auto.searchcar.entity.SearchByConditionCar;

import java.util.List;

/**
 * 收藏车型管理: the collected models, kept in the collection table.
 */
public class CollectionModelManager {

    private CarCollectionDBDao mDao;

    public CollectionModelManager(Context context) {
        mDao = CarCollectionDBDao.getInstance(context);
    }

    public SearchByConditionCar getModelById(String modelId) {
        return mDao.getModelById(modelId);
    }

    public boolean addModel(SearchByConditionCar model) {
        return mDao.addNewModel(model);
    }

    public boolean deleteModelById(String modelId) {
        return mDao.deleteModelById(modelId);
    }

    public List<SearchByConditionCar> getCollectedModels() {
        return mDao.getCollectedModelList();
    }
}
