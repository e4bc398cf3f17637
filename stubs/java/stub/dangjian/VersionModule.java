// Part of the stand-in "dangjian" server (see Server): rest/version/*.cs, the app's releases.
package stub.dangjian;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seed list "versions": {version ("1.1"), url (where the release is downloaded), remark (what is new)}.
 * The urls are only handed to the phone's browser; the stub serves no release files.
 */
public class VersionModule extends Module {

    VersionModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "checkVersion":
                return checkVersion(req);
            default:
                throw unknown(action);
        }
    }

    /** {v: the app's version}: the newest release when it is newer than v, else {url: "", remark: ""}. */
    private Object checkVersion(JsonObject req) {
        JsonObject newest = null;
        for (JsonElement e : data.list("versions")) {
            if (newest == null || compare(str(e.getAsJsonObject(), "version"), str(newest, "version")) > 0) {
                newest = e.getAsJsonObject();
            }
        }
        if (newest != null && compare(str(newest, "version"), str(req, "v")) > 0) {
            return newest;
        }
        JsonObject none = new JsonObject();
        none.addProperty("url", "");
        none.addProperty("remark", "");
        return none;
    }

    /** Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }
}
