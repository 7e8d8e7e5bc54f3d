/*
 * Stores a list of MaintenanceDealer records in its own SQLite file, with the id column used as
 * the key. One shared instance is created on the application context, and its inner DBHelper
 * builds the table from MaintenanceDealer's annotated fields. All conversion between objects and
 * rows goes through DBEntityHelper. Adding first looks the id up, so the same dealer cannot be
 * stored twice.
 */
package com.sohu.auto.helpernew.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceDealerFavoriteDB {
	private final String DB_NAME = "maintenanceDealer.db";
	private final String TABLE_NAME = "maintenanceDealer";
	private final String COLUME_ID = "id";
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private static MaintenanceDealerFavoriteDB instance;

	private MaintenanceDealerFavoriteDB(Context context) {
		// Version 3; when a file was created with another version, onUpgrade drops the table and
		// all saved dealers.
		dbHelper = new DBHelper(context, DB_NAME, null, 3);
		db = dbHelper.getReadableDatabase();
	}

	public static MaintenanceDealerFavoriteDB getInstance(Context context) {
		if (instance == null) {
			instance = new MaintenanceDealerFavoriteDB(
					context.getApplicationContext());
		}
		return instance;
	}

	public boolean addMaintenanceDealer(MaintenanceDealer d) {
		boolean b = false;
		// Appending "" turns the id into a String for the selection argument whatever its declared
		// type; an existing id makes the method return false.
		if (getDealerById(d.id + "") == null) {
			ContentValues values = DBEntityHelper.objectToContentValues(d);
			long id = db.insert(TABLE_NAME, null, values);
			// A positive row id means the insert succeeded; failure gives -1.
			if (0 < id) {
				b = true;
			}
		}
		return b;
	}

	public MaintenanceDealer getDealerById(String id) {
		MaintenanceDealer dealer = null;
		Cursor cursor = db.query(TABLE_NAME, null, COLUME_ID + "=?",
				new String[] { id }, null, null, null);
		// Only the first row with that id is read; null when there is none.
		if (cursor.moveToNext()) {
			dealer = (MaintenanceDealer) DBEntityHelper.cursorToObject(cursor,
					MaintenanceDealer.class);
		}
		cursor.close();
		return dealer;
	}

	public boolean deleteDealerById(String id) {
		int count = db.delete(TABLE_NAME, COLUME_ID + "=?",
				new String[] { id });
		// True when at least one row was removed, false when the id was not stored.
		return 0 < count;
	}

	public List<MaintenanceDealer> getDealers() {
		List<MaintenanceDealer> maintenanceDealers = new ArrayList<MaintenanceDealer>();
		// No order is given, so rows come back in whatever order SQLite reads the table.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			MaintenanceDealer dealer = (MaintenanceDealer) DBEntityHelper
					.cursorToObject(cursor, MaintenanceDealer.class);
			maintenanceDealers.add(dealer);
		}
		cursor.close();
		return maintenanceDealers;
	}

	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBEntityHelper.createTableWithName(MaintenanceDealer.class,
					TABLE_NAME, db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops instead of migrating, so an upgrade loses all stored dealers.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

	}

}
