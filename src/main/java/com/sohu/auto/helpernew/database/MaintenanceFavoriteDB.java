/*
 * Stores a list of Maintenance records in a separate SQLite file, keyed by the id column.
 * getInstance builds one shared object on the application context, and its DBHelper creates the
 * table from Maintenance's annotated public fields. DBEntityHelper converts objects to
 * ContentValues for inserts and rows back to Maintenance objects for reads. addMaintenance refuses
 * an id that is already present.
 */
package com.sohu.auto.helpernew.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helpernew.entity.maintenance.Maintenance;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceFavoriteDB {
	private final String DB_NAME = "maintenanceFavorite.db";
	private final String TABLE_NAME = "maintenanceFavorite";
	private final String COLUME_ID = "id";
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private static MaintenanceFavoriteDB instance;

	private MaintenanceFavoriteDB(Context context) {
		// Version 3; a file created with a different version goes through onUpgrade and loses its
		// rows.
		dbHelper = new DBHelper(context, DB_NAME, null, 3);
		db = dbHelper.getWritableDatabase();
	}

	public static MaintenanceFavoriteDB getInstance(Context context) {
		if (instance == null) {
			instance = new MaintenanceFavoriteDB(context.getApplicationContext());
		}
		return instance;
	}

	public boolean addMaintenance(Maintenance maintenance) {
		boolean b = false;
		// The id is turned into a String with + ""; if a row already has it, nothing is inserted
		// and false is returned.
		if (getMaintenanceById(maintenance.id + "") == null) {
			ContentValues values = DBEntityHelper.objectToContentValues(maintenance);
			long id = db.insert(TABLE_NAME, null, values);
			if (0 < id) {
				b = true;
			}
		}
		return b;
	}

	public Maintenance getMaintenanceById(String id) {
		Maintenance maintenance = null;
		Cursor cursor = db.query(TABLE_NAME, null, COLUME_ID + "=?",
				new String[] { id }, null, null, null);
		// Reads just the first matching row and returns null when none match.
		if (cursor.moveToNext()) {
			maintenance = (Maintenance) DBEntityHelper.cursorToObject(cursor,
					Maintenance.class);
		}
		cursor.close();
		return maintenance;
	}

	public boolean deleteMaintenanceById(String id) {
		int count = db.delete(TABLE_NAME, COLUME_ID + "=?",
				new String[] { id });
		// False when no row had that id.
		return 0 < count;
	}

	public List<Maintenance> getMaintenances() {
		List<Maintenance> maintenances = new ArrayList<Maintenance>();
		// No ORDER BY is passed, so the list follows SQLite's table order.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Maintenance dealer = (Maintenance) DBEntityHelper
					.cursorToObject(cursor, Maintenance.class);
			maintenances.add(dealer);
		}
		cursor.close();
		return maintenances;
	}

	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBEntityHelper.createTableWithName(Maintenance.class, TABLE_NAME, db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The table is dropped and rebuilt, not migrated.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

	}

}
