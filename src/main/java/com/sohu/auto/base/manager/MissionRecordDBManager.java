/*
 * Gives one process-wide greenDAO access point for mission records and opens the database named
 * MissionRecordDB on the first getInstance call. Callers read a record by type, insert or replace
 * a record, or clear the table, all through the single MissionRecordDao held by the instance.
 */
package com.sohu.auto.base.manager;

import android.database.sqlite.SQLiteDatabase;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.entity.MissionRecord;
import com.sohu.auto.base.greendao.dao.DaoMaster;
import com.sohu.auto.base.greendao.dao.DaoSession;
import com.sohu.auto.base.greendao.dao.MissionRecordDao;

import java.util.List;

/**
 * 一个简单的数据库封装类，封装GreenDao
 * 使用模式为单例模式~全局为一个实例
 *          public static MissionRecordDBManager getInstance()
 */
public class MissionRecordDBManager {

    private final String TAG = MissionRecordDBManager.class.getSimpleName();
    private final String DB_NAME = "MissionRecordDB";


    private MissionRecordDao mMissionRecordDao;

    private MissionRecordDBManager()
    {
        // Built from the application object, so the singleton holds no activity context.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(BaseApplication.getBaseApplication(), DB_NAME);
        SQLiteDatabase sqLiteDatabase = devOpenHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        DaoSession daoSession = daoMaster.newSession();
        mMissionRecordDao = daoSession.getMissionRecordDao();
    }

    private static class InstanceHolder {
        private static final MissionRecordDBManager INSTANCE = new MissionRecordDBManager();
    }

    public static MissionRecordDBManager getInstance()
    {
        return MissionRecordDBManager.InstanceHolder.INSTANCE;
    }

    /**
     * 查询指定任务type 最后一条记录
     */
    public MissionRecord getLastMissionRecord(long type)
    {
        // Lists every record of the given type with no ordering set and returns the first element.
        List<MissionRecord> missionRecords = mMissionRecordDao.queryBuilder()
                .where(MissionRecordDao.Properties.Type.eq(type))
                .list();
        // Returns null, not an exception, when no record has this type.
        if(missionRecords.isEmpty()) return null;
        return missionRecords.get(0);
    }

    /**
     * 更新或插入纪录
     */
    public boolean updateMissionRecord(MissionRecord missionRecord)
    {
        // insertOrReplace overwrites a row with the same key, so insert and update share one call.
        // An id of -1 is the only value reported as failure.
        long id = mMissionRecordDao.insertOrReplace(missionRecord);
        return  -1 == id ? false : true;
    }

    /**
     * 删除所有纪录
     */
    public void clearAllMissionRecord()
    {
        // Removes every row of every type. The instance and its DAO stay usable afterwards.
        mMissionRecordDao.deleteAll();
    }

}
