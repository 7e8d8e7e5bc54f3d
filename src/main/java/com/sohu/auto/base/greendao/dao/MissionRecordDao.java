/*
 * Maps MissionRecord objects to the three-column MISSION_RECORD table for greenDAO. Unlike the
 * other DAOs here, the key is the type field rather than an id, so the table holds at most one row
 * per type. The columns keep one order across the Property ordinals, the CREATE TABLE statement,
 * bind indexes 1 to 3 and cursor offsets 0 to 2. Every column is a NOT NULL integer, so no field
 * is ever bound or read as NULL.
 */
package com.sohu.auto.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.sohu.auto.base.entity.MissionRecord;

/**
 * DAO for table "MISSION_RECORD" (greenDAO, written for the fields the app stores).
 */
public class MissionRecordDao extends AbstractDao<MissionRecord, Long> {

    public static final String TABLENAME = "MISSION_RECORD";

    public static class Properties {
        /**
         * Type is both the entity's key and the table's primary key, stored in the TYPE column
         * rather than in _id.
         */
        public final static Property Type = new Property(0, long.class, "type", true, "TYPE");
        public final static Property LastCompleteTime = new Property(1, long.class, "lastCompleteTime", false, "LAST_COMPLETE_TIME");
        public final static Property RemainingTime = new Property(2, int.class, "remainingTime", false, "REMAINING_TIME");
    }

    public MissionRecordDao(DaoConfig config) {
        super(config);
    }

    public MissionRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MISSION_RECORD\" (" +
                "\"TYPE\" INTEGER PRIMARY KEY NOT NULL, \"LAST_COMPLETE_TIME\" INTEGER NOT NULL, \"REMAINING_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MISSION_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MissionRecord entity) {
        stmt.clearBindings();
        // With only numeric fields, every index is bound on each call; remainingTime is an int
        // widened to long.
        stmt.bindLong(1, entity.type);
        stmt.bindLong(2, entity.lastCompleteTime);
        stmt.bindLong(3, entity.remainingTime);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MissionRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.type);
        stmt.bindLong(2, entity.lastCompleteTime);
        stmt.bindLong(3, entity.remainingTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public MissionRecord readEntity(Cursor cursor, int offset) {
        MissionRecord entity = new MissionRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MissionRecord entity, int offset) {
        // offset is the first column of this entity in the cursor, so with offset 0 REMAINING_TIME
        // is column 2.
        entity.type = cursor.getLong(offset + 0);
        entity.lastCompleteTime = cursor.getLong(offset + 1);
        entity.remainingTime = cursor.getInt(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(MissionRecord entity, long rowId) {
        // TYPE is INTEGER PRIMARY KEY, an alias of SQLite's rowid. Inserting a record with type 3
        // therefore gives rowId 3, and type stays 3.
        entity.type = rowId;
        return rowId;
    }

    @Override
    public Long getKey(MissionRecord entity) {
        return entity == null ? null : entity.type;
    }

    @Override
    public boolean hasKey(MissionRecord entity) {
        // type is a primitive long, so every record reports a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
