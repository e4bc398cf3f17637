// Part of the stand-in "dangjian" server (see Server): rest/honest/*.cs, the study material (videos and documents).
package stub.dangjian;

import com.google.gson.JsonObject;

/**
 * Material ("honest": type, title, coverimg, fileurl, create_date in epoch ms as text). Types: 5 the
 * micro-classroom videos, 8 the party-building window documents; the others are the study material's.
 */
public class HonestModule extends Module {

    HonestModule(Data data) {
        super(data);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "getList":
                return page(AppCmsModule.latest(data.list("honest"), "type", str(req, "types"), Integer.MAX_VALUE), req);
            case "getInfo":
                return info(str(req, "id"));
            default:
                throw unknown(action);
        }
    }

    private Object info(String id) throws Refused {
        JsonObject item = data.find("honest", "id", id);
        if (item == null) {
            throw refused("资料不存在");
        }
        return item;
    }
}
