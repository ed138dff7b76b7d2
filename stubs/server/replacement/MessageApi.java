// Replacement server (tests and the start command only): the older API's system messages (getSysMessage).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * getSysMessage answers the notification service's poll: the seed's messages (sysMessages) whose
 * id is above the messageId the device sends, those addressed to its pin in soaMessages and those
 * to every device (pin "") in cmsMessages. The device keeps the last id it showed, so each message
 * is answered once.
 */
public class MessageApi {

    static void register(ReplacementServer server) {
        server.route(CommunityApi.HOST + "getSysMessage", r -> messages(server, CommunityApi.body(r)));
    }

    private static Object messages(ReplacementServer server, JsonObject in) {
        int after = CommunityApi.num(in, "messageId", 0);
        String pin = CommunityApi.text(in, "pin");
        JsonArray personal = new JsonArray();
        JsonArray everyone = new JsonArray();
        for (JsonElement e : server.data.getAsJsonArray("sysMessages")) {
            JsonObject message = e.getAsJsonObject();
            String to = message.get("pin").getAsString();
            if (message.get("id").getAsInt() > after && (to.isEmpty() || to.equals(pin))) {
                (to.isEmpty() ? everyone : personal).add(message);
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("soaMessages", personal);
        fields.add("cmsMessages", everyone);
        return CommunityApi.ok(fields);
    }
}
