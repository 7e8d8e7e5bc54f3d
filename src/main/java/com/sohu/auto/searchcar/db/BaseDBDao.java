/*
 * Gives each subclass generic access to one SQLite table, with rows mapped to T by
 * DBEntityHelper.cursorToObject and objects turned into ContentValues by objectToContentValues. T
 * is found by reflection on the subclass's generic superclass, so a subclass must extend BaseDBDao
 * with a concrete type argument directly. Reads and writes alike go through
 * dbHelper.getReadableDatabase(). Each cursor is closed in a finally block, and only some methods
 * are synchronized on the DAO instance.
 */
package com.sohu.auto.searchcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供增删改查操作
 */
public abstract class BaseDBDao<T> {
    /**
     * Protected so that subclasses can run their own queries and transactions on the same helper.
     */
    protected DBHelper dbHelper;
    /**
     * Fixed by the constructor and used by the built-in query, delete, insert and update calls;
     * GetRecordById and GetRecords instead run whatever full SQL the caller passes.
     */
    private String TableName;

    public BaseDBDao(Context context, String tableName) {
        dbHelper = DBHelper.getInstance(context);
        TableName = tableName;
    }

    public String getTableName() {
        return TableName;
    }

    /**
     * Binds selectionArgs to the ? placeholders in sql and maps only the first row; it returns
     * null when no row matches, and any extra rows are ignored.
     */
    protected T GetRecordById(String sql, String selectionArgs[]) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            // Resolved inside try, so the cursor is still closed if the reflective lookup throws.
            Class<T> clazz = getTClass();
            if (cursor.moveToNext()) {
                return DBEntityHelper.cursorToObject(cursor, clazz);
            }
            return null;

        } finally {
            cursor.close();
        }
    }

    /**
     * Maps every row in cursor order and returns an empty list, not null, when nothing matches.
     */
    protected List<T> GetRecords(String sql, String selectionArgs[]) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<T> lst = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            Class<T> clazz = getTClass();
            while (cursor.moveToNext()) {
                lst.add(DBEntityHelper.cursorToObject(cursor, clazz));
            }
            return lst;
        } finally {
            cursor.close();
        }
    }

    /**
     * orderBy becomes the ORDER BY clause, which sorts ascending by default; "create_time"
     * therefore yields the oldest row, which the subclasses evict.
     */
    public synchronized T GetFirstRecord(String orderBy) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TableName, null, null, null, null, null, orderBy);
        try {
            if (cursor.moveToNext()) {
                return DBEntityHelper.cursorToObject(cursor, getTClass());
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns true only when at least one row was removed; by SQLiteDatabase.delete's contract, a
     * null whereClause removes every row.
     */
    protected boolean DeleteRecord(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long num = db.delete(TableName, whereClause, whereArgs);
        return num > 0;

    }

    /**
     * Returns false when the table was already empty, because no rows were affected.
     */
    protected boolean DeleteAllRecord() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long num = db.delete(TableName, null, null);
        return num > 0;
    }

    /**
     * An aggregate with no GROUP BY yields exactly one row, so the count is read from column 0;
     * the cnt alias is not used by getInt(0).
     */
    public synchronized Integer GetRecordCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TableName, new String[] { "count(*) cnt" }, null, null, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The insert returns the new row id or -1, so only a positive id counts as success. A
     * SQLiteReadOnlyDatabaseException is logged and the method returns false.
     */
    public synchronized boolean AddNewRecord(T info) {
        boolean result = false;
        ContentValues cv = DBEntityHelper.objectToContentValues(info);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {

            long insertId = db.insert(TableName, null, cv);
            if (insertId > 0) {
                result = true;
            }
        } catch (SQLiteReadOnlyDatabaseException e) {
            Log.e(getClass().getSimpleName(), "Can not insert in a read-only database.Whether the SD card is full?");
        }

        return result;
    }

    /**
     * 根据条件更新表
     * 
     * @param contentValues
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public synchronized boolean updateRecord(ContentValues contentValues, String whereClause, String[] whereArgs) {
        // Returns true when at least one row was changed; a null whereClause would update the
        // whole table.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        long num = db.update(TableName, contentValues, whereClause, whereArgs);
        return num > 0;
    }

    @SuppressWarnings("unchecked")
    protected Class<T> getTClass() {
        Type sType = getClass().getGenericSuperclass();
        Type[] generics = ((ParameterizedType) sType).getActualTypeArguments();
        return (Class<T>) generics[0];
    }
}
