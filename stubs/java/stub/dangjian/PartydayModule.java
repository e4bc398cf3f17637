// Part of the stand-in "dangjian" server (see Server): rest/partyday/*.cs, the theme party days (主题党日) and the branches' reports.
package stub.dangjian;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Seed lists "partydays" ({id, title, subject, create_date, url: the notice document, reportUrl: the
 * activity report (活动通报) document or ""}) and "partydayReports" ({partydayId, branchId, file: the branch's
 * document, content: its report in HTML, create_date}). The branches that hold party days are those below
 * the root (parentId not "0"); a branch has held a party day when it has reported on it. File urls are
 * written "{base}files/NAME" (served from stubs/data/files).
 */
public class PartydayModule extends Module {

    PartydayModule(Data data) {
        super(data);
        seedDates(new String[]{"partydays", "partydayReports"}, "create_date");
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getList":
                return list(req);
            case "getInfo":
                return info(req);
            case "getBranch":
                return branch(req);
            default:
                throw unknown(action);
        }
    }

    private JsonObject report(String partydayId, String branchId) {
        for (JsonElement e : data.list("partydayReports")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "partydayId").equals(partydayId) && str(r, "branchId").equals(branchId)) {
                return r;
            }
        }
        return null;
    }

    /** {page, pageSize, year}: the party days of the year, newest first. */
    private Object list(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.list("partydays")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time(e.getAsJsonObject(), "create_date"));
            if (String.valueOf(c.get(Calendar.YEAR)).equals(str(req, "year"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingLong((JsonObject d) -> time(d, "create_date")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject d : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "subject", "create_date"}) {
                item.addProperty(key, str(d, key));
            }
            items.add(item);
        }
        return page(items, req);
    }

    /** {type, partydayId}: the party day with its counts; list: type 1 the branches that held it (with their document), 2 the others. */
    private Object info(JsonObject req) throws Refused {
        JsonObject d = found("partydays", "id", str(req, "partydayId"), "主题党日不存在");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"title", "subject", "url", "reportUrl"}) {
            info.addProperty(key, str(d, key));
        }
        JsonArray reported = new JsonArray();
        JsonArray unreported = new JsonArray();
        for (JsonElement e : data.list("branches")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "parentId").equals("0")) {
                JsonObject r = report(str(d, "id"), str(b, "id"));
                JsonObject item = new JsonObject();
                item.addProperty("name", str(b, "name"));
                item.addProperty("content", r == null ? "" : str(r, "file"));
                (r == null ? unreported : reported).add(item);
            }
        }
        info.addProperty("report", reported.size());
        info.addProperty("unreport", unreported.size());
        info.add("list", str(req, "type").equals("1") ? reported : unreported);
        return info;
    }

    /** {id (a party day), branchId}: the branch's report on it, {title, content, createDate}. */
    private Object branch(JsonObject req) throws Refused {
        JsonObject d = data.find("partydays", "id", str(req, "id"));
        JsonObject b = data.find("branches", "id", str(req, "branchId"));
        if (d == null || b == null) {
            throw refused("主题党日或支部不存在");
        }
        JsonObject r = report(str(d, "id"), str(b, "id"));
        if (r == null) {
            throw refused("该支部尚未开展");
        }
        JsonObject res = new JsonObject();
        res.addProperty("title", str(d, "title") + "（" + str(b, "name") + "）");
        res.addProperty("content", str(r, "content"));
        res.add("createDate", r.get("create_date"));
        return res;
    }
}
