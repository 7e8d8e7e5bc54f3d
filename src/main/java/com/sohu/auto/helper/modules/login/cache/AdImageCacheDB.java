/*
 * Caches advertisement image records in a local SQLite table of four text columns, with pic_code
 * used as the lookup key. getAdImageCacheDB builds the helper at schema version 1. putAdImage,
 * remove, isExists and getList each open the database themselves and close it before returning, so
 * callers hold no connection between calls. putAdImage relies on isExists to keep each pic_code to
 * a single row.
 */
package com.sohu.auto.helper.modules.login.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sohu.auto.helper.entitys.AdImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：为广告图片缓存建立的数据库
 */
public class AdImageCacheDB extends SQLiteOpenHelper {

	public static final String DB_NAME = "SavedAdImage.db";
	public static final String TABLE_NAME = "savedadimage";
	public static final String PUBLISHER = "publisher";
	public static final String PIC = "pic";
	public static final String RATIO = "ratio";
	public static final String PIC_CODE = "pic_code";

	public AdImageCacheDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static AdImageCacheDB getAdImageCacheDB(Context ctx) {
		return new AdImageCacheDB(ctx, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the positional order used by the insert in putAdImage and by the
		// index-based reads in getList.
		String execSQLString = "create table if not exists " + TABLE_NAME + " (" + PUBLISHER + " varchar," + PIC + " varchar," + RATIO + " varchar," + PIC_CODE
				+ " varchar)";
		db.execSQL(execSQLString);
		Log.e("execSQLString::::::", execSQLString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any schema version change discards all cached rows rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 保存广告图片信息.
	 */
	public void putAdImage(AdImage result) {
		// 先检查是否存在
		boolean flag = isExists(result);
		// A second AdImage with an existing pic_code is ignored even if its publisher, pic or
		// ratio differ, so the first stored values win.
		if (!flag) {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			String sqlString = "insert into " + TABLE_NAME + " values (?,?,?,?)";
			Log.e("sqlString::::::", sqlString);
			sqLiteDatabase.execSQL(sqlString, new Object[] { result.publisher, result.pic, result.ratio, result.pic_code });
			sqLiteDatabase.close();
		}
	}

	/**
	 * 删除一个数据.
	 */
	public void remove(AdImage result) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.execSQL("delete from " + TABLE_NAME + " where " + PIC_CODE + "=?", new Object[] { result.pic_code });
		sqLiteDatabase.close();
	}

	/**
	 * 查询该图片是否已存在.
	 */
	public boolean isExists(AdImage result) {
		boolean flag = false;
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " where " + PIC_CODE + "=?", new String[] { result.pic_code });
		flag = cursor.getCount() == 0 ? false : true;
		cursor.close();
		sqLiteDatabase.close();
		return flag;
	}

	/**
	 * 查询所有的图片.
	 */
	public List<AdImage> getList() {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		List<AdImage> list = new ArrayList<AdImage>();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
		AdImage mAdImage = null;
		// 指向第一个
		cursor.moveToFirst();
		// On an empty table getCount is 0, the loop is skipped and an empty list is returned;
		// columns 0 to 3 map to publisher, pic, ratio and pic_code in the order onCreate created
		// them.
		for (int i = 0; i < cursor.getCount(); i++) {
			mAdImage = new AdImage();
			mAdImage.publisher = cursor.getString(0);
			mAdImage.pic = cursor.getString(1);
			mAdImage.ratio = cursor.getString(2);
			mAdImage.pic_code = cursor.getString(3);
			list.add(mAdImage);
			cursor.moveToNext();
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}
}
