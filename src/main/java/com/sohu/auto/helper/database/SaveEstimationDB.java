/*
 * Saves used-car price estimates as rows of eleven text columns in one SQLite table, with the car
 * name acting as the key. putEstimation inserts a row only when isExists finds no row with the
 * same carName, and remove deletes by carName alone. getList turns every row back into an object
 * by column position. Each method opens a writable database and closes it before returning, and
 * none of the methods is synchronized.
 */
package com.sohu.auto.helper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helper.entitys.UsedCarEstimationForDB;

import java.util.ArrayList;
import java.util.List;

public class SaveEstimationDB extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "SaveEstimation.db";
	public static final String TABLE_NAME = "saveestimation";
	
	/**
	 * 估算完车的价格.
	 */
	public static final String ESTIMATION_PRICE = "estimatePrice";
	/**
	 * 估算车时的车的图片地址.
	 */
	public static final String CAR_PIC = "carPic";
	/**
	 * 估算车时车的名字.
	 */
	public static final String CAR_NAME = "carName";
	public static final String FIRST_LICENSE_DATE = "firstLicenseDate";  
	/**
	 * 车辆里程数.
	 */
	public static final String MILE_AGE = "mileage";
	/**
	 * 估算车时的时间.
	 */
	public static final String TIME = "time";
	/**
	 * 估算车的城市code（估算车时的）.
	 */
	public static final String CITY_CODE = "cityCode";
	/**
	 * 估算车的城市名称（估算车时的）.
	 */
	public static final String CITY_NAME = "cityName";

	/**
	 * modid.
	 */
	public static final String MODEL_ID = "modelId";

	/**
	 * trimid.
	 */
	public static final String TRIMM_ID = "trimmId";

	/**
	 * provCode.
	 */
	public static final String PROV_CODE = "provCode";

	private SaveEstimationDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static SaveEstimationDB getSaveEstimationDB(Context context) {
		// Version 2 is fixed here. A file created at version 1 goes through onUpgrade on first
		// open and loses its saved estimates.
		return new SaveEstimationDB(context, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The eleven columns are in the same order as the insert values in putEstimation and the
		// indexes read in getList. All three must change together.
		String execSQLString = "create table if not exists " + TABLE_NAME + " ("
						+ ESTIMATION_PRICE + " varchar,"
						+ CAR_PIC + " varchar,"
						+ CAR_NAME + " varchar,"
						+ FIRST_LICENSE_DATE + " varchar,"
						+ MILE_AGE + " varchar,"
						+ TIME + " varchar,"
						+ CITY_CODE + " varchar,"
						+ CITY_NAME + " varchar,"
						+ MODEL_ID + " varchar,"
						+ TRIMM_ID + " varchar," 
						+ PROV_CODE +" varchar"
				+ ")";
		db.execSQL(execSQLString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void putEstimation(UsedCarEstimationForDB result) {
		// A later estimate for a car name that is already saved is dropped, not merged. To replace
		// a saved one, call remove first.
		if(!isExists(result)) {
			SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
			// null fields are stored as the text "null", as with plain concatenation
			String sqlString = "insert into " + TABLE_NAME + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			sqLiteDatabase.execSQL(sqlString, new Object[] {
					String.valueOf(result.estimatePrice),
					String.valueOf(result.carPic),
					String.valueOf(result.carName),
					String.valueOf(result.firstLicenseDate),
					String.valueOf(result.mileage),
					String.valueOf(result.time),
					String.valueOf(result.cityCode),
					String.valueOf(result.cityName),
					String.valueOf(result.modelId),
					String.valueOf(result.trimmId),
					String.valueOf(result.provCode)});
			sqLiteDatabase.close();
		}
	}

	public void remove(UsedCarEstimationForDB result){
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every row with this name, whatever its price or date.
		db.execSQL("delete from " + TABLE_NAME + " where " + CAR_NAME + "=?",
				new Object[] {String.valueOf(result.carName)});
		db.close();
	}

	public boolean isExists(UsedCarEstimationForDB result) {
		boolean r = false;
		String sqlQueryString = "select * from " + TABLE_NAME + " where " + CAR_NAME + "=?";
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// A null carName matches the stored text "null", as putEstimation stores it.
		Cursor cursor = sqLiteDatabase.rawQuery(sqlQueryString, new String[] {String.valueOf(result.carName)});
		// A non-zero count, even of several rows, counts as existing.
		r = cursor.getCount() != 0;
		cursor.close();
		sqLiteDatabase.close();
		return r;
	}

	public List<UsedCarEstimationForDB> getList() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		List<UsedCarEstimationForDB> mlsit = new ArrayList<UsedCarEstimationForDB>();

		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from "
				+ TABLE_NAME, null);
		cursor.moveToFirst();
		// On an empty table moveToFirst fails and getCount is 0, so the loop never runs.
		for (int i = 0; i < cursor.getCount(); ++i) {
			UsedCarEstimationForDB result = new UsedCarEstimationForDB();
			result.estimatePrice = cursor.getString(0);
			result.carPic = cursor.getString(1);
			result.carName = cursor.getString(2);
			result.firstLicenseDate = cursor.getString(3);
			result.mileage = cursor.getString(4);
			result.time = cursor.getString(5);
			result.cityCode = cursor.getString(6);
			result.cityName = cursor.getString(7);
			result.modelId = cursor.getString(8);
			result.trimmId = cursor.getString(9);
			result.provCode = cursor.getString(10);
			mlsit.add(result);
			cursor.moveToNext();
		}

		cursor.close();
		sqLiteDatabase.close();
		return mlsit;
	}
}
