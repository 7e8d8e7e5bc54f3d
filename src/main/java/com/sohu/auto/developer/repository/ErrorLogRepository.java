/*
 * Stores, updates and reads ErrorLog records in one table through a single SQLiteOpenHelper, which
 * every instance shares and which is built on first construction. values turns a log into a row
 * and flattens its stack frames into text. read rebuilds a log from the cursor's current row,
 * parsing that text back into frames. It also maps NULL net_state and is_crash columns back to
 * null.
 */
package com.sohu.auto.developer.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.developer.entity.ErrorLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Error logs kept in the app's own SQLite database "error_log.db". The stack trace is stored one
 * frame a line as class|method|file|line.
 */
public class ErrorLogRepository {
    private static final String TABLE = "error_log";
    private final SQLiteOpenHelper mHelper;
    /**
     * Shared across instances so that they all use the same helper and database; it is set once,
     * under the class lock.
     */
    private static SQLiteOpenHelper sHelper;

    public ErrorLogRepository() {
        this(BaseApplication.getBaseApplication());
    }

    public ErrorLogRepository(Context context) {
        synchronized (ErrorLogRepository.class) {
            if (sHelper == null) {
                // Built with the application context, so the static helper keeps no reference to
                // the context the first caller passed.
                sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "error_log.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, detail_message TEXT,"
                                + " error_id INTEGER, stack_trace TEXT, c_time INTEGER, u_time INTEGER, times INTEGER,"
                                + " os_level TEXT, brand TEXT, app_version TEXT, net_state INTEGER, is_crash INTEGER)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            mHelper = sHelper;
        }
    }

    public ErrorLog getErrorLogByErrorID(Integer errorId) {
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, "error_id = ?",
                new String[]{String.valueOf(errorId)}, null, null, null)) {
            // Only the first matching row is returned; when no row matches, the result is null.
            return c.moveToFirst() ? read(c) : null;
        }
    }

    /** Every kept log, the latest to occur first. */
    public List<ErrorLog> getAllErrorLogs() {
        List<ErrorLog> logs = new ArrayList<>();
        // Ties on u_time go to the row inserted later, since _id grows with each insert.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "u_time DESC, _id DESC")) {
            while (c.moveToNext()) {
                logs.add(read(c));
            }
        }
        return logs;
    }

    public void addErrorLog(ErrorLog log) {
        // insert returns the new row id, or -1 on failure. That value is stored on the log so that
        // updateErrorLog can find the row by _id.
        log.id = mHelper.getWritableDatabase().insert(TABLE, null, values(log));
    }

    public void updateErrorLog(ErrorLog log) {
        // Rewrites every column, stack trace included, of the row whose _id equals log.id. The log
        // must therefore carry the id set by addErrorLog or by read.
        mHelper.getWritableDatabase().update(TABLE, values(log), "_id = ?", new String[]{String.valueOf(log.id)});
    }

    private static ContentValues values(ErrorLog log) {
        ContentValues v = new ContentValues();
        v.put("detail_message", log.detailMessage);
        v.put("error_id", log.errorId);
        StringBuilder trace = new StringBuilder();
        if (log.stackTraceElements != null) {
            for (StackTraceElement e : log.stackTraceElements) {
                // A frame with no file name is appended as the text null, which read turns back
                // into null. Example line: com.a.B|run|B.java|42.
                trace.append(e.getClassName()).append('|').append(e.getMethodName()).append('|')
                        .append(e.getFileName()).append('|').append(e.getLineNumber()).append('\n');
            }
        }
        v.put("stack_trace", trace.toString());
        v.put("c_time", log.cTime);
        v.put("u_time", log.uTime);
        v.put("times", log.times);
        v.put("os_level", log.osLevel);
        v.put("brand", log.brand);
        v.put("app_version", log.appVersion);
        v.put("net_state", log.netState);
        // A null isCrash is stored as SQL NULL, true as 1 and false as 0.
        v.put("is_crash", log.isCrash == null ? null : (log.isCrash ? 1 : 0));
        return v;
    }

    private static ErrorLog read(Cursor c) {
        List<StackTraceElement> frames = new ArrayList<>();
        String trace = c.getString(c.getColumnIndexOrThrow("stack_trace"));
        if (trace != null) {
            for (String line : trace.split("\n")) {
                // The limit -1 keeps empty trailing fields, so an empty field still yields four
                // parts. Lines without exactly four parts are skipped, such as the single empty
                // line of a log with no frames.
                String[] p = line.split("\\|", -1);
                if (p.length == 4) {
                    frames.add(new StackTraceElement(p[0], p[1], "null".equals(p[2]) ? null : p[2], Integer.parseInt(p[3])));
                }
            }
        }
        // Both nullable columns are checked with isNull first, so a NULL comes back as null rather
        // than as a number.
        int crash = c.getColumnIndexOrThrow("is_crash");
        return new ErrorLog(c.getLong(c.getColumnIndexOrThrow("_id")),
                c.getString(c.getColumnIndexOrThrow("detail_message")),
                c.getInt(c.getColumnIndexOrThrow("error_id")),
                frames.toArray(new StackTraceElement[0]),
                c.getLong(c.getColumnIndexOrThrow("c_time")),
                c.getLong(c.getColumnIndexOrThrow("u_time")),
                c.getInt(c.getColumnIndexOrThrow("times")),
                c.getString(c.getColumnIndexOrThrow("os_level")),
                c.getString(c.getColumnIndexOrThrow("brand")),
                c.getString(c.getColumnIndexOrThrow("app_version")),
                c.isNull(c.getColumnIndexOrThrow("net_state")) ? null : c.getInt(c.getColumnIndexOrThrow("net_state")),
                c.isNull(crash) ? null : c.getInt(crash) == 1);
    }
}
