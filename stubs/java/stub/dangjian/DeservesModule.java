// Part of the stand-in "dangjian" server (see Server): rest/deserves/*.cs, rewards and punishments (党内奖惩).
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Seed list "deserves": id, type (1 a unit's, 2 a member's), deserve (level: 11 国家级, 12 省级, 13 市级,
 * 14 其他 rewards; 21 党纪处分, 22 行政处分 punishments), branchId, userId (a member's), year, title, url
 * (pictures, comma-separated). With a branchId, count and listByCount take the records of the branch
 * and of the branches under it; without one, all.
 */
public class DeservesModule extends Module {

    DeservesModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "count":
                return count(req);
            case "listByCount":
                return listByCount(req);
            default:
                throw unknown(action);
        }
    }

    static String level(int deserve) {
        switch (deserve) {
            case 11:
                return "国家级";
            case 12:
                return "省级";
            case 13:
                return "市级";
            case 14:
                return "其他";
            case 21:
                return "党纪处分";
            case 22:
                return "行政处分";
            default:
                return "";
        }
    }

    /** The record is of the requested branch (or of any, when the request names none). */
    private boolean ofBranch(JsonObject record, JsonObject req) {
        String branchId = str(req, "branchId");
        if (branchId.isEmpty()) {
            return true;
        }
        Set<String> ids = BranchModule.subtree(data, branchId);
        return ids.contains(str(record, "branchId"));
    }

    /** {deserve (1 rewards, 2 punishments), branchId}: [{type, deserve, num, branchId}], one per kind and level held. */
    private Object count(JsonObject req) throws Refused {
        if (!str(req, "branchId").isEmpty() && data.find("branches", "id", str(req, "branchId")) == null) {
            throw refused("支部不存在");
        }
        Map<String, JsonObject> counts = new TreeMap<>();
        for (JsonElement e : data.list("deserves")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "deserve").startsWith(str(req, "deserve")) && ofBranch(record, req)) {
                JsonObject item = counts.computeIfAbsent(str(record, "type") + str(record, "deserve"), k -> new JsonObject());
                item.add("type", record.get("type"));
                item.add("deserve", record.get("deserve"));
                item.addProperty("num", item.has("num") ? item.get("num").getAsInt() + 1 : 1);
                if (!str(req, "branchId").isEmpty()) {
                    item.addProperty("branchId", str(req, "branchId"));
                }
            }
        }
        JsonArray list = new JsonArray();
        counts.values().forEach(list::add);
        return list;
    }

    /** {type, deserve, branchId, page}: a page of the records, [{admin_name, branch_name, deserve_type, year, title, url}]. */
    private Object listByCount(JsonObject req) {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.list("deserves")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "type").equals(str(req, "type")) && str(record, "deserve").equals(str(req, "deserve"))
                    && ofBranch(record, req)) {
                JsonObject user = data.find("users", "id", str(record, "userId"));
                JsonObject item = new JsonObject();
                item.addProperty("admin_name", user == null ? "" : str(user, "name"));
                item.addProperty("branch_name", BranchModule.name(data, str(record, "branchId")));
                item.addProperty("deserve_type", level(record.get("deserve").getAsInt()));
                item.addProperty("year", str(record, "year"));
                item.addProperty("title", str(record, "title"));
                item.addProperty("url", str(record, "url"));
                items.add(item);
            }
        }
        return page(items, req);
    }
}
