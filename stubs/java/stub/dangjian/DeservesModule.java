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
 * An uploaded record also has content, typeId, status_1 (the branch's decision) and status (the final one):
 * "0" waiting, "1" agreed, "2" refused; one audit decides both. A record counts and is listed by count and
 * listByCount once agreed (a seed record without status is). Seed list "deserveTypes": the reward items
 * {id, type (1 a unit's, 2 a member's), deserve (the level), name}.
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
            case "getType":
                return types(req);
            case "upload":
                return upload(req);
            case "getAudits":
                return audits(req);
            case "audit":
                return audit(req);
            case "getMyDeserves":
                return mine(req);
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
        if (!str(req, "branchId").isEmpty()) {
            found("branches", "id", str(req, "branchId"), "支部不存在");
        }
        Map<String, JsonObject> counts = new TreeMap<>();
        for (JsonElement e : data.list("deserves")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "deserve").startsWith(str(req, "deserve")) && ofBranch(record, req) && agreed(record)) {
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
                    && ofBranch(record, req) && agreed(record)) {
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

    private static boolean agreed(JsonObject record) {
        return !record.has("status") || str(record, "status").equals("1");
    }

    /** {type, deserve (1 rewards), userId}: the items of a unit's or a member's rewards, [{id, name}]. */
    private Object types(JsonObject req) {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.list("deserveTypes")) {
            JsonObject type = e.getAsJsonObject();
            if (str(type, "type").equals(str(req, "type")) && str(type, "deserve").startsWith(str(req, "deserve"))) {
                JsonObject item = new JsonObject();
                item.add("id", type.get("id"));
                item.add("name", type.get("name"));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * {adminId, branchId, branchName, year, title, content, type, url, typeId}: a new record waiting for the
     * branch's decision, of the branch named branchName (the one picked), else of branchId; its level is the item's.
     */
    private Object upload(JsonObject req) throws Refused {
        JsonObject type = data.find("deserveTypes", "id", str(req, "typeId"));
        if (type == null || !str(type, "type").equals(str(req, "type"))) {
            throw refused("请选择奖励事项");
        }
        found("users", "id", str(req, "adminId"), "用户不存在");
        JsonObject branch = data.find("branches", "name", str(req, "branchName"));
        if (branch == null) {
            branch = found("branches", "id", str(req, "branchId"), "支部不存在");
        }
        if (str(req, "year").isEmpty() || str(req, "content").isEmpty()) {
            throw refused(str(req, "year").isEmpty() ? "请选择奖励年度" : "请填写奖励内容");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", data.nextId("deserves"));
        record.add("type", type.get("type"));
        record.add("deserve", type.get("deserve"));
        record.add("branchId", branch.get("id"));
        record.addProperty("userId", str(req, "adminId"));
        for (String key : new String[]{"year", "title", "content", "url", "typeId"}) {
            record.addProperty(key, str(req, key));
        }
        record.addProperty("status", "0");
        record.addProperty("status_1", "0");
        data.list("deserves").add(record);
        return null;
    }

    /** {page, branchId}: the uploads of the branch and the branches under it; {page, userId}: the user's own. Newest first. */
    private Object audits(JsonObject req) {
        JsonArray items = new JsonArray();
        JsonArray records = data.list("deserves");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            if (record.has("status") && (str(req, "branchId").isEmpty() ? str(record, "userId").equals(str(req, "userId"))
                    : ofBranch(record, req))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(record, "id"));
                item.addProperty("admin_name", str(data.find("users", "id", str(record, "userId")), "name"));
                item.addProperty("branch_name", BranchModule.name(data, str(record, "branchId")));
                item.addProperty("deserve_type", level(record.get("deserve").getAsInt()));
                for (String key : new String[]{"year", "title", "content", "url", "status", "status_1"}) {
                    item.add(key, record.get(key));
                }
                items.add(item);
            }
        }
        return page(items, req);
    }

    /** {deservesId, status}: agrees to (1) or refuses (2) an upload not yet decided. */
    private Object audit(JsonObject req) throws Refused {
        JsonObject record = data.find("deserves", "id", str(req, "deservesId"));
        if (record == null || !record.has("status")) {
            throw refused("申请不存在");
        }
        if (!str(req, "status").equals("1") && !str(req, "status").equals("2")) {
            throw refused("审批状态错误");
        }
        if (!str(record, "status_1").equals("0")) {
            throw refused("该申请已审批");
        }
        record.addProperty("status_1", str(req, "status"));
        record.addProperty("status", str(req, "status"));
        return null;
    }

    /** {adminId, page, type (1 rewards, 2 punishments)}: the user's records, [{title, branchName, deserveType, year, url, status}]. */
    private Object mine(JsonObject req) {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.list("deserves")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "userId").equals(str(req, "adminId")) && str(record, "deserve").startsWith(str(req, "type"))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", str(record, "title"));
                item.addProperty("branchName", BranchModule.name(data, str(record, "branchId")));
                item.addProperty("deserveType", level(record.get("deserve").getAsInt()));
                item.addProperty("year", str(record, "year"));
                item.addProperty("url", str(record, "url"));
                item.addProperty("status", record.has("status") ? record.get("status").getAsInt() : 1);
                items.add(item);
            }
        }
        return page(items, req);
    }
}
