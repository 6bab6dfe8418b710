// Stands in for the game server's command handlers: the table that the gate's commands, "/p/<cmd>" and
// the other HTTP paths are looked up in. Each reply has the shape its caller in the app parses:
// "code" 1 for success, a URL-encoded "errorMsg", and the payload fields of the caller's response class.
package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

class Commands {

    private final Store store;

    Commands(GameServer server) {
        this.store = server.store;
    }

    /** The table: command name (or HTTP path without its leading "/") -> handler. */
    void register(Map<String, GameServer.Command> table) {
        table.put("heartbeat", (caller, params) -> ok());
        table.put("getphonecode_s", this::getPhoneCode);
        table.put("queryLoginBindStatus_s", this::queryLoginBindStatus);
        table.put("phonecodelogin", this::phoneCodeLogin);
        table.put("wxloginV2", this::wxLogin);
        table.put("sessionlogin", this::sessionLogin);
        table.put("querybalance", this::queryBalance);
    }

    // ---- login ----

    private JsonObject getPhoneCode(GameServer.Caller caller, JsonObject params) {
        if (!isPhoneNo(str(params, "phoneNo"))) {
            return error(0, "请填写有效的手机号码");
        }
        // the code "sent" is Store.PHONE_CODE
        return ok();
    }

    /** status 1: the WeChat account has a user with a phone, log in; 2: bind a phone first. */
    private JsonObject queryLoginBindStatus(GameServer.Caller caller, JsonObject params) {
        String accessCode = str(params, "accessCode");
        if (accessCode.isEmpty()) {
            return error(0, "微信授权失败");
        }
        String openId = "wx_" + accessCode;
        String session = Store.newToken();
        store.wxInfoSessions.put(session, openId);
        Store.User user = store.userByWxOpenId(openId);
        JsonObject reply = ok();
        reply.addProperty("status", user != null && user.phoneNo != null ? 1 : 2);
        reply.addProperty("wxInfoSession", session);
        return reply;
    }

    private JsonObject phoneCodeLogin(GameServer.Caller caller, JsonObject params) {
        String phoneNo = str(params, "phoneNo");
        if (!isPhoneNo(phoneNo)) {
            return error(0, "请填写有效的手机号码");
        }
        if (!Store.PHONE_CODE.equals(str(params, "phoneCode"))) {
            return error(0, "验证码错误");
        }
        Store.User user = store.userByPhone(phoneNo);
        boolean isNew = user == null;
        if (isNew) {
            user = store.newUser();
            user.phoneNo = phoneNo;
        }
        store.newSession(user);
        return login(caller, user, isNew);
    }

    /** With phoneNo and phoneCode it binds the phone's user (new or not) to the WeChat account. */
    private JsonObject wxLogin(GameServer.Caller caller, JsonObject params) {
        String openId = store.wxInfoSessions.get(str(params, "wxInfoSession"));
        if (openId == null) {
            return error(0, "微信授权已失效，请重新登录");
        }
        String phoneNo = str(params, "phoneNo");
        Store.User user;
        boolean isNew = false;
        if (phoneNo.isEmpty()) {
            user = store.userByWxOpenId(openId);
            if (user == null) {
                return error(0, "请先绑定手机号");
            }
        } else {
            if (!isPhoneNo(phoneNo)) {
                return error(0, "请填写有效的手机号码");
            }
            if (!Store.PHONE_CODE.equals(str(params, "phoneCode"))) {
                return error(0, "验证码错误");
            }
            user = store.userByPhone(phoneNo);
            if (user == null) {
                isNew = true;
                user = store.newUser();
                user.phoneNo = phoneNo;
            }
            user.wxOpenId = openId;
        }
        store.newSession(user);
        return login(caller, user, isNew);
    }

    /** Logs in again with a stored session; the session stays the same. */
    private JsonObject sessionLogin(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(str(params, "userid"));
        if (user == null || user.sessionid == null || !user.sessionid.equals(str(params, "sessionid"))) {
            return error(0, "登录已失效，请重新登录");
        }
        return login(caller, user, false);
    }

    /** The LoginResponse shape; profile must be there (UserInfo.setProfile reads it). */
    private JsonObject login(GameServer.Caller caller, Store.User user, boolean isNew) {
        caller.userid = user.userid;
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userid", user.userid);
        userInfo.addProperty("nickName", user.nickName);
        userInfo.addProperty("headPic", user.headPic);
        userInfo.addProperty("sex", user.sex);
        userInfo.addProperty("phoneNo", user.phoneNo);
        userInfo.addProperty("coins", user.balance.get("C1"));
        userInfo.addProperty("newUserRegist", user.newUserRegist);
        userInfo.addProperty("proxyStatus", "0");
        userInfo.addProperty("bindXianLiao", false);

        JsonObject profile = new JsonObject();
        profile.addProperty("userid", user.userid);
        profile.addProperty("nickName", user.nickName);
        profile.addProperty("headPic", user.headPic);
        profile.addProperty("sex", user.sex);
        profile.addProperty("signature", "");

        JsonObject reply = ok();
        reply.addProperty("sessionid", user.sessionid);
        // the IM user signature; the IM here is a stand-in that takes any
        reply.addProperty("sign", "sig_" + user.userid);
        reply.addProperty("isNew", isNew ? "2" : "1");
        reply.addProperty("bindStatus", user.wxOpenId != null ? 1 : 0);
        reply.addProperty("grayUser", false);
        reply.add("userInfo", userInfo);
        reply.add("profile", profile);
        return reply;
    }

    // ---- balance ----

    private JsonObject queryBalance(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        JsonObject balanceMap = new JsonObject();
        for (Map.Entry<String, Integer> entry : user.balance.entrySet()) {
            JsonObject money = new JsonObject();
            money.addProperty("value", entry.getValue());
            money.addProperty("moneyName", moneyName(entry.getKey()));
            if (entry.getKey().startsWith("Z")) {
                money.addProperty("normalVipDay", false);
            }
            balanceMap.add(entry.getKey(), money);
        }
        JsonObject reply = ok();
        reply.add("balanceMap", balanceMap);
        return reply;
    }

    private static String moneyName(String key) {
        switch (key) {
            case "M1":
                return "乐豆";
            case "Z1":
                return "豆";
            case "C1":
                return "金币";
            case "P1":
                return "积分";
            default:
                return "碎片";
        }
    }

    // ---- rule files ----

    /** The rule XML served for every game type (the club and room screens lay it out). */
    static String ruleXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Rule>\n"
                + "  <Group name=\"局数\" btnType=\"radiobox\">\n"
                + "    <Item name=\"8局\" default=\"true\"><params key=\"roundNum\" type=\"int\">8</params></Item>\n"
                + "    <Item name=\"16局\"><params key=\"roundNum\" type=\"int\">16</params></Item>\n"
                + "  </Group>\n"
                + "  <Group name=\"人数\" btnType=\"radiobox\" hideLine=\"true\">\n"
                + "    <Item name=\"4人\" default=\"true\"><params key=\"playerNum\" type=\"int\">4</params></Item>\n"
                + "    <Item name=\"3人\"><params key=\"playerNum\" type=\"int\">3</params></Item>\n"
                + "  </Group>\n"
                + "</Rule>\n";
    }

    // ---- helpers ----

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("errorMsg", "");
        return reply;
    }

    /** errorMsg is URL-encoded: the app URL-decodes it. */
    static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        try {
            reply.addProperty("errorMsg", URLEncoder.encode(message, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    static String str(JsonObject params, String key) {
        JsonElement value = params == null ? null : params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isPhoneNo(String phoneNo) {
        return phoneNo.matches("\\d{11}");
    }
}
