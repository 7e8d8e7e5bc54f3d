/*
 * Adds, finds, lists and deletes favorite dealers, keyed on the id column. The database is opened
 * once in the constructor and reused by every method. Add looks the id up first, so each dealer is
 * stored only once.
 */
package com.sohu.auto.helper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helpernew.database.DBEntityHelper;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton store for favorite dealers in its own database file. Its columns come from
 * MaintenanceDealer's annotated fields, read by helpernew's DBEntityHelper (whose @Column they carry).
 */
public class MaintenanceDealerFavoriteDB {

	private final String DB_NAME = "maintenanceDealer.db";
	private final String TABLE_NAME = "maintenanceDealer";
	private final String COLUME_ID = "id";

	private static MaintenanceDealerFavoriteDB instance;
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBEntityHelper.createTableWithName(MaintenanceDealer.class, TABLE_NAME, db);
		}
	}

	private MaintenanceDealerFavoriteDB(Context context) {
		// Schema version 2. Opening a file with an older version runs onUpgrade, which drops the
		// table and rebuilds it empty, so saved favorites are lost.
		dbHelper = new DBHelper(context, DB_NAME, null, 2);
		db = dbHelper.getReadableDatabase();
	}

	public boolean addMaintenanceDealer(MaintenanceDealer maintenanceDealer) {
		// Returns false when a dealer with the same id already exists, or when insert fails and
		// returns -1.
		if (getDealerById(maintenanceDealer.id + "") == null)
			return db.insert(TABLE_NAME, null, DBEntityHelper.objectToContentValues(maintenanceDealer)) > 0;
		return false;
	}

	/**
	 * The first caller's context creates the instance, and contexts passed in later calls are
	 * ignored.
	 */
	public static MaintenanceDealerFavoriteDB getInstance(Context context) {
		if (instance == null) {
			instance = new MaintenanceDealerFavoriteDB(context);
		}
		return instance;
	}

	public MaintenanceDealer getDealerById(String id) {
		Cursor cursor = db.query(TABLE_NAME, null, COLUME_ID + "=?", new String[] { id }, null, null, null);
		try {
			// Only the first matching row is read, and the finally block closes the cursor on both
			// return paths.
			if (cursor.moveToNext()) {
				return (MaintenanceDealer) DBEntityHelper.cursorToObject(cursor, MaintenanceDealer.class);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	public boolean deleteDealerById(String id) {
		// True when at least one row matched the id.
		return db.delete(TABLE_NAME, COLUME_ID + "=?", new String[] { id }) > 0;
	}

	public List<MaintenanceDealer> getDealers() {
		List<MaintenanceDealer> maintenanceDealers = new ArrayList<MaintenanceDealer>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		// Each row becomes a new dealer, and an empty table yields an empty list.
		while (cursor.moveToNext()) {
			maintenanceDealers.add((MaintenanceDealer) DBEntityHelper.cursorToObject(cursor, MaintenanceDealer.class));
		}
		cursor.close();
		return maintenanceDealers;
	}
}
