/*
 * Stores messages per cid in a message table and per-cid counters in a subject table, both in one
 * writable database held by the singleton. The save methods insert rows without checking for
 * existing ones. The update methods change a subject's newcount or mark one message read. The get
 * methods rebuild Subject and Message objects from fixed column positions that follow the CREATE
 * statements in SqliteHelper.
 */
package com.sohu.auto.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sohu.auto.helper.entitys.Message;
import com.sohu.auto.helper.entitys.Subject;

import java.util.ArrayList;

public class MessageDB {
	
	private static MessageDB instance;
	public static final String ID = "_id";
	public static final String MESSAGEID = "messageid";
	public static final String NEWCOUNT = "newcount";
	public static final String LASTID = "lastid";
	public static final String CID = "cid";
	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String AUTHOR = "author";
	public static final String PUBDATE = "pubdate";
	public static final String ISNEW = "isnew";
	private static String DB_NAME = "message.db";
	private static int DB_VERSION = 1;
	private SQLiteDatabase db;

	private SqliteHelper dbHelper;

	private MessageDB(Context context) {
		dbHelper = new SqliteHelper(context, MessageDB.DB_NAME, null, MessageDB.DB_VERSION);
		// 先得到一个可写的数据库
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Synchronized, so concurrent first calls still build a single instance.
	 */
	public static synchronized MessageDB instance(Context context) {
		if (instance == null) {
			instance = new MessageDB(context);
		}
		return instance;
	}

	public void close() {
		db.close();
		dbHelper.close();
	}

	public void saveMessage(Subject subject) {
		ContentValues values = new ContentValues();
		// One ContentValues is reused, which works because every key is put again for each
		// message. Each message becomes its own row, so saving the same list twice stores it
		// twice.
		for (Message message : subject.messageList) {
			values.put(MESSAGEID, message.id);
			values.put(CID, subject.cid);
			values.put(URL, message.url);
			values.put(TITLE, message.title);
			values.put(AUTHOR, message.author);
			values.put(PUBDATE, message.pubdate);
			values.put(ISNEW, message.isNew);
			Long.valueOf((this.db.insert(SqliteHelper.TB_NAME, ID, values)));
		}
	}

	/**
	 * Always inserts. A second call for the same cid adds another row, and getSubjectByCid reads
	 * only the first one.
	 */
	public void saveSubject(Subject subject) {
		ContentValues values = new ContentValues();
		values.put(CID, subject.cid);
		values.put(NEWCOUNT, subject.newCount);
		values.put(LASTID, subject.lastid);
		Long.valueOf((this.db.insert(SqliteHelper.TB_SUBJECT, ID, values)));
	}

	public void updateSubject(Subject subject) {
		String sqlString = "UPDATE " + SqliteHelper.TB_SUBJECT + " SET "
				+ NEWCOUNT + " =?  WHERE " + CID + " =?;";
		// Changes newcount on every subject row with this cid and leaves rows for other cids
		// untouched.
		Object[] bindArgs = new Object[] { subject.newCount, subject.cid };
		this.db.execSQL(sqlString, bindArgs);
	}

	public void updateMessage(int id) {
		String sqlString = "UPDATE " + SqliteHelper.TB_NAME + " SET " + ISNEW
				+ " =?  WHERE " + MESSAGEID + " =?;";
		// Sets isnew to 0 on rows whose messageid equals the argument; this is the message's own
		// id, not _id.
		Object[] bindArgs = new Object[] { 0, id };
		this.db.execSQL(sqlString, bindArgs);
	}

	public void getSubjectByCid(Subject subject, String cid) {
		Cursor cursor = this.db.query(SqliteHelper.TB_SUBJECT, null, CID + "=?", new String[] { String.valueOf(cid) },
				null, null, null);
		// Fills the given subject in place. Positions 2 and 3 are newcount and lastid in the
		// subject table's column order. With no row, the subject's fields keep their values.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			subject.newCount = cursor.getInt(2);
			subject.lastid = cursor.getInt(3);
		}
		cursor.close();
	}

	public int deleteSubject() {// 清空未读来信
		return this.db.delete(SqliteHelper.TB_SUBJECT, null, null);
	}

	/**
	 * Removes every message row for the cid and returns how many went. The subject row stays.
	 */
	public int delete(String cid) {
		return this.db.delete(SqliteHelper.TB_NAME, CID + "=?", new String[] { cid });
	}

	public Subject getMessageByCid(String cid) {
		Subject subject = new Subject();
		subject.cid = cid;
		subject.messageList = new ArrayList<Message>();
		Cursor cursor = this.db.query(SqliteHelper.TB_NAME, null, CID + "=?", new String[] { String.valueOf(cid) },
										null, null, MESSAGEID + " DESC");
		cursor.moveToFirst();
		Message message;
		// Rows are sorted by messageid descending, so the first row sets lastid to the highest id.
		// Positions follow the table: 1 messageid, 3 url, 4 title, 5 author, 6 pubdate, 7 isnew.
		// An empty result puts the cursor after the last row at once, which gives an empty list.
		while (!cursor.isAfterLast()) {
			if (cursor.isFirst()) {
				subject.lastid = cursor.getInt(1);
			}
			message = new Message();
			message.id = cursor.getInt(1);
			message.url = cursor.getString(3);
			message.title = cursor.getString(4);
			message.author = cursor.getString(5);
			message.pubdate = cursor.getString(6);
			message.isNew = cursor.getInt(7);
			subject.messageList.add(message);
			// 下移一条记录
			cursor.moveToNext();
		}
		cursor.close();
		return subject;
	}

	class SqliteHelper extends SQLiteOpenHelper {

		public static final String TB_NAME = "message";
		public static final String TB_SUBJECT = "subject";
		
		public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			// The version argument is ignored and 2 is always passed, so DB_VERSION does not set
			// the schema version.
			super(context, name, factory, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 创建表
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "("
					+ ID + " integer primary key,"
					+ MESSAGEID + " integer,"
					+ CID + " varchar,"
					+ URL + " varchar," 
					+ TITLE + " varchar," 
					+ AUTHOR + " varchar," 
					+ PUBDATE + " varchar," 
					+ ISNEW + " integer" + ")");
			Log.d(DB_NAME, "onCreate");
			// 创建表
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_SUBJECT + "("
					+ ID + " integer primary key,"
					+ CID + " varchar,"
					+ NEWCOUNT + " integer," 
					+ LASTID + " integer"
					+ ")");
			Log.d(DB_NAME, "onCreate");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 删除表，重建
			db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TB_SUBJECT);
			onCreate(db);
			Log.e(DB_NAME, "onUpgrade");
		}
	}
}
