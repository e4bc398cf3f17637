// Part of the stand-in "dangjian" server (see Server): one API module, e.g. rest/user/*.cs.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
}
