// Part of the stand-in "dangjian" server (see Server): rest/user/*.cs.
package stub.dangjian;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UserModule extends Module {

    /** Codes issued by getCode.cs, by phone; a real server sends them by SMS. */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    UserModule(Data data) {
        super(data);
    }

    /** The code last issued to the phone, or null. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    @Override
    Object handle(String action, JsonObject req) throws Refused {
        switch (action) {
            case "login2":
                return login(req);
            case "getCode":
                return getCode(req);
            case "resetPWD":
                return resetPwd(req);
            case "getInfo":
                return getInfo(req);
            case "addUserInfo":
                return addUserInfo(req);
            case "edit":
                return edit(req);
            case "changePWD":
                return changePwd(req);
            default:
                throw unknown(action);
        }
    }

    /** A user as the app sees it: without the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("pwd");
        return copy;
    }

    private Object login(JsonObject req) throws Refused {
        JsonObject user = data.find("users", "account", str(req, "account"));
        if (user == null || !str(user, "pwd").equals(str(req, "pwd"))) {
            throw refused("账号或密码错误");
        }
        user.addProperty("clientId", str(req, "clientId"));
        JsonObject res = new JsonObject();
        res.add("user", publicUser(user));
        res.addProperty("code", str(user, "code"));
        res.addProperty("shuji", user.has("shuji") && user.get("shuji").getAsBoolean());
        return res;
    }

    private Object getCode(JsonObject req) throws Refused {
        String phone = str(req, "phone");
        found("users", "phone", phone, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("stub server: 验证码 " + phone + " -> " + code);
        return null;
    }

    private Object resetPwd(JsonObject req) throws Refused {
        String phone = str(req, "phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(str(req, "code"))) {
            throw refused("验证码错误");
        }
        if (str(req, "pwd").isEmpty()) {
            throw refused("请输入新密码");
        }
        codes.remove(phone);
        data.find("users", "phone", phone).addProperty("pwd", str(req, "pwd"));
        return null;
    }

    /** {userId}: the user, as login answers it. */
    private Object getInfo(JsonObject req) throws Refused {
        JsonObject user = found("users", "id", str(req, "userId"), "用户不存在");
        return publicUser(user);
    }

    /** {userId, img}: the user's new avatar. */
    private Object edit(JsonObject req) throws Refused {
        JsonObject user = found("users", "id", str(req, "userId"), "用户不存在");
        user.addProperty("img", str(req, "img"));
        return null;
    }

    /** {userId, oldPwd, newPwd}. */
    private Object changePwd(JsonObject req) throws Refused {
        JsonObject user = data.find("users", "id", str(req, "userId"));
        if (user == null || !str(user, "pwd").equals(str(req, "oldPwd"))) {
            throw refused("原密码错误");
        }
        if (str(req, "newPwd").isEmpty()) {
            throw refused("请输入新密码");
        }
        user.addProperty("pwd", str(req, "newPwd"));
        return null;
    }

    /**
     * {userId, name, phone, education, birthday, joinDate (epoch ms), workDuty, administrativeDuty, and when
     * chosen partyDuty, party, conversionDate, branchId (the picked branch's path "1,2,5") + branchName}:
     * the user's information is saved.
     */
    private Object addUserInfo(JsonObject req) throws Refused {
        JsonObject user = found("users", "id", str(req, "userId"), "用户不存在");
        for (String key : new String[]{"name", "phone", "education", "administrativeDuty", "partyDuty", "party", "branchName"}) {
            if (req.has(key)) {
                user.addProperty(key, str(req, key));
            }
        }
        user.addProperty("job", str(req, "workDuty"));
        for (String key : new String[]{"birthday", "joinDate", "conversionDate"}) {
            if (req.has(key)) {
                user.addProperty(key, req.get(key).getAsLong());
            }
        }
        if (req.has("branchId")) {
            String[] path = str(req, "branchId").split(",");
            user.addProperty("branchId", path[path.length - 1]);
        }
        return null;
    }
}
