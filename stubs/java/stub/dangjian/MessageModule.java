// Part of the stand-in "dangjian" server (see Server): rest/message/*.cs, the users' messages.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Seed list "messages": {id, userId (who gets it), type ("activity", "metting", "partyday", "deserves"),
 * target_id (what it is about), title, content, create_date (epoch ms), readed}.
 */
public class MessageModule extends Module {

    MessageModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "readed":
                return readed(req);
            case "getMyMsg":
                return getMyMsg(req);
            case "countMyMsg":
                return countMyMsg(req);
            default:
                throw unknown(action);
        }
    }

    /** {userId, targetId}: the user's messages about that target are read. */
    private Object readed(JsonObject req) {
        for (JsonElement e : data.list("messages")) {
            JsonObject message = e.getAsJsonObject();
            if (str(message, "userId").equals(str(req, "userId")) && str(message, "target_id").equals(str(req, "targetId"))) {
                message.addProperty("readed", true);
            }
        }
        return null;
    }

    /** The user's messages, newest first. */
    private List<JsonObject> messagesOf(String userId) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : data.list("messages")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                messages.add(e.getAsJsonObject());
            }
        }
        messages.sort((a, b) -> Long.compare(b.get("create_date").getAsLong(), a.get("create_date").getAsLong()));
        return messages;
    }

    /** {adminId, page}: a page of the user's messages. */
    private Object getMyMsg(JsonObject req) {
        JsonArray items = new JsonArray();
        messagesOf(str(req, "adminId")).forEach(items::add);
        return page(items, req);
    }

    /** {userId}: the number of the user's unread messages. */
    private Object countMyMsg(JsonObject req) {
        int unread = 0;
        for (JsonObject message : messagesOf(str(req, "userId"))) {
            unread += message.get("readed").getAsBoolean() ? 0 : 1;
        }
        return unread;
    }
}
