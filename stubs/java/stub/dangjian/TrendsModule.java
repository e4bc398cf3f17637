// Part of the stand-in "dangjian" server (see Server): rest/trends/*.cs, the party news (党建动态).
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * News ("trends": typeid, create_date/modify_date in epoch ms as text; url: a file to show instead of
 * the HTML content) in the categories of "trend_types".
 */
public class TrendsModule extends Module {

    TrendsModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getTypeList":
                return typeList();
            case "getList":
                return page(AppCmsModule.latest(data.list("trends"), "typeid", str(req, "typeid"), Integer.MAX_VALUE), req);
            case "getInfo":
                return info(str(req, "id"));
            default:
                throw unknown(action);
        }
    }

    /** The categories, each with its number of news (sumdata). */
    private Object typeList() {
        JsonArray res = new JsonArray();
        for (JsonElement e : data.list("trend_types")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            int sum = 0;
            for (JsonElement t : data.list("trends")) {
                if (str(t.getAsJsonObject(), "typeid").equals(str(type, "id"))) {
                    sum++;
                }
            }
            type.addProperty("sumdata", sum);
            res.add(type);
        }
        return res;
    }

    private Object info(String id) throws Refused {
        JsonObject trend = found("trends", "id", id, "信息不存在");
        JsonObject res = trend.deepCopy();
        res.addProperty("createDate", Long.parseLong(str(trend, "create_date")));
        return res;
    }
}
