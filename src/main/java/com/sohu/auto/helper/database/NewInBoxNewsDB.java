/*
 * Keeps inbox news articles in a six-column text table, with the article id in the nid column.
 * Every call to getNewInBoxNewsDB makes a new helper. Each method opens and closes the database
 * itself, so putArticle's existence check and its insert use separate connections.
 */
package com.sohu.auto.helper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helper.entitys.Article;

import java.util.ArrayList;
import java.util.List;

public class NewInBoxNewsDB extends SQLiteOpenHelper {

	public static final String NID = "nid";
	public static final String TITLE = "title";
	public static final String AUTHOR = "author";
	public static final String DATATIME = "datatime";
	public static final String IMAGE = "image";
	public static final String URL = "url";
	
	public static final String TABLE_NAME = "newinboxnews";
	
	private static String DB_NAME = "NewInBoxNews.db";

	
	private NewInBoxNewsDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public static NewInBoxNewsDB getNewInBoxNewsDB(Context context) {
		// Version 2, so a file created at version 1 has its table dropped and rebuilt empty by
		// onUpgrade.
		return new NewInBoxNewsDB(context, NewInBoxNewsDB.DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String execSQLString = "create table if not exists " + TABLE_NAME + " ("
							+ NID + " varchar,"
							+ TITLE + " varchar,"
							+ AUTHOR + " varchar,"
							+ DATATIME + " varchar,"
							+ IMAGE + " varchar,"
							+ URL + " varchar)";
		db.execSQL(execSQLString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	public void putArticle(Article result) {
		if(!this.isExists(result)){
			SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
			String sqlString = "insert into " + TABLE_NAME + " values (?,?,?,?,?,?)";
			// Bound by position in CREATE order: articleId goes to nid, date to datatime and
			// headerImgUrl to image.
			sqLiteDatabase.execSQL(sqlString, new Object[] {
						String.valueOf(result.articleId),
						String.valueOf(result.title),
						String.valueOf(result.author),
						String.valueOf(result.date),
						String.valueOf(result.headerImgUrl),
						String.valueOf(result.url) });
			sqLiteDatabase.close();
		}
	}
	public void remove(Article result) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Removes every row whose nid matches the article id.
		sqLiteDatabase.execSQL("delete from " + TABLE_NAME + " where " + NID + "=?",
				new Object[] { String.valueOf(result.articleId) });
		sqLiteDatabase.close();
	}
	
	public boolean isExists(Article result) {
		boolean exists = false;
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// articleId is bound as it is, and Android rejects a null selection argument, so it must
		// be non-null here.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " where " + NID + "=?", new String[]{result.articleId});
		if(cursor.getCount() != 0)
			exists = true;
		cursor.close();
		sqLiteDatabase.close();
		return exists;
	}
	
	public List<Article> getList() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		List<Article> list = new ArrayList<Article>();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
		
		cursor.moveToFirst();
		Article article;
		// getCount bounds the loop, so no rows yields an empty list. Each column is read back at
		// its CREATE position, from 0 for nid to 5 for url.
		for (int i=0;i<cursor.getCount();i++) {
			article = new Article();
			article.articleId = cursor.getString(0);
			article.title = cursor.getString(1);
			article.author = cursor.getString(2);
			article.date = cursor.getString(3);
			article.headerImgUrl = cursor.getString(4);
			article.url = cursor.getString(5);
			list.add(article);
			cursor.moveToNext();
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}
}
