/*
 * Keeps one shared database handle for the app and wraps it in static helpers for three kinds of
 * data: launch-guide rows keyed by app version, profile rows keyed by user id, and avatar bitmaps
 * kept as PNG blobs in a raw table. The first getInstance call builds the handle, and every static
 * helper reaches it through getDb(). Profile and guide rows go through the DbUtils entity calls,
 * while images bypass them and use the underlying SQLiteDatabase directly.
 */
package jd.cdyjy.mommywant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.db.dbtable.TbNavigationInfor;
import jd.cdyjy.mommywant.db.dbtable.LegacyTable;
import jd.cdyjy.mommywant.db.dbtable.TbPersonalInformation;
import jd.cdyjy.mommywant.db.sqlite.Selector;
import jd.cdyjy.mommywant.db.sqlite.WhereClause;
import jd.cdyjy.mommywant.util.StorageUtil;
import jd.cdyjy.mommywant.util.Logger;

public final class DbHelper {
    private static final String TAG = DbHelper.class.getSimpleName();

    /**
     * Lazily created singleton; both getInstance overloads are synchronized, so only one instance
     * is ever built.
     */
    private static DbHelper sInstance;

    public synchronized static DbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DbHelper(context);
        }
        return sInstance;
    }

    public synchronized static DbHelper getInstance() {
        // With no instance yet, this falls back to the application context, so helpers can be
        // called without passing a Context.
        return sInstance == null ? getInstance(ApplicationImpl.getAppContext()) : sInstance;
    }

    Context context;
    /**
     * The database wrapper built in the constructor; it is the only state the static helpers
     * share.
     */
    DbUtils dbUtils;

    public DbHelper(Context context) {
        this.context = context;
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        // The database file lives under the app cache path rather than the default database
        // folder.
        config.setDbDir(StorageUtil.getAppCachePath(ApplicationImpl.getAppContext()));
        config.setDbName("MommyWant.db");
        // Raising this number makes DbUtils call the listener below with the stored and new
        // versions.
        config.setDbVersion(2);
        config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                // Only an upgrade from version 1 rebuilds LegacyTable, dropping its rows; other
                // version jumps leave every table as it is.
                if (oldVersion == 1) {
                    /* old version, need upgrade */
                    try {
                        db.dropTable(LegacyTable.class);
                        db.createTableIfNotExist(LegacyTable.class);
                    } catch (Exception e) {
                    }
                }
            }
        });
        dbUtils = DbUtils.create(config);
    }

    /**
     * Every static helper below goes through this, so the first call may create the singleton.
     */
    public static DbUtils getDb() {
        return getInstance().getDbUtils();
    }

    public DbUtils getDbUtils() {
        return dbUtils;
    }

    /************************** utility functions ****************************/
    /**
     * 启动引导
     */
    public static void putNavigationInfor(String apkVersion, int startBefore) {
        if (!TextUtils.isEmpty(apkVersion)) {
            WhereClause whereClause = WhereClause.create("apkVersion", "=", apkVersion);
            try {
                getDb().beginTransaction();
                try {
                    // A row is inserted only when none exists for this apkVersion; an existing row
                    // keeps its stored startBefore.
                    TbNavigationInfor entity = getDb().findFirst(Selector.from(TbNavigationInfor.class).where(whereClause));
                    if (entity == null) {
                        entity = new TbNavigationInfor();
                        entity.apkVersion = apkVersion;
                        entity.startBefore = startBefore;
                        getDb().save(entity);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached even after an exception from the lookup or save, because the
                // inner catch only prints it.
                getDb().setTransactionSuccessful();
            } finally {
                getDb().endTransaction();
            }
        } else {
            Logger.logDebug("设置 putNavigationInfor 失败, apkVersion为空");
        }
    }

    /**
     * 个人资料: the row stored for userId, or null.
     */
    public static TbPersonalInformation getPersonalInformation(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return getDb().findFirst(Selector.from(TbPersonalInformation.class)
                    .where(WhereClause.create("userId", "=", userId)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the profile under newUserId, replacing the row of userId (the old pin) when there is
     * one. A null key keeps the stored avatar url.
     */
    public static void putPersonalInformation(String userId, String newUserId, String birthday, String key,
                                              String nickName, int cityId, String cityName, int gender,
                                              String icon, int points, int checkinDays, String birthdayTips,
                                              int guideType, String pointUrl) {
        // Example: userId "a" and newUserId "b" give id "b"; an empty newUserId keeps "a".
        String id = TextUtils.isEmpty(newUserId) ? userId : newUserId;
        if (TextUtils.isEmpty(id)) {
            Logger.logDebug("设置 putPersonalInformation 失败, userId为空");
            return;
        }
        try {
            // The row is looked up under the old id first and then under the new one, so a renamed
            // user reuses the row.
            TbPersonalInformation info = getPersonalInformation(userId);
            if (info == null) {
                info = getPersonalInformation(id);
            }
            if (info == null) {
                info = new TbPersonalInformation();
            }
            info.userId = id;
            // pin takes newUserId as given, so it is empty or null whenever the old id was used as
            // the key.
            info.pin = newUserId;
            if (key != null) {
                info.key = key;
            }
            info.birthday = birthday;
            info.nickName = nickName;
            info.cityId = cityId;
            info.cityName = cityName;
            info.gender = gender;
            info.icon = icon;
            info.points = points;
            info.checkinDays = checkinDays;
            info.birthdayTips = birthdayTips;
            info.guideType = guideType;
            info.pointUrl = pointUrl;
            info.put();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the picture for the given oldpin in table_image, replacing an earlier one.
     */
    public static void saveImage(String oldPin, Bitmap bitmap) {
        if (TextUtils.isEmpty(oldPin) || bitmap == null) {
            return;
        }
        try {
            SQLiteDatabase db = getDb().getDatabase();
            // The table is created on first save, and oldpin as primary key together with
            // CONFLICT_REPLACE keeps one picture per oldpin.
            db.execSQL("CREATE TABLE IF NOT EXISTS table_image (oldpin TEXT PRIMARY KEY, picture BLOB)");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ContentValues values = new ContentValues();
            values.put("oldpin", oldPin);
            values.put("picture", out.toByteArray());
            db.insertWithOnConflict("table_image", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the picture stored for the given oldpin.
     */
    public static Bitmap loadPicture(String oldPin) {
        Bitmap photo = null;
        String[] columns = {"oldpin", "picture"};
        Cursor cursor = null;
        try {
            // If saveImage has never run, table_image does not exist; the query then throws, and
            // the catch returns null.
            cursor = getDb().getDatabase().query("table_image", columns, "oldpin=?",
                    new String[]{oldPin}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Index 1 is the picture column, following the order of the columns array.
                byte[] bytes = cursor.getBlob(1);
                cursor.close();
                // The blob is read before the cursor is closed; decodeByteArray returns null for
                // bytes it cannot decode.
                photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }
        return photo;
    }
}
