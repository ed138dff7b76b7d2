/*
 * Logs one throwable through StringUtil.logThrowable, then waits until the server's
 * kepler.errorLogs holds one entry with the message and an insert time. It then waits until the
 * errormessage table in kepler_error.db is empty, and checks that no second upload was made.
 */
package com.jd.kepler.nativelib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.kepler.nativelib.auth.sdk.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An error the SDK logs is kept in its errormessage store, uploaded, then dropped from the store. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeplerErrorReportTest extends KeplerProcess {

    /**
     * An empty array until the first upload arrives.
     */
    private JsonArray uploaded() {
        JsonObject kepler = server.data.getAsJsonObject("kepler");
        return kepler.has("errorLogs") ? kepler.getAsJsonArray("errorLogs") : new JsonArray();
    }

    /**
     * Opens the database read-only on each call; the cursor and the database are closed even if
     * the query throws.
     */
    private int stored() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("kepler_error.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select count(*) from errormessage", new String[0])) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void aLoggedErrorIsUploadedAndLeavesTheStore() {
        driver.launch();
        StringUtil.logThrowable(new IllegalStateException("cart count failed"));
        assertTrue(KeplerProcess.await(driver, () -> uploaded().size() == 1));
        JsonObject row = uploaded().get(0).getAsJsonObject();
        // The message holds the throwable's "class: message" text.
        assertTrue(row.get("message").getAsString().contains("java.lang.IllegalStateException: cart count failed"));
        assertTrue(row.get("insertime").getAsLong() > 0);
        assertTrue(KeplerProcess.await(driver, () -> stored() == 0));
        // Still one entry after the store is empty, so the row was not uploaded twice.
        assertEquals(1, uploaded().size());
    }
}
