/*
 * Maps Interstitial objects to rows of the INTERSTITIAL table for greenDAO, in the same way as the
 * other DAOs of this schema. The difference is the eventArgs field: it is an EventArgs object
 * stored as text, which bindValues turns into a string with EventArgsConverter and readEntity
 * turns back. Sixteen columns keep one order across the Property ordinals, the CREATE TABLE
 * statement, the bind indexes 1 to 16 and the cursor offsets 0 to 15. The id column is the key and
 * is set from the rowid after an insert.
 */
package com.sohu.auto.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.sohu.auto.base.InterstitialAd.Interstitial;

import com.sohu.auto.base.InterstitialAd.EventArgs;
import com.sohu.auto.base.InterstitialAd.EventArgsConverter;

/**
 * DAO for table "INTERSTITIAL" (greenDAO, written for the fields the app stores).
 */
public class InterstitialDao extends AbstractDao<Interstitial, Long> {

    public static final String TABLENAME = "INTERSTITIAL";

    /**
     * Ordinal n is bound at index n+1 and read at cursor offset+n. For example, EventArgs has
     * ordinal 15, bind index 16 and cursor column offset+15.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Uri = new Property(3, String.class, "uri", false, "URI");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property FormatWidth = new Property(6, int.class, "formatWidth", false, "FORMAT_WIDTH");
        public final static Property FormatHeight = new Property(7, int.class, "formatHeight", false, "FORMAT_HEIGHT");
        public final static Property StartAt = new Property(8, long.class, "start_at", false, "START_AT");
        public final static Property EndAt = new Property(9, long.class, "end_at", false, "END_AT");
        public final static Property Frequency = new Property(10, int.class, "frequency", false, "FREQUENCY");
        public final static Property Repeat = new Property(11, int.class, "repeat", false, "REPEAT");
        public final static Property RepeatTime = new Property(12, int.class, "repeatTime", false, "REPEAT_TIME");
        public final static Property LastShowTime = new Property(13, long.class, "lastShowTime", false, "LAST_SHOW_TIME");
        public final static Property EventId = new Property(14, String.class, "eventId", false, "EVENT_ID");
        public final static Property EventArgs = new Property(15, String.class, "eventArgs", false, "EVENT_ARGS");
    }

    /**
     * One converter serves both directions for this DAO. It is only called for non-null values, so
     * it never sees a null object or a NULL column.
     */
    private final EventArgsConverter eventArgsConverter = new EventArgsConverter();

    public InterstitialDao(DaoConfig config) {
        super(config);
    }

    public InterstitialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * All eleven integer columns, the key included, are NOT NULL, while the five text columns may
     * hold NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERSTITIAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL, \"LABEL\" TEXT, \"IMAGE\" TEXT, \"URI\" TEXT, \"WIDTH\" INTEGER NOT NULL, \"HEIGHT\" INTEGER NOT NULL, \"FORMAT_WIDTH\" INTEGER NOT NULL, \"FORMAT_HEIGHT\" INTEGER NOT NULL, \"START_AT\" INTEGER NOT NULL, \"END_AT\" INTEGER NOT NULL, \"FREQUENCY\" INTEGER NOT NULL, \"REPEAT\" INTEGER NOT NULL, \"REPEAT_TIME\" INTEGER NOT NULL, \"LAST_SHOW_TIME\" INTEGER NOT NULL, \"EVENT_ID\" TEXT, \"EVENT_ARGS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERSTITIAL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Interstitial entity) {
        // Clearing the reused statement first makes each skipped null string bind as SQL NULL
        // rather than keep a value from an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        if (entity.label != null) {
            stmt.bindString(2, entity.label);
        }
        if (entity.image != null) {
            stmt.bindString(3, entity.image);
        }
        if (entity.uri != null) {
            stmt.bindString(4, entity.uri);
        }
        // Fields of type int bind through bindLong and are read back with getInt, so they
        // round-trip unchanged.
        stmt.bindLong(5, entity.width);
        stmt.bindLong(6, entity.height);
        stmt.bindLong(7, entity.formatWidth);
        stmt.bindLong(8, entity.formatHeight);
        stmt.bindLong(9, entity.start_at);
        stmt.bindLong(10, entity.end_at);
        stmt.bindLong(11, entity.frequency);
        stmt.bindLong(12, entity.repeat);
        stmt.bindLong(13, entity.repeatTime);
        stmt.bindLong(14, entity.lastShowTime);
        if (entity.eventId != null) {
            stmt.bindString(15, entity.eventId);
        }
        if (entity.eventArgs != null) {
            // The EventArgs object is stored as whatever string the converter produces, and
            // readEntity depends on the converter reading that same string back.
            stmt.bindString(16, eventArgsConverter.convertToDatabaseValue(entity.eventArgs));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Interstitial entity) {
        // Mirrors the DatabaseStatement overload index for index, so changing a column means
        // changing both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.id);
        if (entity.label != null) {
            stmt.bindString(2, entity.label);
        }
        if (entity.image != null) {
            stmt.bindString(3, entity.image);
        }
        if (entity.uri != null) {
            stmt.bindString(4, entity.uri);
        }
        stmt.bindLong(5, entity.width);
        stmt.bindLong(6, entity.height);
        stmt.bindLong(7, entity.formatWidth);
        stmt.bindLong(8, entity.formatHeight);
        stmt.bindLong(9, entity.start_at);
        stmt.bindLong(10, entity.end_at);
        stmt.bindLong(11, entity.frequency);
        stmt.bindLong(12, entity.repeat);
        stmt.bindLong(13, entity.repeatTime);
        stmt.bindLong(14, entity.lastShowTime);
        if (entity.eventId != null) {
            stmt.bindString(15, entity.eventId);
        }
        if (entity.eventArgs != null) {
            stmt.bindString(16, eventArgsConverter.convertToDatabaseValue(entity.eventArgs));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public Interstitial readEntity(Cursor cursor, int offset) {
        Interstitial entity = new Interstitial();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Interstitial entity, int offset) {
        // offset is the first cursor column of this entity, so with offset 0 LAST_SHOW_TIME is
        // column 13. Text columns that are NULL read back as null.
        entity.id = cursor.getLong(offset + 0);
        entity.label = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.image = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.uri = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.width = cursor.getInt(offset + 4);
        entity.height = cursor.getInt(offset + 5);
        entity.formatWidth = cursor.getInt(offset + 6);
        entity.formatHeight = cursor.getInt(offset + 7);
        entity.start_at = cursor.getLong(offset + 8);
        entity.end_at = cursor.getLong(offset + 9);
        entity.frequency = cursor.getInt(offset + 10);
        entity.repeat = cursor.getInt(offset + 11);
        entity.repeatTime = cursor.getInt(offset + 12);
        entity.lastShowTime = cursor.getLong(offset + 13);
        entity.eventId = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        // A NULL column gives a null eventArgs without calling the converter. Any other text is
        // handed to the converter to rebuild the object.
        entity.eventArgs = cursor.isNull(offset + 15) ? null : eventArgsConverter.convertToEntityProperty(cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(Interstitial entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY and so an alias of SQLite's rowid. The rowid of the
        // inserted row is therefore the id, and it is written back to the entity.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Interstitial entity) {
        // A null entity gives a null key instead of failing.
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(Interstitial entity) {
        // The id is a primitive long, so every entity reports a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
