// Part of the stand-in "dangjian" server (see Server): rest/partyclass/*.cs, the party lectures (党课).
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Seed list "partyclasses": {id, title, img (cover url or ""), num (times read), content (HTML), create_date}. */
public class PartyclassModule extends Module {

    PartyclassModule(Data data) {
        super(data);
        seedDates(new String[]{"partyclasses"}, "create_date");
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getList":
                return list(req);
            case "getInfo":
                return info(req);
            default:
                throw unknown(action);
        }
    }

    /** {page, pageSize}: the lectures without their text, newest first. */
    private Object list(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.list("partyclasses")) {
            found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> time(c, "create_date")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject c : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "img", "num", "create_date"}) {
                item.addProperty(key, str(c, key));
            }
            items.add(item);
        }
        return page(items, req);
    }

    /** {id}: the lecture, read once more. */
    private Object info(JsonObject req) throws Refused {
        JsonObject c = found("partyclasses", "id", str(req, "id"), "党课不存在");
        c.addProperty("num", c.get("num").getAsInt() + 1);
        return c;
    }
}
