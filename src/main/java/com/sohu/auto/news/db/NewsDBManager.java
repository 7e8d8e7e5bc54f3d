/*
 * Opens the SQLite database AutoNewsDB through AutoOpenHelper, wraps it in a DaoMaster and keeps
 * one DaoSession in a static field. Call init before getDaoSession, which returns null until then.
 */
package com.sohu.auto.news.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.auto.news.db.dao.DaoMaster;
import com.sohu.auto.news.db.dao.DaoSession;

public class NewsDBManager {
    private static final String DB_NAME = "AutoNewsDB";

    private static DaoSession mDaoSession;

    private NewsDBManager() {
    }

    private static class InstanceHolder {
        private static final NewsDBManager INSTANCE = new NewsDBManager();
    }

    /**
     * Each call builds a new helper and session that replaces the earlier one, yet always returns
     * the same lazily created singleton.
     */
    public static NewsDBManager init(Application app) {
        DaoMaster.DevOpenHelper helper = new AutoOpenHelper(app, DB_NAME);
        SQLiteDatabase db = helper.getReadableDatabase();
        DaoMaster master = new DaoMaster(db);
        mDaoSession = master.newSession();
        return InstanceHolder.INSTANCE;
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }
}
