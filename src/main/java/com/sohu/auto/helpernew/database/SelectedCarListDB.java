/*
 * Keeps the list of selected cars in its own SQLite file, newest first. A row is either a
 * model-level entry, whose specsName is NULL and which is found by modelId, or a spec entry found
 * by specsId. addSelectedCarInfo stamps createTime and refuses duplicates by the matching key,
 * while the delete and update methods target either one spec row or the model-level row of a
 * model. The shared instance, DBHelper table creation and DBEntityHelper conversion follow the
 * same pattern as the other local stores.
 */
package com.sohu.auto.helpernew.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helpernew.entity.SelectedCarInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectedCarListDB {

	private static final String DB_NAME = "selectedCarList.db";
	private static final String TABLE_NAME = "selectedCarList";
	private static final String COLUMN_MODEL_ID = "modelId";
	private static final String COLUMN_BRAND_ID = "brandId";
	private static final String COLUMN_SPECS_NAME = "specsName";
	private static final String COLUMN_SPECS_ID = "specsId";
	private static final String COLUMN_CREATE_TIME = "createTime";
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private static SelectedCarListDB instance;

	private SelectedCarListDB(Context context) {
		dbHelper = new DBHelper(context, DB_NAME, null, 3);
		db = dbHelper.getWritableDatabase();
	}

	public static SelectedCarListDB getInstance(Context context) {
		if (instance == null) {
			instance = new SelectedCarListDB(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 添加选车
	 * 
	 * @param carInfo
	 * @return
	 */
	public boolean addSelectedCarInfo(SelectedCarInfo carInfo) {
		boolean b = false;
		// With a specsId the duplicate check is by specsId; without one it looks for a model-level
		// row with the same modelId. Example: specsId null and modelId 45 returns false when a row
		// with modelId "45" and a NULL specsName exists.
		if ((carInfo.specsId != null && getSelectedCarInfoBySpecsId(carInfo.specsId
				+ "") != null)
				|| (carInfo.specsId == null && getSelectedCarInfoByModelID(carInfo.modelId
						+ "") != null)) {
			return b;
		}
		// The caller's object is stamped with the current time before conversion, so the stored
		// createTime drives the newest-first order of getSelectedCarInfos.
		carInfo.createTime = System.currentTimeMillis();
		ContentValues values = DBEntityHelper.objectToContentValues(carInfo);
		// A positive row id means success; -1 leaves the method returning false.
		long id = db.insert(TABLE_NAME, null, values);
		if (0 < id) {
			b = true;
		}
		return b;
	}

	/**
	 * 根据车款删除选中车型
	 * 
	 * @param specsId
	 * @return
	 */
	public boolean deleteSelectedCarInfoBySpecsId(String specsId) {
		int count = db.delete(TABLE_NAME, COLUMN_SPECS_ID + "=?",
				new String[] { specsId });
		return 0 < count;
	}

	/**
	 * 根据车系删除选中车型
	 * 
	 * @param modelId
	 * @return
	 */
	public boolean deleteSelectedCarInfoByModelId(String modelId) {
		// Removes only the model-level row; spec rows sharing the modelId stay.
		int count = db.delete(TABLE_NAME, COLUMN_MODEL_ID + "=? and "
				+ COLUMN_SPECS_NAME + " is NULL", new String[] { modelId });
		return 0 < count;
	}

	/**
	 * Private lookup used by the duplicate check in addSelectedCarInfo; it matches only rows whose
	 * specsName is NULL.
	 */
	private SelectedCarInfo getSelectedCarInfoByModelID(String modelID) {
		SelectedCarInfo carInfo = null;
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_MODEL_ID + "=? and "
				+ COLUMN_SPECS_NAME + " is NULL", new String[] { modelID },
				null, null, null);
		if (cursor.moveToNext()) {
			carInfo = (SelectedCarInfo) DBEntityHelper.cursorToObject(cursor, SelectedCarInfo.class);
		}
		cursor.close();
		return carInfo;
	}

	public SelectedCarInfo getSelectedCarInfoBySpecsId(String specsId) {
		SelectedCarInfo carInfo = null;
		Cursor cursor = db.query(TABLE_NAME, null, COLUMN_SPECS_ID + "=?",
				new String[] { specsId }, null, null, null);
		// Only the first row with the specsId is returned, or null.
		if (cursor.moveToNext()) {
			carInfo = (SelectedCarInfo) DBEntityHelper.cursorToObject(cursor, SelectedCarInfo.class);
		}
		cursor.close();
		return carInfo;
	}

	/**
	 * 更新一条选中车系
	 * 
	 * @param selectedCarInfo
	 * @return
	 */
	public boolean updateSelectedCarInfoByBrandIdAndModelId(
			SelectedCarInfo selectedCarInfo) {
		// All annotated fields are written, including createTime as it is on the passed object, so
		// an unset time overwrites the stored one.
		ContentValues contentValues = DBEntityHelper.objectToContentValues(selectedCarInfo);
		// Matches the model-level row by both modelId and brandId; spec rows are never touched,
		// and false is returned when no row matches.
		int count = db.update(TABLE_NAME, contentValues, COLUMN_MODEL_ID + "=? and "
				+ COLUMN_BRAND_ID + "=? and " + COLUMN_SPECS_NAME + " is NULL",
				new String[] { selectedCarInfo.modelId + "",
						selectedCarInfo.brandId + "" });
		return 0 < count;
	}

	public List<SelectedCarInfo> getSelectedCarInfos() {
		List<SelectedCarInfo> carInfos = new ArrayList<SelectedCarInfo>();
		// Sorting by createTime descending puts the most recently added car first.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				COLUMN_CREATE_TIME + " DESC");
		while (cursor.moveToNext()) {
			SelectedCarInfo carInfo = (SelectedCarInfo) DBEntityHelper.cursorToObject(cursor,
					SelectedCarInfo.class);
			carInfos.add(carInfo);
		}
		cursor.close();
		return carInfos;
	}

	class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the table rather than migrating, so a version change clears the selection
			// list.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DBEntityHelper.createTableWithName(SelectedCarInfo.class, TABLE_NAME, db);
		}

	}

}
