// Part of the stand-in "dangjian" server (see Server): rest/assessment/*.cs, the quantified assessment (量化考核).
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Seed lists "assessments" and "assessmentNotices". An assessment entry: id, type (1 a branch's, 2 a
 * member's), branchId (type 1) or userId (type 2; on a type 1 entry the member it concerns, if any),
 * content, grade (points, negative for a deduction), create_date. A notice: id, title, content,
 * create_date. Dates are written "yyyy-MM-dd" and answered as epoch ms (12:00) in text. A score is
 * the sum of the entries' grades. The branch ranking holds the branches right under a root, the
 * personal ranking the party members (party "1"/"2") of the asker's branch and the branches under it.
 */
public class AssessmentModule extends Module {

    AssessmentModule(Data data) {
        super(data);
        for (String list : new String[]{"assessments", "assessmentNotices"}) {
            for (JsonElement e : data.list(list)) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("create_date", String.valueOf(seedTime(str(item, "create_date") + " 12:00")));
            }
        }
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getCharts":
                return getCharts(req);
            case "getInfo":
                return getInfo(req);
            case "getNotice":
                return getNotice();
            default:
                throw unknown(action);
        }
    }

    /** The entries of a branch (type 1) or a member (type 2), newest first. */
    private List<JsonObject> entries(String type, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.list("assessments")) {
            JsonObject entry = e.getAsJsonObject();
            if (str(entry, "type").equals(type) && str(entry, type.equals("1") ? "branchId" : "userId").equals(id)) {
                found.add(entry);
            }
        }
        found.sort(Comparator.comparing((JsonObject entry) -> Long.parseLong(str(entry, "create_date"))).reversed());
        return found;
    }

    private BigDecimal score(String type, String id) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject entry : entries(type, id)) {
            sum = sum.add(entry.get("grade").getAsBigDecimal());
        }
        return sum;
    }

    /** {userId, branchId, type}: {grade, places (the asker's or its branch's score and rank), list: [{id, name, grade}]}. */
    private Object getCharts(JsonObject req) throws Refused {
        String type = str(req, "type");
        List<JsonObject> ranked = new ArrayList<>();
        if (type.equals("1")) {
            for (JsonElement e : data.list("branches")) {
                JsonObject parent = data.find("branches", "id", str(e.getAsJsonObject(), "parentId"));
                if (parent != null && str(parent, "parentId").equals("0")) {
                    ranked.add(e.getAsJsonObject());
                }
            }
        } else if (type.equals("2")) {
            for (JsonObject user : BranchModule.members(data, str(req, "branchId"))) {
                if (str(user, "party").equals("1") || str(user, "party").equals("2")) {
                    ranked.add(user);
                }
            }
        } else {
            throw refused("未知的排名类型");
        }
        ranked.sort(Comparator.comparing((JsonObject item) -> score(type, str(item, "id"))).reversed());
        String mine = type.equals("1") ? str(req, "branchId") : str(req, "userId");
        JsonObject res = new JsonObject();
        res.addProperty("grade", score(type, mine).toPlainString());
        res.addProperty("places", "-");
        JsonArray list = new JsonArray();
        for (JsonObject item : ranked) {
            JsonObject rank = new JsonObject();
            rank.addProperty("id", str(item, "id"));
            rank.addProperty("name", str(item, "name"));
            rank.addProperty("grade", score(type, str(item, "id")).toPlainString());
            list.add(rank);
            if (str(item, "id").equals(mine)) {
                res.addProperty("places", String.valueOf(list.size()));
            }
        }
        res.add("list", list);
        return res;
    }

    /** {type, id}: the entries of the branch or member, [{id, content, create_date, grade, user_name}]. */
    private Object getInfo(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries(str(req, "type"), str(req, "id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(entry, "id"));
            item.addProperty("content", str(entry, "content"));
            item.addProperty("create_date", str(entry, "create_date"));
            item.addProperty("grade", entry.get("grade").getAsBigDecimal().toPlainString());
            JsonObject user = data.find("users", "id", str(entry, "userId"));
            item.addProperty("user_name", user == null ? "" : str(user, "name"));
            list.add(item);
        }
        return list;
    }

    /** The newest notice: {title, content, create_date}. */
    private Object getNotice() throws Refused {
        JsonObject newest = null;
        for (JsonElement e : data.list("assessmentNotices")) {
            JsonObject notice = e.getAsJsonObject();
            if (newest == null || Long.parseLong(str(notice, "create_date")) > Long.parseLong(str(newest, "create_date"))) {
                newest = notice;
            }
        }
        if (newest == null) {
            throw refused("暂无考核通报");
        }
        return newest;
    }
}
