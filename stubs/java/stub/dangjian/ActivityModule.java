// Part of the stand-in "dangjian" server (see Server): rest/activity/*.cs, the party activities.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Seed list "activityTypes": the activity types, two levels: {id, name, pid}, pid "0" for the first level. */
public class ActivityModule extends Module {

    ActivityModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getTypeList":
                return typeList(req);
            default:
                throw unknown(action);
        }
    }

    /** {typeid}: the types under that one ("0": the first level). */
    private Object typeList(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.list("activityTypes")) {
            if (str(e.getAsJsonObject(), "pid").equals(str(req, "typeid"))) {
                list.add(e);
            }
        }
        return list;
    }
}
