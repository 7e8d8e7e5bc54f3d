/*
 * Keeps cached request and response text in one SQLite table, looked up by URL and user id.
 * saveCache inserts a row, and getCacheByUrl reads the first row matching the URL and user into a
 * CacheData. deleteCache drops the rows for a URL. All three are synchronized on the instance.
 */
package com.sohu.auto.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.framework.include.CacheData;

/** Stored answers of cached requests, one row per URL and user. */
public class CacheDB extends SQLiteOpenHelper {

	private static final String TABLE = "cache";

	public CacheDB(Context context) {
		super(context, "framework_cache.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (url TEXT, userid TEXT, request TEXT, response TEXT, len INTEGER, createDate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and its cached rows, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** The entry stored for the URL by this user (or by no user when userid is null). */
	public synchronized CacheData getCacheByUrl(String url, String userid) {
		if (url == null) {
			return null;
		}
		// A null user needs IS NULL, because userid = ? never matches a NULL column.
		Cursor c = userid == null
				? getReadableDatabase().query(TABLE, null, "url = ? AND userid IS NULL", new String[] { url }, null, null, null)
				: getReadableDatabase().query(TABLE, null, "url = ? AND userid = ?", new String[] { url, userid }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			CacheData data = new CacheData();
			data.url = c.getString(c.getColumnIndexOrThrow("url"));
			data.userid = c.getString(c.getColumnIndexOrThrow("userid"));
			data.request = c.getString(c.getColumnIndexOrThrow("request"));
			data.response = c.getString(c.getColumnIndexOrThrow("response"));
			data.len = c.getInt(c.getColumnIndexOrThrow("len"));
			data.createDate = c.getString(c.getColumnIndexOrThrow("createDate"));
			return data;
		} finally {
			// Closed in finally, so the cursor is released both on the early return and after
			// reading.
			c.close();
		}
	}

	public synchronized void saveCache(CacheData data) {
		ContentValues v = new ContentValues();
		v.put("url", data.url);
		v.put("userid", data.userid);
		v.put("request", data.request);
		v.put("response", data.response);
		v.put("len", data.len);
		v.put("createDate", data.createDate);
		getWritableDatabase().insert(TABLE, null, v);
	}

	/** Removes every entry stored for the URL. */
	public synchronized void deleteCache(String url) {
		// Matches on url alone, so the rows of every user id for this URL are removed, the null
		// one included.
		getWritableDatabase().delete(TABLE, "url = ?", new String[] { url });
	}
}
