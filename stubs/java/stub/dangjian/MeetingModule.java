// Part of the stand-in "dangjian" server (see Server): rest/meeting/*.cs, the meetings (三会一课) and the leave asked for them.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Seed lists "meetings" and "meetingLeaves". A meeting: id, meetingtype ("1" 支部委员会, "2" 支部党员大会,
 * "3" 党小组会, "4" 党课), name, subject, place, content, teacher, delegate (free text), startdate, enddate
 * ("" until ended), joinuser / compereuser / recorder (user ids, comma-separated), userid (who opened it),
 * branchId, imgs (record photos) and imgs2 (site photos) (comma-separated urls), signed (user ids),
 * is_delete and reasons (repealed). A leave: id, meetingId, userId, reason, qingjia_status (0 asked,
 * 1 agreed, 2 rejected), modify_date. Dates are epoch ms in memory; the seed writes them as
 * "yyyy-MM-dd HH:mm" or "+Nd HH:mm" / "-Nd HH:mm" (N days from the day the data is loaded).
 */
public class MeetingModule extends Module {

    MeetingModule(Data data) {
        super(data);
        seedDates(new String[]{"meetings", "meetingLeaves"}, "startdate", "enddate", "modify_date");
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getList":
                return getList(req);
            case "getInfo":
                return getInfo(req);
            case "savemeeting":
                return save(req);
            case "getUserListByBranchId":
                return users(req);
            case "signmeeting":
                return sign(req);
            case "endmeeting":
                return end(req);
            case "repeal":
                return repeal(req);
            case "apply":
                return apply(req);
            case "getQingjiaApplyList":
                return leaveList(req, "meetingLeaves", "meetings", "meetingId");
            case "audit":
                return auditLeave(req, "meetingLeaves");
            default:
                throw unknown(action);
        }
    }

    private JsonObject meeting(JsonObject req) throws Refused {
        return found("meetings", "id", str(req, "id"), "会议不存在");
    }

    /** The meeting is neither repealed nor ended. */
    private static void open(JsonObject meeting) throws Refused {
        if (meeting.get("is_delete").getAsBoolean()) {
            throw refused("会议已撤销");
        }
        if (!str(meeting, "enddate").isEmpty()) {
            throw refused("会议已结束");
        }
    }

    private static boolean takesPart(JsonObject meeting, String userId) {
        return ids(meeting, "joinuser").contains(userId) || ids(meeting, "compereuser").contains(userId)
                || ids(meeting, "recorder").contains(userId);
    }

    private static String state(JsonObject meeting) {
        if (!str(meeting, "enddate").isEmpty()) {
            return "已结束";
        }
        return time(meeting, "startdate") > System.currentTimeMillis() ? "未开始" : "进行中";
    }

    /** The named users, as [{id, name}]. */
    private JsonArray people(List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject user = data.find("users", "id", id);
            if (user != null) {
                JsonObject p = new JsonObject();
                p.add("id", user.get("id"));
                p.addProperty("name", str(user, "name"));
                list.add(p);
            }
        }
        return list;
    }

    /** {meetingtype, year, branchId, page, pageSize}: newest first. */
    private Object getList(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.list("meetings")) {
            JsonObject m = e.getAsJsonObject();
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(time(m, "startdate"));
            if ((str(req, "meetingtype").isEmpty() || str(m, "meetingtype").equals(str(req, "meetingtype")))
                    && (str(req, "branchId").isEmpty() || str(m, "branchId").equals(str(req, "branchId")))
                    && (str(req, "year").isEmpty() || String.valueOf(start.get(Calendar.YEAR)).equals(str(req, "year")))) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject m) -> time(m, "startdate")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject m : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "place", "startdate", "is_delete"}) {
                item.add(key, m.get(key));
            }
            item.addProperty("state", state(m));
            items.add(item);
        }
        return page(items, req);
    }

    /** {id, userId}: the meeting with its people; signstatus is the user's: 1 signed, 2 asked for leave, else 0. */
    private Object getInfo(JsonObject req) throws Refused {
        JsonObject m = meeting(req);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "meetingtype", "name", "subject", "place", "content", "teacher", "delegate",
                "userid", "branchId", "startdate", "enddate", "imgs", "imgs2"}) {
            info.addProperty(key, str(m, key));
        }
        info.addProperty("delete", m.get("is_delete").getAsBoolean());
        List<String> signed = ids(m, "signed");
        List<String> onLeave = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        for (JsonElement e : data.list("meetingLeaves")) {
            JsonObject leave = e.getAsJsonObject();
            if (str(leave, "meetingId").equals(str(m, "id")) && leave.get("qingjia_status").getAsInt() != 2) {
                asked.add(str(leave, "userId"));
                if (leave.get("qingjia_status").getAsInt() == 1) {
                    onLeave.add(str(leave, "userId"));
                }
            }
        }
        // Absent: once the meeting has ended, the participants who neither signed nor were given leave.
        List<String> absent = new ArrayList<>();
        if (!str(m, "enddate").isEmpty()) {
            for (String id : ids(m, "joinuser")) {
                if (!signed.contains(id) && !onLeave.contains(id)) {
                    absent.add(id);
                }
            }
        }
        info.add("chry", people(ids(m, "joinuser")));
        info.add("zcr", people(ids(m, "compereuser")));
        info.add("recorder", people(ids(m, "recorder")));
        info.add("sign", people(signed));
        info.add("nosign", people(absent));
        info.add("qjry", people(onLeave));
        String user = str(req, "userId");
        info.addProperty("signstatus", signed.contains(user) ? 1 : asked.contains(user) ? 2 : 0);
        return info;
    }

    /** A new meeting of the branch; startdate "yyyy-MM-dd HH:mm:ss". */
    private Object save(JsonObject req) throws Refused {
        String[][] required = {{"name", "会议名称"}, {"place", "会议地点"}, {"startdate", "会议时间"},
                {"joinuser", "参会人员"}, {"compereuser", "会议主持人"}, {"recorder", "会议记录人员"}};
        require(req, required);
        if (!Arrays.asList("1", "2", "3", "4").contains(str(req, "meetingtype"))) {
            throw refused("会议类型错误");
        }
        found("users", "id", str(req, "userid"), "用户不存在");
        found("branches", "id", str(req, "branchId"), "支部不存在");
        long start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(req, "startdate")).getTime();
        } catch (ParseException e) {
            throw refused("会议时间格式错误");
        }
        JsonObject m = new JsonObject();
        int id = data.nextId("meetings");
        m.addProperty("id", id);
        for (String key : new String[]{"meetingtype", "name", "subject", "place", "content", "joinuser", "compereuser",
                "recorder", "delegate", "teacher", "userid", "branchId"}) {
            m.addProperty(key, str(req, key));
        }
        m.addProperty("startdate", start);
        m.addProperty("enddate", "");
        m.addProperty("imgs", "");
        m.addProperty("imgs2", "");
        m.addProperty("signed", "");
        m.addProperty("is_delete", false);
        m.addProperty("reasons", "");
        data.list("meetings").add(m);
        return id;
    }

    /** {branchId}: the branch's members, [{id, name}]. (adminId, sent for the participants' list, changes nothing here.) */
    private Object users(JsonObject req) throws Refused {
        found("branches", "id", str(req, "branchId"), "支部不存在");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : data.list("users")) {
            if (str(e.getAsJsonObject(), "branchId").equals(str(req, "branchId"))) {
                ids.add(str(e.getAsJsonObject(), "id"));
            }
        }
        return people(ids);
    }

    /** {id, userid}: a participant signs in. */
    private Object sign(JsonObject req) throws Refused {
        JsonObject m = meeting(req);
        open(m);
        String user = str(req, "userid");
        if (!takesPart(m, user)) {
            throw refused("您不是参会人员");
        }
        signIn(m, user);
        return null;
    }

    /** {id, imgs, imgs2}: ends the meeting with its photos. */
    private Object end(JsonObject req) throws Refused {
        JsonObject m = meeting(req);
        open(m);
        m.addProperty("enddate", System.currentTimeMillis());
        m.addProperty("imgs", str(req, "imgs"));
        m.addProperty("imgs2", str(req, "imgs2"));
        return null;
    }

    /** {id, reasons}: repeals a meeting that has not started. */
    private Object repeal(JsonObject req) throws Refused {
        JsonObject m = meeting(req);
        open(m);
        if (time(m, "startdate") <= System.currentTimeMillis()) {
            throw refused("会议已开始，不能撤销");
        }
        if (str(req, "reasons").isEmpty()) {
            throw refused("请填写撤销原因");
        }
        m.addProperty("is_delete", true);
        m.addProperty("reasons", str(req, "reasons"));
        return null;
    }

    /** {id, userId, reason}: a participant asks for leave before the meeting starts. */
    private Object apply(JsonObject req) throws Refused {
        JsonObject m = meeting(req);
        open(m);
        if (time(m, "startdate") <= System.currentTimeMillis()) {
            throw refused("会议已开始，不能请假");
        }
        String user = str(req, "userId");
        if (!takesPart(m, user)) {
            throw refused("您不是参会人员");
        }
        if (str(req, "reason").isEmpty()) {
            throw refused("请填写请假事由");
        }
        for (JsonElement e : data.list("meetingLeaves")) {
            JsonObject leave = e.getAsJsonObject();
            if (str(leave, "meetingId").equals(str(m, "id")) && str(leave, "userId").equals(user)
                    && leave.get("qingjia_status").getAsInt() != 2) {
                throw refused("已提交过请假申请");
            }
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("id", data.nextId("meetingLeaves"));
        leave.add("meetingId", m.get("id"));
        leave.addProperty("userId", Integer.parseInt(user));
        leave.addProperty("reason", str(req, "reason"));
        leave.addProperty("qingjia_status", 0);
        leave.addProperty("modify_date", System.currentTimeMillis());
        data.list("meetingLeaves").add(leave);
        return null;
    }
}
