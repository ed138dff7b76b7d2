package jd.cdyjy.mommywant.ui.community;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import jd.cdyjy.mommywant.AppTest;

/**
 * The base of the community tests (each test gets its own server and app driver) and the steps
 * they share: a new user registers and logs in from the login screen in front.
 */
public abstract class Community extends AppTest {
    /** Taps the row of the list as a finger would. */
    void tapRow(String listId, int position) {
        driver.row(listId + "#" + (position + 1));
    }

    JsonObject seeded(String kind, int id) {
        for (JsonElement e : server.data.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
