/*
 * Keeps inbox messages in one table with five text columns, nid first. Each call to
 * getNewInBoxMessageDB builds a new helper. Every method opens the database, does its work and
 * closes it before returning, so no connection stays open between calls. putNewInboxMessage first
 * asks isExists, which opens and closes the database on its own, then opens it again to insert.
 */
package com.sohu.auto.helper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.helper.entitys.NewInboxMessage;

import java.util.ArrayList;
import java.util.List;

public class NewInBoxMessageDB extends SQLiteOpenHelper {

	public static final String NID = "nid";
	public static final String ROUNDID = "roundid";
	public static final String TITLE = "title";
	public static final String AUTHOR = "author";
	public static final String DATATIME = "datatime";
	
	public static final String TABLE_NAME = "newinboxmessage";
	
	private static String DB_NAME = "NewInBoxMessage.db";

	
	private NewInBoxMessageDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public static NewInBoxMessageDB getNewInBoxMessageDB(Context context) {
		return new NewInBoxMessageDB(context, NewInBoxMessageDB.DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String execSQLString = "create table if not exists " + TABLE_NAME + " ("
							+ NID + " varchar,"
							+ ROUNDID + " varchar,"
							+ TITLE + " varchar,"
							+ AUTHOR + " varchar,"
							+ DATATIME + " varchar)";
		db.execSQL(execSQLString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards every stored message before it is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	public void putNewInboxMessage(NewInboxMessage result) {
		if(!this.isExists(result)){
			SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
			String sqlString = "insert into " + TABLE_NAME + " values (?,?,?,?,?)";
			// Values are bound by position, so their order must match the CREATE statement: nid,
			// roundid, title, author, datatime. String.valueOf stores a null nid as the text
			// "null".
			sqLiteDatabase.execSQL(sqlString, new Object[] {
						String.valueOf(result.nid),
						String.valueOf(result.roundId),
						String.valueOf(result.title),
						String.valueOf(result.author),
						String.valueOf(result.datetime) });
			sqLiteDatabase.close();
		}
	}
	public void remove(NewInboxMessage result) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Deletes every row with this nid.
		sqLiteDatabase.execSQL("delete from " + TABLE_NAME + " where " + NID + "=?",
				new Object[] { String.valueOf(result.nid) });
		sqLiteDatabase.close();
	}
	
	public boolean isExists(NewInboxMessage result) {
		boolean exists = false;
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Returns true if at least one row has this nid.
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME + " where " + NID + "=?", new String[]{result.nid});
		if(cursor.getCount() != 0)
			exists = true;
		cursor.close();
		sqLiteDatabase.close();
		return exists;
	}
	
	public ArrayList<NewInboxMessage> getList() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ArrayList<NewInboxMessage> list = new ArrayList<NewInboxMessage>();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
		
		cursor.moveToFirst();
		NewInboxMessage article;
		// The loop runs getCount times, so an empty table gives an empty list. Positions 0 to 4
		// follow the CREATE order.
		for (int i=0;i<cursor.getCount();i++) {
			article = new NewInboxMessage();
			article.nid = cursor.getString(0);
			article.roundId = cursor.getString(1);
			article.title = cursor.getString(2);
			article.author = cursor.getString(3);
			article.datetime = cursor.getString(4);
			list.add(article);
			cursor.moveToNext();
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}
}
