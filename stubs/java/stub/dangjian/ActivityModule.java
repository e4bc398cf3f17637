// Part of the stand-in "dangjian" server (see Server): rest/activity/*.cs, the party activities and the leave asked for them.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Seed lists "activityTypes" (two levels: {id, name, pid}, pid "0" for the first level), "activities" and
 * "activityLeaves". An activity: id, typeid, typepid, name, place, startdate, enddate ("" until ended),
 * apply_enddate (sign-up deadline), joinuser (the participants' user ids, comma-separated), userid (who made it),
 * branchId, signed (user ids). A leave: id, activityId, userId, reason, qingjia_status (0 asked, 1 agreed,
 * 2 rejected), modify_date. Dates as in MeetingModule ("yyyy-MM-dd HH:mm" or "+Nd HH:mm" in the seed).
 * Each participant is signed in, on leave (asked or agreed, not signed in) or not signed in.
 */
public class ActivityModule extends Module {

    ActivityModule(Data data) {
        super(data);
        seedDates(new String[]{"activities", "activityLeaves"}, "startdate", "enddate", "apply_enddate", "modify_date");
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getTypeList":
                return typeList(req);
            case "getListNew":
                return list(req);
            case "getInfo":
            case "getMyInfo":
                return info(req);
            case "getListUser":
                return users(req);
            case "countUser":
                return count(req);
            case "signactivity":
                return sign(req);
            case "apply":
                return apply(req);
            case "getQingjiaApplyList":
                return leaveList(req, "activityLeaves", "activities", "activityId");
            case "audit":
                return auditLeave(req, "activityLeaves");
            case "saveActivity":
                return save(req);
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

    private JsonObject activity(String id) throws Refused {
        return found("activities", "id", id, "活动不存在");
    }

    /** The participants on leave (asked or agreed) who have not signed in. */
    private List<String> onLeave(JsonObject a) {
        List<String> users = new ArrayList<>();
        for (JsonElement e : data.list("activityLeaves")) {
            JsonObject leave = e.getAsJsonObject();
            if (str(leave, "activityId").equals(str(a, "id")) && leave.get("qingjia_status").getAsInt() != 2
                    && !ids(a, "signed").contains(str(leave, "userId"))) {
                users.add(str(leave, "userId"));
            }
        }
        return users;
    }

    /** The participants by state: sign 1 signed in, 0 not signed in, 2 on leave. */
    private List<String> byState(JsonObject a, int sign) {
        List<String> users = new ArrayList<>();
        for (String id : ids(a, "joinuser")) {
            boolean signed = ids(a, "signed").contains(id);
            boolean leave = onLeave(a).contains(id);
            if (sign == 1 ? signed : sign == 2 ? leave : !signed && !leave) {
                users.add(id);
            }
        }
        return users;
    }

    /** The users, as [{name, branch_name, img}]. */
    private JsonArray people(Iterable<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject user = data.find("users", "id", id);
            if (user != null) {
                JsonObject p = new JsonObject();
                p.addProperty("name", str(user, "name"));
                p.addProperty("branch_name", str(user, "branchName"));
                p.addProperty("img", str(user, "img"));
                list.add(p);
            }
        }
        return list;
    }

    /**
     * {page, id (a user)}: the activities of the user's branch and those the user takes part in; with a branchId,
     * that branch's activities. Newest first.
     */
    private Object list(JsonObject req) throws Refused {
        JsonObject user = found("users", "id", str(req, "id"), "用户不存在");
        String branch = str(req, "branchId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (branch.isEmpty() ? str(a, "branchId").equals(str(user, "branchId")) || ids(a, "joinuser").contains(str(user, "id"))
                    : str(a, "branchId").equals(branch)) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject a) -> time(a, "startdate")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject a : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "place", "startdate", "enddate", "apply_enddate"}) {
                item.addProperty(key, str(a, key));
            }
            items.add(item);
        }
        return page(items, req);
    }

    /** {id}: the activity, its participants and how many are signed in, not signed in and on leave. */
    private Object info(JsonObject req) throws Refused {
        JsonObject a = activity(str(req, "id"));
        JsonObject activity = new JsonObject();
        for (String key : new String[]{"id", "name", "place", "startdate"}) {
            activity.addProperty(key, str(a, key));
        }
        JsonObject type = data.find("activityTypes", "id", str(a, "typeid"));
        activity.addProperty("typename", type == null ? "" : str(type, "name"));
        JsonObject info = new JsonObject();
        info.add("activity", activity);
        info.add("userlist", people(ids(a, "joinuser")));
        info.addProperty("sign", byState(a, 1).size());
        info.addProperty("nosign", byState(a, 0).size());
        info.addProperty("qjry", byState(a, 2).size());
        return info;
    }

    /** {page, pageSize, activityid, sign}: the participants in that state. */
    private Object users(JsonObject req) throws Refused {
        return page(people(byState(activity(str(req, "activityid")), req.get("sign").getAsInt())), req);
    }

    /**
     * {branchId}: the results of the branch's activities, each member once per list: apply, the participants;
     * sign, those who signed in to one; nosign, those not signed in to one; qjry, those on leave from one.
     */
    private Object count(JsonObject req) throws Refused {
        found("branches", "id", str(req, "branchId"), "支部不存在");
        List<Set<String>> lists = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            lists.add(new LinkedHashSet<>());
        }
        for (JsonElement e : data.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "branchId").equals(str(req, "branchId"))) {
                lists.get(0).addAll(ids(a, "joinuser"));
                lists.get(1).addAll(byState(a, 1));
                lists.get(2).addAll(byState(a, 0));
                lists.get(3).addAll(byState(a, 2));
            }
        }
        JsonObject res = new JsonObject();
        String[] keys = {"apply", "sign", "nosign", "qjry"};
        for (int i = 0; i < 4; i++) {
            res.add(keys[i], people(lists.get(i)));
        }
        return res;
    }

    /** The activity is not over and the user takes part in it. */
    private static void open(JsonObject a, String user) throws Refused {
        if (!str(a, "enddate").isEmpty()) {
            throw refused("活动已结束");
        }
        if (!ids(a, "joinuser").contains(user)) {
            throw refused("您不是活动参与人员");
        }
    }

    /** {id, userid}: a participant signs in (the QR code "0,<id>", or the activity's page). */
    private Object sign(JsonObject req) throws Refused {
        JsonObject a = activity(str(req, "id"));
        String user = str(req, "userid");
        open(a, user);
        signIn(a, user);
        return null;
    }

    /** {id, userId, type (2: leave), reason}: a participant not signed in asks for leave. */
    private Object apply(JsonObject req) throws Refused {
        JsonObject a = activity(str(req, "id"));
        String user = str(req, "userId");
        open(a, user);
        if (str(req, "reason").isEmpty()) {
            throw refused("请填写请假事由");
        }
        if (ids(a, "signed").contains(user)) {
            throw refused("您已签到，不能请假");
        }
        if (onLeave(a).contains(user)) {
            throw refused("已提交过请假申请");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("id", data.nextId("activityLeaves"));
        leave.add("activityId", a.get("id"));
        leave.addProperty("userId", Integer.parseInt(user));
        leave.addProperty("reason", str(req, "reason"));
        leave.addProperty("qingjia_status", 0);
        leave.addProperty("modify_date", System.currentTimeMillis());
        data.list("activityLeaves").add(leave);
        return null;
    }

    /** A new activity of the branch; startdate "yyyy-MM-dd HH:mm:ss", which also ends the sign-up. */
    private Object save(JsonObject req) throws Refused {
        String[][] required = {{"typeid", "活动类型"}, {"name", "活动名称"}, {"joinuser", "参与人员"}, {"place", "活动地址"},
                {"startdate", "活动时间"}};
        require(req, required);
        found("activityTypes", "id", str(req, "typeid"), "活动类型错误");
        found("users", "id", str(req, "userid"), "用户不存在");
        found("branches", "id", str(req, "branchId"), "支部不存在");
        long start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(req, "startdate")).getTime();
        } catch (ParseException e) {
            throw refused("活动时间格式错误");
        }
        if (start < System.currentTimeMillis()) {
            throw refused("活动时间已过");
        }
        JsonObject a = new JsonObject();
        int id = data.nextId("activities");
        a.addProperty("id", id);
        for (String key : new String[]{"typeid", "typepid", "name", "place", "joinuser", "userid", "branchId"}) {
            a.addProperty(key, str(req, key));
        }
        a.addProperty("startdate", start);
        a.addProperty("enddate", "");
        a.addProperty("apply_enddate", start);
        a.addProperty("signed", "");
        data.list("activities").add(a);
        return id;
    }
}
