package com.sohu.auto.news.db;

import android.content.Context;

import com.sohu.auto.news.db.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the news database. Unlike DevOpenHelper it keeps the user's collections on an upgrade:
 * it only creates the tables that are missing.
 */
public class AutoOpenHelper extends DaoMaster.DevOpenHelper {

    public AutoOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
