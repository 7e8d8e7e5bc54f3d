/*
 * Keeps favorite maintenance items keyed on the id column. Add skips ids already present, lookup
 * and delete go through the same column, and the list returns every row. One writable database,
 * opened in the constructor, serves every call.
 */
package com.sohu.auto.helper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helpernew.database.DBEntityHelper;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton store for favorite maintenance items. Its columns come from Maintenance's annotated
 * fields, read by helpernew's DBEntityHelper (whose @Column they carry).
 */
public class MaintenanceFavoriteDB {

	private final String DB_NAME = "maintenanceFavorite.db";
	private final String TABLE_NAME = "maintenanceFavorite";
	private final String COLUME_ID = "id";

	private static MaintenanceFavoriteDB instance;
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs when the stored version is below 2. The table and all favorites in it are
			// dropped and recreated empty.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBEntityHelper.createTableWithName(Maintenance.class, TABLE_NAME, db);
		}
	}

	private MaintenanceFavoriteDB(Context context) {
		dbHelper = new DBHelper(context, DB_NAME, null, 2);
		db = dbHelper.getWritableDatabase();
	}

	public boolean addMaintenance(Maintenance maintenance) {
		// A second add with the same id returns false without writing. True means insert returned
		// a positive row id.
		if (getMaintenanceById(maintenance.id + "") == null)
			return db.insert(TABLE_NAME, null, DBEntityHelper.objectToContentValues(maintenance)) > 0;
		return false;
	}

	public static MaintenanceFavoriteDB getInstance(Context context) {
		// Only the first context is used, and later calls return the same instance.
		if (instance == null) {
			instance = new MaintenanceFavoriteDB(context);
		}
		return instance;
	}

	public Maintenance getMaintenanceById(String id) {
		Cursor cursor = db.query(TABLE_NAME, null, COLUME_ID + "=?", new String[] { id }, null, null, null);
		try {
			// Returns the first row for the id, or null, and the cursor is closed in finally
			// either way.
			if (cursor.moveToNext()) {
				return (Maintenance) DBEntityHelper.cursorToObject(cursor, Maintenance.class);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public boolean deleteMaintenanceById(String id) {
		// Returns whether any row was deleted.
		return db.delete(TABLE_NAME, COLUME_ID + "=?", new String[] { id }) > 0;
	}

	public List<Maintenance> getMaintenances() {
		List<Maintenance> maintenances = new ArrayList<Maintenance>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// Rows are converted in cursor order, and no rows gives an empty list.
			maintenances.add((Maintenance) DBEntityHelper.cursorToObject(cursor, Maintenance.class));
		}
		cursor.close();
		return maintenances;
	}
}
