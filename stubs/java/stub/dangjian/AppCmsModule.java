// Part of the stand-in "dangjian" server (see Server): rest/appcms/*.cs, the home page and the notices.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Notices ("notices": typeid, create_date in epoch ms as text, fileurl, readers = ids of the users who
 * opened it) in the categories of "notice_types". A notice is read by a user once getInfo.cs gave it
 * to them; lists show it as isread 1 to that user only.
 */
public class AppCmsModule extends Module {

    AppCmsModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getIndex":
                return index(str(req, "userId"));
            case "getTypeList":
                return data.list("notice_types");
            case "getCmsList":
                return cmsList(req);
            case "getInfo":
                return info(req);
            default:
                throw unknown(action);
        }
    }

    /** The items newest first (by create_date). */
    static List<JsonObject> latest(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(str(b, "create_date")), Long.parseLong(str(a, "create_date"))));
        return list;
    }

    /** The newest items whose key has the value (all when the value is empty), at most max. */
    static JsonArray latest(JsonArray items, String key, String value, int max) {
        JsonArray res = new JsonArray();
        for (JsonObject item : latest(items)) {
            if (res.size() < max && (value.isEmpty() || str(item, key).equals(value))) {
                res.add(item);
            }
        }
        return res;
    }

    private static boolean readBy(JsonObject notice, String userId) {
        return notice.getAsJsonArray("readers").contains(new JsonPrimitive(userId.isEmpty() ? -1 : Integer.parseInt(userId)));
    }

    /** A notice as the lists show it to the user: with isread. */
    private static JsonObject forUser(JsonObject notice, String userId) {
        JsonObject copy = notice.deepCopy();
        copy.remove("readers");
        copy.addProperty("isread", readBy(notice, userId) ? 1 : 0);
        return copy;
    }

    private Object index(String userId) {
        JsonArray notices = new JsonArray();
        int unread = 0;
        for (JsonObject notice : latest(data.list("notices"))) {
            if (notices.size() < 2) {
                notices.add(forUser(notice, userId));
            }
            if (!userId.isEmpty() && !readBy(notice, userId)) {
                unread++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("unRead", unread);
        res.add("tzgg", notices);
        res.add("zxdt", latest(data.list("trends"), "typeid", "", 3));
        res.add("wxdk", latest(data.list("honest"), "type", "5", 4));
        res.add("djzc", latest(data.list("honest"), "type", "8", 4));
        return res;
    }

    /** The notices of a year (and of a category when typeid is sent), newest first, paged. */
    private Object cmsList(JsonObject req) {
        String year = str(req, "year");
        String typeid = str(req, "typeid");
        JsonArray list = new JsonArray();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        for (JsonObject notice : latest(data.list("notices"))) {
            c.setTimeInMillis(Long.parseLong(str(notice, "create_date")));
            if ((year.isEmpty() || year.equals(String.valueOf(c.get(Calendar.YEAR))))
                    && (typeid.isEmpty() || typeid.equals(str(notice, "typeid")))) {
                list.add(forUser(notice, str(req, "userId")));
            }
        }
        return page(list, req);
    }

    /** One notice, its file as content; the user who asks has read it. */
    private Object info(JsonObject req) throws Refused {
        JsonObject notice = found("notices", "id", str(req, "id"), "通知不存在");
        String userId = str(req, "userId");
        if (!userId.isEmpty() && !readBy(notice, userId)) {
            notice.getAsJsonArray("readers").add(Integer.parseInt(userId));
        }
        JsonObject res = forUser(notice, userId);
        res.addProperty("content", str(notice, "fileurl"));
        return res;
    }
}
