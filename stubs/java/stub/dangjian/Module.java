// Part of the stand-in "dangjian" server (see Server): one API module, e.g. rest/user/*.cs.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public abstract class Module {

    /** A refused request: answered with ret 0 and this message. */
    static class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    protected final Data data;

    protected Module(Data data) {
        this.data = data;
    }

    /** Does the action and returns the response's data (any Gson-serialisable value). */
    abstract Object handle(String action, JsonObject req) throws Refused;

    static Refused refused(String msg) {
        return new Refused(msg);
    }

    static Refused unknown(String action) {
        return new Refused("未知接口: " + action);
    }

    /** The item of the list whose key has the value; refused with the message when there is none. */
    JsonObject found(String list, String key, String value, String msg) throws Refused {
        JsonObject item = data.find(list, key, value);
        if (item == null) {
            throw refused(msg);
        }
        return item;
    }

    /** Refused with "<label>不能为空" for the first {key, label} the request leaves empty. */
    static void require(JsonObject req, String[][] fields) throws Refused {
        for (String[] field : fields) {
            if (str(req, field[0]).isEmpty()) {
                throw refused(field[1] + "不能为空");
            }
        }
    }

    /** A request value as text, "" when absent. */
    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The page of items: page from 1, pageSize default 10; {page, totalPage, total, list}. */
    static JsonObject page(JsonArray items, JsonObject req) {
        int page = req.has("page") ? Math.max(1, req.get("page").getAsInt()) : 1;
        int size = req.has("pageSize") ? Math.max(1, req.get("pageSize").getAsInt()) : 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject res = new JsonObject();
        res.addProperty("page", page);
        res.addProperty("totalPage", (items.size() + size - 1) / size);
        res.addProperty("total", items.size());
        res.add("list", list);
        return res;
    }

    /** A seed date as epoch ms: "yyyy-MM-dd HH:mm", or "+Nd HH:mm" / "-Nd HH:mm" (N days from today). */
    static long seedTime(String text) {
        String[] parts = text.split(" ");
        if (parts[0].startsWith("+") || parts[0].startsWith("-")) {
            String[] hm = parts[1].split(":");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0].substring(0, parts[0].length() - 1)));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad seed date " + text, e);
        }
    }

    /** A date of the item as epoch ms; 0 when empty. */
    static long time(JsonObject item, String key) {
        return str(item, key).isEmpty() ? 0 : item.get(key).getAsLong();
    }

    /** The ids of the item's comma-separated list. */
    static List<String> ids(JsonObject item, String key) {
        List<String> ids = new ArrayList<>();
        for (String id : str(item, key).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** Adds the user to the meeting's or activity's signed-in list; refused when already there. */
    static void signIn(JsonObject item, String user) throws Refused {
        List<String> signed = ids(item, "signed");
        if (signed.contains(user)) {
            throw refused("您已签到");
        }
        signed.add(user);
        item.addProperty("signed", String.join(",", signed));
    }

    /** Turns the dates (keys) of the lists' items from the seed's text into epoch ms; empty dates stay "". */
    void seedDates(String[] lists, String... keys) {
        for (String list : lists) {
            for (JsonElement e : data.list(list)) {
                for (String key : keys) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.has(key) && !str(item, key).isEmpty()) {
                        item.addProperty(key, seedTime(str(item, key)));
                    }
                }
            }
        }
    }

    /**
     * {page, branchId}: the leave (list leaves) asked for the branch's meetings or activities (list targets, named
     * in a leave by targetKey); {page, userId}: the user's own. Newest first.
     */
    Object leaveList(JsonObject req, String leaves, String targets, String targetKey) {
        String branch = str(req, "branchId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.list(leaves)) {
            JsonObject leave = e.getAsJsonObject();
            JsonObject target = data.find(targets, "id", str(leave, targetKey));
            if (branch.isEmpty() ? str(leave, "userId").equals(str(req, "userId")) : str(target, "branchId").equals(branch)) {
                found.add(leave);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject l) -> time(l, "modify_date")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject leave : found) {
            JsonObject target = data.find(targets, "id", str(leave, targetKey));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(leave, "id"));
            item.addProperty("actvName", str(target, "name"));
            item.addProperty("name", str(data.find("users", "id", str(leave, "userId")), "name"));
            item.addProperty("reason", str(leave, "reason"));
            item.add("startdate", target.get("startdate"));
            item.add("modify_date", leave.get("modify_date"));
            item.add("qingjia_status", leave.get("qingjia_status"));
            items.add(item);
        }
        return page(items, req);
    }

    /** {id, status}: agrees (1) to or rejects (2) a leave of the list not yet decided. */
    Object auditLeave(JsonObject req, String leaves) throws Refused {
        JsonObject leave = found(leaves, "id", str(req, "id"), "请假申请不存在");
        if (!str(req, "status").equals("1") && !str(req, "status").equals("2")) {
            throw refused("审批状态错误");
        }
        if (leave.get("qingjia_status").getAsInt() != 0) {
            throw refused("该申请已审批");
        }
        leave.addProperty("qingjia_status", Integer.parseInt(str(req, "status")));
        leave.addProperty("modify_date", System.currentTimeMillis());
        return null;
    }
}
