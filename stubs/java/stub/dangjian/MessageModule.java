// Part of the stand-in "dangjian" server (see Server): rest/message/*.cs, the users' messages.
package stub.dangjian;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
}
