/*
 * Single point of access to the locally stored interstitial records, kept in a greenDAO database
 * named "InterstitialDB". The holder class creates the instance on the first getInstance call,
 * which opens the database with the application context, so BaseApplication.onCreate must have run
 * first. Lookups clear greenDAO's cached entities before querying, and label lookups put the entry
 * with the highest id first. Inserts replace existing rows with the same key.
 */
package com.sohu.auto.base.InterstitialAd;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.util.Log;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.greendao.dao.DaoMaster;
import com.sohu.auto.base.greendao.dao.DaoSession;
import com.sohu.auto.base.greendao.dao.InterstitialDao;

import java.util.List;

public class InterstitialDBManager {
    private static final String TAG = "InterstitialDBManager";
    private static final String DB_NAME = "InterstitialDB";

    /**GreenDao Interstitial Dao对象*/
    private InterstitialDao mInterstitialDao;

    /**
     * 单例内部类（InstanceHolder）
     */
    private static class InstanceHolder {
        /**
         * JVM class initialization builds the instance once, on first access, even across threads.
         */
        private static final InterstitialDBManager INSTANCE = new InterstitialDBManager();
    }

    private InterstitialDBManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster
                .DevOpenHelper(BaseApplication.getBaseApplication(), DB_NAME);
        SQLiteDatabase db = helper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        mInterstitialDao = daoSession.getInterstitialDao();
    }

    public static InterstitialDBManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Interstitial getInterstitial(long interstitialId) {
        // detachAll drops entities cached by the session, so the query result reflects the stored
        // rows rather than objects loaded earlier.
        mInterstitialDao.detachAll();
        List<Interstitial> list = mInterstitialDao.queryBuilder()
                .where(InterstitialDao.Properties.Id.eq(interstitialId)).list();
        // Returns null when no row has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    public Interstitial getInterstitial(String InterstitialLabel) {
        mInterstitialDao.detachAll();
        List<Interstitial> list = mInterstitialDao.queryBuilder()
                .where(InterstitialDao.Properties.Label.eq(InterstitialLabel)).orderDesc(InterstitialDao.Properties.Id).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Interstitial> getInterstitialListByLabel(String InterstitialLabel) {
        mInterstitialDao.detachAll();
        List<Interstitial> list = mInterstitialDao.queryBuilder()
                .where(InterstitialDao.Properties.Label.eq(InterstitialLabel)).orderDesc(InterstitialDao.Properties.Id).list();
        // Returns null, not an empty list, when no row matches, so callers must check for null.
        return list.isEmpty() ? null : list;
    }

    // 插入Interstitial，使用 insertOrReplace 方法，如果本地数据库中有相同的Interstitial_id的了
    // 就把之前的删掉
    public boolean insertOrReplaceInterstitial(Interstitial interstitial) {
        boolean flag = false;
        try {
            // insertOrReplace returns the row id, and -1 counts as failure; any exception is
            // caught and logged, so callers only see false.
            if (-1 != mInterstitialDao.insertOrReplace(interstitial)) {
                flag = true;
            }
        } catch (SQLiteReadOnlyDatabaseException sb) {
            Log.e(TAG, "Can not insert in a read-only database."
                    + "Whether the SD card is full?");
            sb.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<Interstitial> getAllInterstitial() {
        return mInterstitialDao.loadAll();
    }

    public void deleteAllInterstitial() {
        mInterstitialDao.deleteAll();
    }

    public void insertOrReplaceInterstitialList(List<Interstitial> interstitialList) {
        // The whole list is written in one transaction; unlike the single insert, exceptions are
        // not caught here and reach the caller.
        mInterstitialDao.insertOrReplaceInTx(interstitialList);
    }

    public void deleteInterstitial(Interstitial interstitial) {
        mInterstitialDao.delete(interstitial);
    }
}
