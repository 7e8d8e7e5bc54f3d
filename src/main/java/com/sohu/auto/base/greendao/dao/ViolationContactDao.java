/*
 * Maps ViolationContact objects to the VIOLATION_CONTACT table for greenDAO, keyed by carId, so
 * there is at most one contact row per car id. createTable and dropTable manage the table,
 * bindValues writes carId and the three optional text fields into a statement, and readEntity
 * fills an entity from a cursor row. All of them keep the column order of the Property ordinals,
 * with each bind index one above the matching cursor offset.
 */
package com.sohu.auto.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.sohu.auto.base.violation.ViolationContact;

/**
 * DAO for table "VIOLATION_CONTACT" (greenDAO, written for the fields the app stores).
 */
public class ViolationContactDao extends AbstractDao<ViolationContact, Long> {

    public static final String TABLENAME = "VIOLATION_CONTACT";

    public static class Properties {
        /**
         * carId is the key and is stored in CAR_ID, the table's primary key column.
         */
        public final static Property CarId = new Property(0, long.class, "carId", true, "CAR_ID");
        public final static Property Lpn = new Property(1, String.class, "lpn", false, "LPN");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
    }

    public ViolationContactDao(DaoConfig config) {
        super(config);
    }

    public ViolationContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only CAR_ID is NOT NULL; the LPN, NAME and MOBILE columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIOLATION_CONTACT\" (" +
                "\"CAR_ID\" INTEGER PRIMARY KEY NOT NULL, \"LPN\" TEXT, \"NAME\" TEXT, \"MOBILE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIOLATION_CONTACT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ViolationContact entity) {
        // Clearing the reused statement first lets a skipped null string bind as SQL NULL instead
        // of an earlier entity's value. For example, a contact with a null mobile leaves index 4
        // unbound, so it is stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.carId);
        if (entity.lpn != null) {
            stmt.bindString(2, entity.lpn);
        }
        if (entity.name != null) {
            stmt.bindString(3, entity.name);
        }
        if (entity.mobile != null) {
            stmt.bindString(4, entity.mobile);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ViolationContact entity) {
        // Uses the same indexes as the DatabaseStatement overload, so the two must be changed
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.carId);
        if (entity.lpn != null) {
            stmt.bindString(2, entity.lpn);
        }
        if (entity.name != null) {
            stmt.bindString(3, entity.name);
        }
        if (entity.mobile != null) {
            stmt.bindString(4, entity.mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public ViolationContact readEntity(Cursor cursor, int offset) {
        ViolationContact entity = new ViolationContact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ViolationContact entity, int offset) {
        // offset is this entity's first cursor column, so with offset 0 MOBILE is column 3. NULL
        // text reads back as null.
        entity.carId = cursor.getLong(offset + 0);
        entity.lpn = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.mobile = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(ViolationContact entity, long rowId) {
        // CAR_ID is INTEGER PRIMARY KEY and so an alias of SQLite's rowid, which makes the new
        // row's rowid equal to carId.
        entity.carId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ViolationContact entity) {
        return entity == null ? null : entity.carId;
    }

    @Override
    public boolean hasKey(ViolationContact entity) {
        // carId is a primitive long, so every contact reports a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
