/*
 * Defines the base database's schema. The four DAO tables are created and dropped together, and
 * each DAO class is registered so that its configuration lands in daoConfigMap, from which every
 * DaoSession builds its DAOs. The open helpers create the tables on first open, and DevOpenHelper
 * rebuilds them when the stored schema version is older than SCHEMA_VERSION.
 */
package com.sohu.auto.base.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's base database schema (greenDAO): creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the master and to both open helpers. Raising it makes an existing database go
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdInfoDao.createTable(db, ifNotExists);
        InterstitialDao.createTable(db, ifNotExists);
        MissionRecordDao.createTable(db, ifNotExists);
        ViolationContactDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AdInfoDao.dropTable(db, ifExists);
        InterstitialDao.dropTable(db, ifExists);
        MissionRecordDao.dropTable(db, ifExists);
        ViolationContactDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * A DAO class missing here has no entry in daoConfigMap, and the DaoSession constructor would
     * fail when it looks that class up.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdInfoDao.class);
        registerDaoClass(InterstitialDao.class);
        registerDaoClass(MissionRecordDao.class);
        registerDaoClass(ViolationContactDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Default sessions use a session-wide identity scope, so loading the same key twice in one
        // session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first use. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a newly created database, which
            // has no tables yet.
            createAllTables(db, false);
        }
    }

    /** Drops and creates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops every table and recreates it empty, so all stored rows are lost on an upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
