// Part of the stand-in "dangjian" server (see Server): rest/branch/*.cs, the branch tree, its members and their counts.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Seed list "branches": id, name, parentId ("0" for a root), year, changeDate, establishedDate and the
 * committee by name (shuji, tongzhan, zzwy, qunzhong, jijian, xcwy, xuexi, baowei, qingnian). A branch's
 * members are the "users" of it and of the branches under it. Counts are computed from the members:
 * age from the birth date in idNo, years since joinDate (0: not joined), education, party ("0"
 * 入党积极分子, "1" 预备党员, "2" 党员, "3" 群众, "4" 其他党派人士). A count key names a bucket, e.g. "age30";
 * listByCount's "party2" is the app's 党员 slice, party1 + party2.
 */
public class BranchModule extends Module {

    BranchModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getBranchList":
                return getBranchList(req);
            case "getInfo":
                return getInfo(req);
            case "count":
                return count(req);
            case "listByCount":
                return listByCount(req);
            case "listBranchOrUser":
                return listUsers(req);
            default:
                throw unknown(action);
        }
    }

    private JsonObject branch(String id) throws Refused {
        return found("branches", "id", id, "支部不存在");
    }

    /** The ids of the branch and of every branch under it. */
    static Set<String> subtree(Data data, String id) {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JsonElement e : data.list("branches")) {
                if (ids.contains(str(e.getAsJsonObject(), "parentId")) && ids.add(str(e.getAsJsonObject(), "id"))) {
                    grown = true;
                }
            }
        }
        return ids;
    }

    /** The members of the branch and of the branches under it ("": all users), by id. */
    static List<JsonObject> members(Data data, String branchId) {
        Set<String> ids = branchId.isEmpty() ? null : subtree(data, branchId);
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement e : data.list("users")) {
            if (ids == null || ids.contains(str(e.getAsJsonObject(), "branchId"))) {
                members.add(e.getAsJsonObject());
            }
        }
        members.sort((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt());
        return members;
    }

    static String name(Data data, String branchId) {
        JsonObject branch = data.find("branches", "id", branchId);
        return branch == null ? "" : str(branch, "name");
    }

    /** {branchId}: {branch: [the branches under it, each with its own chiledrenList]}. */
    private Object getBranchList(JsonObject req) throws Refused {
        JsonObject res = new JsonObject();
        res.add("branch", children(branch(str(req, "branchId"))));
        return res;
    }

    private JsonArray children(JsonObject parent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.list("branches")) {
            if (str(e.getAsJsonObject(), "parentId").equals(str(parent, "id"))) {
                JsonObject child = e.getAsJsonObject().deepCopy();
                child.add("chiledrenList", children(child));
                list.add(child);
            }
        }
        return list;
    }

    /** {branchId}: {branch: its information with total and partyNum, party0..party4: [{name, img}], left out (null) when empty}. */
    private Object getInfo(JsonObject req) throws Refused {
        JsonObject info = branch(str(req, "branchId")).deepCopy();
        JsonObject res = new JsonObject();
        int partyNum = 0;
        for (int p = 0; p <= 4; p++) {
            res.add("party" + p, new JsonArray());
        }
        List<JsonObject> members = members(data, str(info, "id"));
        for (JsonObject user : members) {
            JsonObject item = new JsonObject();
            item.addProperty("name", str(user, "name"));
            item.addProperty("img", str(user, "img"));
            res.getAsJsonArray("party" + str(user, "party")).add(item);
            partyNum += str(user, "party").equals("1") || str(user, "party").equals("2") ? 1 : 0;
        }
        for (int p = 0; p <= 4; p++) {
            if (res.getAsJsonArray("party" + p).size() == 0) {
                res.remove("party" + p);
            }
        }
        info.addProperty("total", members.size());
        info.addProperty("partyNum", partyNum);
        res.add("branch", info);
        return res;
    }

    /** {branchId} ("": all): the members counted in each bucket (BranchCount). */
    private Object count(JsonObject req) throws Refused {
        if (!str(req, "branchId").isEmpty()) {
            branch(str(req, "branchId"));
        }
        JsonObject counts = new JsonObject();
        for (String key : new String[]{"age30", "age34", "age45", "age50", "join5", "join51", "join12", "join20",
                "party0", "party1", "party2", "party3", "party4", "education1", "education2", "education3",
                "education4", "education5"}) {
            counts.addProperty(key, 0);
        }
        for (JsonObject user : members(data, str(req, "branchId"))) {
            for (String key : buckets(user)) {
                counts.addProperty(key, counts.get(key).getAsInt() + 1);
            }
        }
        return counts;
    }

    /** {branchId, key, page}: the members in the bucket, a page of {name, age, joins, education, party}. */
    private Object listByCount(JsonObject req) {
        String key = str(req, "key");
        JsonArray items = new JsonArray();
        for (JsonObject user : members(data, str(req, "branchId"))) {
            Set<String> buckets = buckets(user);
            if (buckets.contains(key) || key.equals("party2") && buckets.contains("party1")) {
                JsonObject item = new JsonObject();
                item.addProperty("name", str(user, "name"));
                item.addProperty("age", age(user));
                item.addProperty("joins", joins(user));
                item.addProperty("education", str(user, "education"));
                item.addProperty("party", str(user, "party"));
                items.add(item);
            }
        }
        return page(items, req);
    }

    /** {branchId}: {user: [{id, name, branch_name, img}]}, the branch's members. */
    private Object listUsers(JsonObject req) throws Refused {
        branch(str(req, "branchId"));
        JsonArray list = new JsonArray();
        for (JsonObject user : members(data, str(req, "branchId"))) {
            JsonObject item = new JsonObject();
            item.add("id", user.get("id"));
            item.addProperty("name", str(user, "name"));
            item.addProperty("branch_name", name(data, str(user, "branchId")));
            item.addProperty("img", str(user, "img"));
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.add("user", list);
        return res;
    }

    /** The count keys the user falls under. */
    private static Set<String> buckets(JsonObject user) {
        Set<String> keys = new HashSet<>();
        int age = age(user);
        keys.add(age < 30 ? "age30" : age < 40 ? "age34" : age < 50 ? "age45" : "age50");
        if (user.get("joinDate").getAsLong() > 0) {
            int joins = joins(user);
            keys.add(joins < 5 ? "join5" : joins < 10 ? "join51" : joins < 20 ? "join12" : "join20");
        }
        keys.add("party" + str(user, "party"));
        String edu = str(user, "education");
        keys.add("education" + (edu.equals("研究生") || edu.equals("博士") || edu.equals("硕士") ? 1 : edu.equals("本科") ? 2
                : edu.equals("大专") ? 3 : edu.equals("中专") || edu.equals("高中") || edu.equals("初中") ? 4 : 5));
        return keys;
    }

    /** Full years from the birth date in the 18-digit idNo to today. */
    private static int age(JsonObject user) {
        String idNo = str(user, "idNo");
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(Integer.parseInt(idNo.substring(6, 10)), Integer.parseInt(idNo.substring(10, 12)) - 1,
                Integer.parseInt(idNo.substring(12, 14)));
        return years(birth);
    }

    /** Full years since joinDate. */
    private static int joins(JsonObject user) {
        long joinDate = user.get("joinDate").getAsLong();
        if (joinDate <= 0) {
            return 0;
        }
        Calendar join = Calendar.getInstance();
        join.setTimeInMillis(joinDate);
        return years(join);
    }

    private static int years(Calendar since) {
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - since.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - since.get(Calendar.MONTH);
        if (month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < since.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }
}
