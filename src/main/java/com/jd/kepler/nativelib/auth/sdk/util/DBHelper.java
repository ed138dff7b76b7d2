/*
 * Opens the one-table SQLite database that ErrorReporter writes error messages into, with each
 * insert time stored as text.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 错误日志数据库，表 errormessage(message, insertime)
 */
class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kepler_error.db";
    /**
     * Raising this value runs onUpgrade, which discards all stored rows.
     */
    private static final int DB_VERSION = 1;

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS errormessage (message TEXT, insertime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and builds it again, so stored messages are discarded
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS errormessage");
        onCreate(db);
    }
}
