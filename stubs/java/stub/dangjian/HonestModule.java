// Part of the stand-in "dangjian" server (see Server): rest/honest/*.cs, the study material (videos and documents).
package stub.dangjian;

import com.google.gson.JsonObject;

/**
 * Material ("honest": type, title, coverimg, fileurl, create_date in epoch ms as text). Types: 1 党风党纪,
 * 2 警示教育 (videos), 3 清风国土, 4 理论学习, 5 the micro-classroom videos, 6 党章党规, 8 the party-building
 * window documents, 9 人民日报, 10 不忘初心 牢记使命. The hubs' index calls give each section's newest items.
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
            case "getIndex":
                return sections("dfdj", "1", "jzcm", "2", "qfgt", "3");
            case "getGzzdIndex":
                return sections("dzdg", "6");
            case "getZtjyIndex":
                return sections("llxx", "4", "rmrb", "9", "zyls", "10", "wxdk", "5");
            default:
                throw unknown(action);
        }
    }

    /** For each key (followed by its type) the type's newest items: 3 documents, a row of the hubs' grids, or 4 videos (types 2 and 5), two rows. */
    private JsonObject sections(String... keysAndTypes) {
        JsonObject res = new JsonObject();
        for (int i = 0; i < keysAndTypes.length; i += 2) {
            String type = keysAndTypes[i + 1];
            int max = type.equals("2") || type.equals("5") ? 4 : 3;
            res.add(keysAndTypes[i], AppCmsModule.latest(data.list("honest"), "type", type, max));
        }
        return res;
    }

    private Object info(String id) throws Refused {
        return found("honest", "id", id, "资料不存在");
    }
}
