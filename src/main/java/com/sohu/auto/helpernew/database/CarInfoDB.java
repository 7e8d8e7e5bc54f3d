/*
 * Keeps a per-application store of Car records in a SQLite file, with the lpn column used as the
 * lookup key. getInstance lazily builds one shared object on the application context, and its
 * constructor opens the database through the inner DBHelper, which creates the table from Car's
 * annotated public fields on first open. Every read and write goes through DBEntityHelper, which
 * turns a Car into ContentValues and a cursor row back into a Car. addCar looks the lpn up first,
 * so a plate that is already stored is not inserted a second time.
 */
package com.sohu.auto.helpernew.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helpernew.entity.Car;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车信息本地数据库
 */
public class CarInfoDB {

	private final String DB_NAME = "carInfo.db";
	private final String TABLE_NAME = "carInfo";
	private final String COLUMN_LPN = "lpn";
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private static CarInfoDB instance = null;

	private CarInfoDB(Context context) {
		// Version 1 is recorded in the file; raising it makes SQLiteOpenHelper call onUpgrade,
		// which drops the table and every saved car with it.
		dbHelper = new DBHelper(context, DB_NAME, null, 1);
		db = dbHelper.getWritableDatabase();
	}

	public static CarInfoDB getInstance(Context context) {
		if (instance == null) {
			// Building on the application context lets the shared object outlive the activity or
			// service that first asked for it without keeping that caller alive.
			instance = new CarInfoDB(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 往数据库中添加一辆车的信息
	 * 
	 * @param car
	 * @return
	 */
	public boolean addCar(Car car) {
		boolean b = false;
		// Returns false without inserting when a row with the same lpn already exists.
		if (getCarByLpn(car.lpn + "") == null) {
			ContentValues values = DBEntityHelper.objectToContentValues(car);
			long id = db.insert(TABLE_NAME, null, values);
			// SQLiteDatabase.insert returns -1 on failure and a positive row id on success, so any
			// positive id means the car was stored.
			if (0 < id) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 根据lpn更新车辆信息
	 * 
	 * @param car
	 * @return
	 */
	public boolean updateCar(Car car) {
		ContentValues values = DBEntityHelper.objectToContentValues(car);
		// Every annotated column of the car is written, and the row is matched on lpn; the method
		// returns false when no stored row has that lpn.
		int count = db.update(TABLE_NAME, values, COLUMN_LPN + "=?",
				new String[] { car.lpn });
		return 0 < count;
	}

	public Car getCarByLpn(String lpn) {
		Car car = null;
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_LPN + "=?",
				new String[] { lpn }, null, null, null);
		// Only the first matching row is turned into a Car; null is returned when nothing matches.
		if (cursor.moveToNext()) {
			car = (Car) DBEntityHelper.cursorToObject(cursor, Car.class);
		}
		cursor.close();
		return car;
	}

	/**
	 * 根据lpn删除车辆信息
	 * 
	 * @param lpn
	 * @return
	 */
	public boolean deleteCarByLpn(String lpn) {
		int count = db.delete(TABLE_NAME, COLUMN_LPN + "=?",
				new String[] { lpn });
		return 0 < count;
	}

	public List<Car> getCars() {
		List<Car> cars = new ArrayList<Car>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Car car = (Car) DBEntityHelper.cursorToObject(cursor, Car.class);
			cars.add(car);
		}
		cursor.close();
		return cars;
	}

	/**
	 * Creates the car table on first open and rebuilds it when the stored version differs from the
	 * one passed in the constructor.
	 */
	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBEntityHelper.createTableWithName(Car.class, TABLE_NAME, db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The table is dropped rather than migrated, so an upgrade empties the stored list.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

	}

}
