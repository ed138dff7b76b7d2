package jd.cdyjy.mommywant.ui.media;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.mommywant.AppTest;

/** The base of the media tests: each test gets its own server and app driver. */
public abstract class Media extends AppTest {
    Activity open(Class<? extends Activity> type, Intent extras) {
        return driver.start(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type), -1);
    }

    /** The community topics (posts and videos) whose field has that value. */
    java.util.List<JsonObject> topics(String field, String value) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("communityTopics")) {
            if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }
}
