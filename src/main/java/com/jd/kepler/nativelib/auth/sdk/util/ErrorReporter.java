/*
 * report stores the message with the current millisecond time in the error table, makes sure a
 * DataBaseManager exists, then starts a background thread named "ErrorReporter" that runs
 * ErrorReportTask with the same message and time. Nothing is stored when there is no context or no
 * message.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 记录错误信息：先存入 errormessage 表，再在后台把表中所有记录上报，上报成功后由
 * ErrorReportCallback 清空。SDK 未初始化时不记录。
 */
public class ErrorReporter {

    public static void report(String message) {
        Context context = LoginUrlBuilder.getContext();
        if (context == null || message == null) {
            return;
        }
        long now = System.currentTimeMillis();
        DBHelper helper = new DBHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("message", message);
            values.put("insertime", String.valueOf(now));
            db.insert("errormessage", null, values);
        } catch (Exception e) {
            // If opening or inserting throws, the method returns here and no upload thread is
            // started for this message.
            return;
        } finally {
            // Runs on both paths, including the early return from the catch.
            helper.close();
        }
        // Creates the DataBaseManager on first use, before ErrorReportTask is started.
        if (DataBaseManager.getInstance() == null) {
            new DataBaseManager(context);
        }
        new Thread(new ErrorReportTask(true, message, now), "ErrorReporter").start();
    }
}
