/*
 * Stores chosen car models, one row per specsId, in a SQLite table whose layout and row mapping
 * are handled by DBEntityHelper. A single shared instance opens a writable database in its
 * constructor and keeps it open; no method closes it. addSelectedCarInfo looks the specsId up
 * first and inserts only when it is absent, stamping createTime at that moment. The listing then
 * uses that stamp to return the newest choices first.
 */
package com.sohu.auto.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectedCarListDB {

	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "selectedCarList";
	private static final String DB_NAME = "selectedCarList.db";
	private static SelectedCarListDB instance = null;

	private static final String COLUMN_ID = "specsId";
	private static final String COLUMN_CREATE_TIME = "createTime";

	private SelectedCarListDB(Context context){
		// Opening here runs onCreate or onUpgrade once, when the singleton is first built.
		dbHelper = new DBHelper(context, DB_NAME, null, 2);
		db = dbHelper.getWritableDatabase();
	}

	public static SelectedCarListDB getInstance(Context context){
		if(null == instance){
			instance = new SelectedCarListDB(context);
		}
		return instance;
	}

	public boolean addSelectedCarInfo(SelectedCarInfo carInfo){
		boolean isInsert = false;
		// The id is turned into text to compare with the specsId column. For example, 123 becomes
		// "123".
		SelectedCarInfo temp = getSelectedCarInfoBySpecsId("" + carInfo.specsId);
		if(temp == null){
			// Any createTime the caller set is overwritten. A row found as a duplicate keeps its
			// old time.
			carInfo.createTime = System.currentTimeMillis();
			ContentValues cv = DBEntityHelper.objectToContentValues(carInfo);
			long i = db.insert(TABLE_NAME, null, cv);
			// insert returns -1 on failure, and row ids start at 1, so a positive result means a
			// stored row.
			if(i > 0) {
				isInsert = true;
			}
		}
		return isInsert;
	}

	public boolean deleteSelectedCarInfoBySpecsId(String specsId){
		boolean isDelete = false;
		// True when at least one row was removed. An unknown id gives false.
		int i = db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{specsId});
		if(i > 0)
			isDelete = true;
		return isDelete;
	}

	public SelectedCarInfo getSelectedCarInfoBySpecsId(String specsId){
		SelectedCarInfo carInfo = null;
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_ID + "=?", new String[]{specsId}, null, null, null);
		// Only the first matching row is converted.
		if(cursor.moveToNext()){
			carInfo = (SelectedCarInfo) DBEntityHelper.cursorToObject(cursor, SelectedCarInfo.class);
		}
		cursor.close();
		return carInfo;
	}

	public List<SelectedCarInfo> getSelectedCarInfos(){
		List<SelectedCarInfo> carInfos = new ArrayList<SelectedCarInfo>();
		// Newest first, because createTime holds milliseconds since the epoch.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_CREATE_TIME + " DESC");
		while(cursor.moveToNext()){
			SelectedCarInfo temp = (SelectedCarInfo) DBEntityHelper.cursorToObject(cursor, SelectedCarInfo.class);
			carInfos.add(temp);
		}
		cursor.close();
		return carInfos;
	}

	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Saved choices are dropped, not migrated. The table is then rebuilt by onCreate.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBEntityHelper.createTableWithName(SelectedCarInfo.class, TABLE_NAME, db);
		}
	}
}
