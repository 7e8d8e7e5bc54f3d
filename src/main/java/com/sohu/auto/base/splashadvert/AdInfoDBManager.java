/*
 * Wraps a greenDAO AdInfoDao over the "AdInfoDB" database, created once when getInstance is first
 * called through the holder idiom. It exposes load-all, delete by id and insert-or-replace to the
 * ad helper and splash screens.
 */
package com.sohu.auto.base.splashadvert;

import android.database.sqlite.SQLiteDatabase;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.greendao.dao.AdInfoDao;
import com.sohu.auto.base.greendao.dao.DaoMaster;
import com.sohu.auto.base.greendao.dao.DaoSession;

import java.util.List;

public class AdInfoDBManager {
    private final String TAG = AdInfoDBManager.class.getSimpleName();
    private final String DB_NAME = "AdInfoDB";
    private AdInfoDao mAdInfoDao;

    private AdInfoDBManager() {
        // Opens the database with the application context so the singleton does not hold an
        // activity.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(BaseApplication.getBaseApplication(), DB_NAME);
        SQLiteDatabase db = devOpenHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        mAdInfoDao = daoSession.getAdInfoDao();
    }

    private static class InstanceHolder {
        private static final AdInfoDBManager INSTANCE = new AdInfoDBManager();
    }

    public static AdInfoDBManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<AdInfo> getAllAdInfo() {
        return mAdInfoDao.loadAll();
    }

    public void deleteAdInfo(long id) {
        mAdInfoDao.deleteByKey(id);
    }

    public void addAdInfo(AdInfo adInfo) {
        // A row with the same key is replaced, so re-adding an ad after a download updates its
        // stored localPath.
        mAdInfoDao.insertOrReplace(adInfo);
    }
}
