/*
 * Provides one process-wide access point to the contact table of the local "violationDB" greenDAO
 * database. The holder class builds the instance the first time getInstance is called, and that is
 * when the database is opened. Callers save a contact per car with updateContact and look it up
 * later by plate string with queryContact.
 */
package com.sohu.auto.base.violation;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.greendao.dao.DaoMaster;
import com.sohu.auto.base.greendao.dao.DaoSession;
import com.sohu.auto.base.greendao.dao.ViolationContactDao;

import java.util.Iterator;
import java.util.List;

public class ViolationDaoManager {

    private final String DB_NAME = "violationDB";
    private ViolationContactDao mDao;

    private ViolationDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getBaseApplication(), DB_NAME);
        SQLiteDatabase database = helper.getReadableDatabase();
        DaoMaster master = new DaoMaster(database);
        DaoSession session = master.newSession();
        mDao = session.getViolationContactDao();
    }

    public static ViolationDaoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * insertOrReplace overwrites any row whose key matches the new entity; exceptions are
     * swallowed, so callers get no signal that a save failed.
     */
    public void updateContact(long carId, String lpn, String ownerName, String mobile) {
        ViolationContact entity = new ViolationContact(carId, lpn, ownerName, mobile);
        try {
            mDao.insertOrReplace(entity);
        } catch (Exception e) {
        }
    }

    /**
     * Loads every row and scans them in memory for an exact, case-sensitive lpn match, returning
     * the first one. A null or empty lpn, an empty table or no match gives null.
     */
    public ViolationContact queryContact(String lpn) {
        ViolationContact entity = null;
        List<ViolationContact> contactList = mDao.loadAll();
        if (contactList != null && !contactList.isEmpty() && !TextUtils.isEmpty(lpn)) {
            for (ViolationContact contact : contactList) {
                if (contact != null && contact.getLpn().equals(lpn)) {
                    entity = contact;
                    break;
                }
            }
        }
        return entity;
    }

    private static class InstanceHolder {
        public static final ViolationDaoManager INSTANCE = new ViolationDaoManager();
    }
}
