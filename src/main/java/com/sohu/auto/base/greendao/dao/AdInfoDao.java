/*
 * Maps AdInfo objects to rows of the AD_INFO table for greenDAO. createTable and dropTable manage
 * the table, the bindValues overloads write an entity's fields into an insert or update statement,
 * and the readEntity methods fill an entity from a cursor row. All of them share one column order,
 * so the Property ordinals, the CREATE TABLE column list, the 1-based bind indexes and the 0-based
 * cursor offsets must stay in step. The id column is the key, and updateKeyAfterInsert copies it
 * back into the entity after an insert.
 */
package com.sohu.auto.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.sohu.auto.base.splashadvert.AdInfo;

/**
 * DAO for table "AD_INFO" (greenDAO, written for the fields the app stores).
 */
public class AdInfoDao extends AbstractDao<AdInfo, Long> {

    public static final String TABLENAME = "AD_INFO";

    /**
     * Property ordinal n is column n of the table, bound at index n+1 and read at cursor offset+n.
     * For example, Image has ordinal 1, bind index 2 and cursor column offset+1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Duration = new Property(3, int.class, "duration", false, "DURATION");
        public final static Property Uri = new Property(4, String.class, "uri", false, "URI");
        public final static Property StartAt = new Property(5, long.class, "start_at", false, "START_AT");
        public final static Property EndAt = new Property(6, long.class, "end_at", false, "END_AT");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
    }

    public AdInfoDao(DaoConfig config) {
        super(config);
    }

    public AdInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The integer fields are NOT NULL columns and the string fields may be NULL. With ifNotExists
     * false, the statement fails when the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL, \"IMAGE\" TEXT, \"TYPE\" INTEGER NOT NULL, \"DURATION\" INTEGER NOT NULL, \"URI\" TEXT, \"START_AT\" INTEGER NOT NULL, \"END_AT\" INTEGER NOT NULL, \"LOCAL_PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdInfo entity) {
        // Bindings persist on a reused statement. Clearing first leaves a skipped null string as
        // SQL NULL instead of a value bound for an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        if (entity.image != null) {
            stmt.bindString(2, entity.image);
        }
        stmt.bindLong(3, entity.type);
        stmt.bindLong(4, entity.duration);
        if (entity.uri != null) {
            stmt.bindString(5, entity.uri);
        }
        stmt.bindLong(6, entity.start_at);
        stmt.bindLong(7, entity.end_at);
        if (entity.localPath != null) {
            stmt.bindString(8, entity.localPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdInfo entity) {
        // Must bind in the same order as the DatabaseStatement overload, so a change to one needs
        // the same change to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        if (entity.image != null) {
            stmt.bindString(2, entity.image);
        }
        stmt.bindLong(3, entity.type);
        stmt.bindLong(4, entity.duration);
        if (entity.uri != null) {
            stmt.bindString(5, entity.uri);
        }
        stmt.bindLong(6, entity.start_at);
        stmt.bindLong(7, entity.end_at);
        if (entity.localPath != null) {
            stmt.bindString(8, entity.localPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public AdInfo readEntity(Cursor cursor, int offset) {
        AdInfo entity = new AdInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdInfo entity, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 0 the id
        // is column 0 and LOCAL_PATH is column 7. NULL text columns come back as null, matching
        // the nulls that bindValues skips.
        entity.id = cursor.getLong(offset + 0);
        entity.image = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.getInt(offset + 2);
        entity.duration = cursor.getInt(offset + 3);
        entity.uri = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.start_at = cursor.getLong(offset + 5);
        entity.end_at = cursor.getLong(offset + 6);
        entity.localPath = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(AdInfo entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, which SQLite treats as an alias of the rowid. The
        // new row's rowid is therefore the entity's id, and it is copied back into the entity.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AdInfo entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(AdInfo entity) {
        // The id is a primitive long, so every entity counts as having a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
