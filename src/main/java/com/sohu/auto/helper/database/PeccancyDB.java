/*
 * Keeps violation records as rows of eleven text columns in one SQLite table, each column set from
 * one field of a Peccancy object. putPeccancy first asks isExists whether a row with the same six
 * key fields is already stored and inserts only when none is found. update rewrites just the
 * newPeccancy column of the rows matching city, car, content and date, and getList rebuilds
 * objects from the columns by position. Each public method opens a writable database and closes it
 * before it returns, and all of them lock on the instance. getPeccancyDB builds a new helper on
 * every call, so that lock covers only calls made through one instance.
 */
package com.sohu.auto.helper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helper.entitys.Peccancy;

import java.util.ArrayList;
import java.util.List;

public class PeccancyDB extends SQLiteOpenHelper {

	private static String DB_NAME = "PeccancyDB.db";
	public static final String TABLE_NAME = "peccancydb";
	public static final String CONTENT = "content";
	public static final String DATESTR = "datestr";
	public static final String AREA = "area";
	public static final String STATUS = "status";
	public static final String PENALTY = "penalty";
	public static final String DEDUCTSCORE = "deductScore";
	public static final String BREAKRULESCODE = "breakrulesCode";
	public static final String DEAL = "deal";
	public static final String CARID = "carId";
	public static final String CITYCODE = "cityCode";
	public static final String NEWPECCANCY = "newPeccancy";

	private PeccancyDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static PeccancyDB getPeccancyDB(Context context) {
		// Version 1 is fixed here; raising it makes onUpgrade drop every stored row.
		return new PeccancyDB(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is varchar, so ids and scores are stored as text. The column order here
		// must match the bind order in putPeccancy and the indexes read in getList.
		String execSQLString = "create table if not exists " + TABLE_NAME + " (" + CONTENT + " varchar," + DATESTR + " varchar," + AREA + " varchar," + STATUS + " varchar," + PENALTY + " varchar," + DEDUCTSCORE + " varchar," + BREAKRULESCODE + " varchar," + DEAL + " varchar," + CARID + " varchar," + CITYCODE + " varchar," + NEWPECCANCY + " varchar)";
		db.execSQL(execSQLString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Stored records are discarded rather than migrated, then the empty table is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public synchronized void putPeccancy(Peccancy p) {
		// isExists runs removeNull on p itself, so the eight text fields it fills are already ""
		// by the insert below. Only carId, cityCode and newPeccancy can still be null there.
		if(!isExists(p)) {
			SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
			// null fields are stored as the text "null", as with plain concatenation
			String sqlString = "insert into " + TABLE_NAME + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			sqLiteDatabase.execSQL(sqlString, new Object[] {String.valueOf(p.content), String.valueOf(p.datestr), String.valueOf(p.area), String.valueOf(p.status), String.valueOf(p.penalty), String.valueOf(p.deductScore), String.valueOf(p.breakrulesCode), String.valueOf(p.deal), String.valueOf(p.carId), String.valueOf(p.cityCode), String.valueOf(p.newPeccancy)});
			sqLiteDatabase.close();
		}
	}

	/**
	 * Values are bound through String.valueOf, so a null field matches only the stored text
	 * "null". Objects read back from getList carry the stored text and so match their own rows.
	 */
	public synchronized void remove(Peccancy p){
		SQLiteDatabase db = this.getWritableDatabase();
		// carId and cityCode are matched too, so an identical record stored for another car or
		// city stays.
		db.execSQL("delete from " + TABLE_NAME + " where " + CONTENT + "=? and " + DATESTR + "=? and " + AREA + "=? and " + STATUS + "=? and " + PENALTY + "=? and " + DEDUCTSCORE + "=? and " + BREAKRULESCODE + "=? and " + DEAL + "=? and " + CARID + "=? and " + CITYCODE + "=? and " + NEWPECCANCY + "=?",
				new Object[] {String.valueOf(p.content), String.valueOf(p.datestr), String.valueOf(p.area), String.valueOf(p.status), String.valueOf(p.penalty), String.valueOf(p.deductScore), String.valueOf(p.breakrulesCode), String.valueOf(p.deal), String.valueOf(p.carId), String.valueOf(p.cityCode), String.valueOf(p.newPeccancy)});
		db.close();
	}

	public synchronized void update(Peccancy peccancy) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Only the newPeccancy column changes. Every row sharing these four values is updated, not
		// just one.
		String sqlString = "update " + TABLE_NAME + " set " + NEWPECCANCY +" =? where " + CITYCODE + " =? and " + CARID + " =? and " + CONTENT + " =? and " + DATESTR + " =?";
		sqLiteDatabase.execSQL(sqlString, new Object[] {String.valueOf(peccancy.newPeccancy), String.valueOf(peccancy.cityCode), String.valueOf(peccancy.carId), String.valueOf(peccancy.content), String.valueOf(peccancy.datestr)});
		sqLiteDatabase.close();
	}

	/**
	 * Mutates and returns the same object. carId, cityCode and newPeccancy are left as they are.
	 */
	private synchronized Peccancy removeNull(Peccancy peccancy){
		if(peccancy.content == null) peccancy.content = "";
		if(peccancy.area == null) peccancy.area = "";
		if(peccancy.breakrulesCode == null) peccancy.breakrulesCode = "";
		if(peccancy.datestr == null) peccancy.datestr = "";
		if(peccancy.deal == null) peccancy.deal = "";
		if(peccancy.deductScore == null) peccancy.deductScore = "";
		if(peccancy.penalty == null) peccancy.penalty = "";
		if(peccancy.status == null) peccancy.status = "";
		return peccancy;
	}

	public synchronized boolean isExists(Peccancy p) {
		boolean result = false;
		Cursor cursor = null;
		// rawQuery rejects null bind arguments, so null text fields are turned into "" first.
		// carId and cityCode are wrapped in String.valueOf below for the same reason.
		p = removeNull(p);
		// Duplicates are judged on six fields only, so records differing just in penalty
		// count as the same.
		String sqlQueryString = "select * from " + TABLE_NAME + " where " + CONTENT + "=? and " + DATESTR + "=? and " + AREA + "=? and " + STATUS + "=? and " + CARID + "=? and " + CITYCODE + "=?";
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// When the database is not open the result stays false, so putPeccancy goes on to insert.
		if(sqLiteDatabase.isOpen()) {
			cursor = sqLiteDatabase.rawQuery(sqlQueryString, new String[] {p.content, p.datestr, p.area, p.status, String.valueOf(p.carId), String.valueOf(p.cityCode)});
			// A null cursor is treated as "no such row".
			if (cursor == null) {
				sqLiteDatabase.close();
				return result;
			} else {
				result = cursor.getCount() != 0;
			}
	
			cursor.close();
			sqLiteDatabase.close();
		}
		return result;
	}

	/**
	 * Returns an empty list for an empty table. The database is closed only when a cursor was
	 * obtained.
	 */
	public synchronized List<Peccancy> getList() {
		List<Peccancy> result = new ArrayList<Peccancy>();
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		if(sqLiteDatabase.isOpen()) {
			Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
			if(cursor != null) {
				cursor.moveToFirst();
				// Indexes 0 to 10 follow the column order from onCreate, which select * returns.
				for (int i = 0; i < cursor.getCount(); ++i) {
					Peccancy temp = new Peccancy();
					temp.content = cursor.getString(0);
					temp.datestr = cursor.getString(1);
					temp.area = cursor.getString(2);
					temp.status = cursor.getString(3);
					temp.penalty = cursor.getString(4);
					temp.deductScore = cursor.getString(5);
					temp.breakrulesCode = cursor.getString(6);
					temp.deal = cursor.getString(7);
					temp.carId = cursor.getString(8);
					temp.cityCode = cursor.getString(9);
					temp.newPeccancy = cursor.getString(10);
					result.add(temp);
					cursor.moveToNext();
				}
	
				cursor.close();
				sqLiteDatabase.close();
			}
		}
		return result;
	}

}
