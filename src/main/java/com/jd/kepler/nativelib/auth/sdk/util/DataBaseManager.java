/*
 * Shares one SQLite database among all DataBaseManager objects through the static instance. The
 * first constructor call opens the database through DBHelper and registers itself. Later calls
 * reuse that helper and database until close() clears the instance, and the next construction then
 * opens a fresh one.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataBaseManager {
    private SQLiteDatabase database;
    private DBHelper dbHelper;

    /**
     * Null until the first construction and again after close(), so getInstance() returns null in
     * those states.
     */
    public static DataBaseManager instance = null;

    public DataBaseManager(Context context) {
        if (instance == null) {
            instance = this;
            dbHelper = new DBHelper(context);
            // Opened through getReadableDatabase, so writes such as delete depend on what DBHelper
            // returns.
            database = dbHelper.getReadableDatabase();
        } else {
            dbHelper = instance.dbHelper;
            database = instance.database;
        }
    }

    public static final DataBaseManager getInstance() {
        return instance;
    }

    /**
     * Returns the number of rows removed, or 0 when the database is closed.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        if (database.isOpen()) {
            return database.delete(table, whereClause, whereArgs);
        }
        return 0;
    }

    /**
     * Each row becomes a map from the caller's column names to their string values. A name missing
     * from the result set gives index -1, and getString then fails. Zero rows give an empty list.
     */
    public ArrayList<Map<String, Object>> query(String sql, String[] selectionArgs, String[] columns) throws Exception {
        ArrayList<Map<String, Object>> result = new ArrayList<>();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    for (int i = 0; i < columns.length; i++) {
                        map.put(columns[i], cursor.getString(cursor.getColumnIndex(columns[i])));
                    }
                    result.add(map);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Objects built before close still hold the closed database; their calls see isOpen() false
     * and return 0 or an empty list.
     */
    public void close(){
        if(database.isOpen()){
            database.close();
        }
        if(dbHelper!=null){
            dbHelper.close();
        }
        if(instance!=null){
            instance=null;
        }
    }

}
