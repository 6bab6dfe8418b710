// Stands in for the game server's command handlers: the table that the gate's commands, "/p/<cmd>" and
// the other HTTP paths are looked up in. Each reply has the shape its caller in the app parses:
// "code" 1 for success, a URL-encoded "errorMsg", and the payload fields of the caller's response class.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Map;

class Commands {

    /** The new-user gift, in 乐豆 (M1). */
    private static final int NEW_USER_GIFT = 500;
    private static final Gson GSON = new Gson();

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
        table.put("profileupdate", this::profileUpdate);
        table.put("bindphoneno", this::bindPhoneNo);
        table.put("querybalance", this::queryBalance);
        table.put("queryhomepagegamelist", this::queryHomePageGameList);
        table.put("receivegivecoins", this::receiveGiveCoins);
        table.put("receiveaward", this::receiveAward);
        table.put("act/tips", this::actTips);
        table.put("friendadd", this::friendAdd);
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
        // coins: the 乐豆 (M1) balance
        userInfo.addProperty("coins", user.balance.get("M1"));
        userInfo.addProperty("newUserRegist", user.newUserRegist);
        // proxyStatus: the agent the user is bound to, "0" if none
        userInfo.addProperty("proxyStatus", user.inviter == null ? "0" : user.inviter);
        userInfo.addProperty("bindXianLiao", false);

        JsonObject reply = ok();
        reply.addProperty("sessionid", user.sessionid);
        // the IM user signature; the IM here is a stand-in that takes any
        reply.addProperty("sign", "sig_" + user.userid);
        reply.addProperty("isNew", isNew ? "2" : "1");
        reply.addProperty("bindStatus", user.wxOpenId != null ? 1 : 0);
        reply.addProperty("grayUser", false);
        reply.add("userInfo", userInfo);
        reply.add("profile", profile(user));
        if (user.gamingRoom != null) {
            reply.add("gamingRoomInfo", GSON.toJsonTree(user.gamingRoom));
        }
        return reply;
    }

    /** The Profile shape. */
    private static JsonObject profile(Store.User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("userid", user.userid);
        profile.addProperty("nickName", user.nickName);
        profile.addProperty("headPic", user.headPic);
        profile.addProperty("sex", user.sex);
        profile.addProperty("signature", user.signature);
        if (user.birth != null) {
            String[] ymd = user.birth.split("-");
            profile.addProperty("birthYear", Integer.parseInt(ymd[0]));
            profile.addProperty("birthMonth", Integer.parseInt(ymd[1]));
            profile.addProperty("birthDay", Integer.parseInt(ymd[2]));
        }
        return profile;
    }

    // ---- account ----

    /**
     * Changes the profile fields sent: nickname and signature (URL-encoded), head picture, sex, birth
     * "yyyy-MM-dd" and the inviter's code. A new user's form sends them all, the edit screens one at a time.
     */
    private JsonObject profileUpdate(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        String nickName = decode(str(params, "nickName")).trim();
        String birth = str(params, "birth");
        if ((params.has("nickName") && nickName.isEmpty()) || (params.has("birth") && !birth.matches("\\d{4}-\\d{2}-\\d{2}"))) {
            return error(0, "资料不完整");
        }
        String inviteCode = str(params, "invitecode");
        if (!inviteCode.isEmpty() && (inviteCode.equals(user.userid) || !store.users.containsKey(inviteCode))) {
            return error(0, "邀请码无效");
        }
        if (params.has("nickName")) {
            user.nickName = nickName;
        }
        if (params.has("headPic")) {
            user.headPic = str(params, "headPic");
        }
        if (params.has("sex")) {
            user.sex = "2".equals(str(params, "sex")) ? "2" : "1";
        }
        if (params.has("birth")) {
            user.birth = birth;
        }
        if (params.has("signature")) {
            user.signature = decode(str(params, "signature"));
        }
        if (!inviteCode.isEmpty()) {
            user.inviter = inviteCode;
        }
        JsonObject reply = ok();
        reply.add("profile", profile(user));
        return reply;
    }

    /** Binds another phone to the logged-in user; a phone can belong to one user only. */
    private JsonObject bindPhoneNo(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        String phoneNo = str(params, "phoneNo");
        if (!isPhoneNo(phoneNo)) {
            return error(0, "请填写有效的手机号码");
        }
        if (!Store.PHONE_CODE.equals(str(params, "phoneCode"))) {
            return error(0, "验证码错误");
        }
        Store.User owner = store.userByPhone(phoneNo);
        if (owner != null && owner != user) {
            return error(0, "该手机号已绑定其他账号");
        }
        user.phoneNo = phoneNo;
        return ok();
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

    // ---- home page and its pop-ups ----

    /** checkinFlag: the user has not signed in today; awards: the rank awards not received yet. */
    private JsonObject queryHomePageGameList(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("checkinFlag", !LocalDate.now().equals(user.signedOn));
        data.add("awards", GSON.toJsonTree(user.awards));
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** type "1": the new-user gift, once. */
    private JsonObject receiveGiveCoins(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        if (!"1".equals(str(params, "type"))) {
            return error(0, "没有可领取的奖励");
        }
        if (!"2".equals(user.newUserRegist)) {
            return error(0, "新手礼包已领取");
        }
        user.newUserRegist = "1";
        user.balance.merge("M1", NEW_USER_GIFT, Integer::sum);
        return ok();
    }

    /** Receives the rank award named by givenCode: its coins go to the 乐豆 balance. */
    private JsonObject receiveAward(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        for (Store.Award award : user.awards) {
            if (award.givenCode.equals(str(params, "givenCode"))) {
                user.awards.remove(award);
                int coins = new JsonParser().parse(award.paramInfo).getAsJsonObject().get("coins").getAsInt();
                user.balance.merge("M1", coins, Integer::sum);
                return ok();
            }
        }
        return error(0, "奖励已领取");
    }

    /** HTTP /act/tips: the activities to pop up on the home screen. */
    private JsonObject actTips(GameServer.Caller caller, JsonObject params) {
        JsonObject data = new JsonObject();
        data.add("tipList", GSON.toJsonTree(store.acts));
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    // ---- friends ----

    private JsonObject friendAdd(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        Store.User to = store.users.get(str(params, "toUser"));
        if (to == null) {
            return error(0, "用户不存在");
        }
        if (to.userid.equals(caller.userid)) {
            return error(0, "不能添加自己为好友");
        }
        to.friendApplies.put(caller.userid, System.currentTimeMillis() / 1000);
        return ok();
    }

    // ---- rule files ----

    /**
     * The rule XML served for every game type (the club and room screens lay it out): the keys the app
     * reads from a rule (totalGameNums, maxMember, roomChargeType 1 房主/2 平摊/3 大赢家付费, fangZuoBi,
     * timeoutDeductScore and dissolveDeductScore "2" on), coinsNew the cost of each round count
     * (ClubDataCommands.costTable), and a group shown only for 4 players.
     */
    static String ruleXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Rule>\n"
                + "  <Group name=\"局数\" btnType=\"radiobox\">\n"
                + "    <Item name=\"8局\" default=\"true\" coinsNew=\"" + ClubDataCommands.costTable(8) + "\"><params key=\"totalGameNums\" type=\"int\">8</params></Item>\n"
                + "    <Item name=\"16局\" coinsNew=\"" + ClubDataCommands.costTable(16) + "\"><params key=\"totalGameNums\" type=\"int\">16</params></Item>\n"
                + "  </Group>\n"
                + "  <Group name=\"人数\" btnType=\"radiobox\">\n"
                + "    <Item name=\"4人\" default=\"true\"><params key=\"maxMember\" type=\"int\">4</params></Item>\n"
                + "    <Item name=\"3人\"><params key=\"maxMember\" type=\"int\">3</params></Item>\n"
                + "    <Item name=\"2人\"><params key=\"maxMember\" type=\"int\">2</params></Item>\n"
                + "  </Group>\n"
                + "  <Group name=\"付费\" btnType=\"radiobox\">\n"
                + "    <Item name=\"房主付费\" default=\"true\"><params key=\"roomChargeType\" type=\"int\">1</params></Item>\n"
                + "    <Item name=\"平摊付费\"><params key=\"roomChargeType\" type=\"int\">2</params></Item>\n"
                + "    <Item name=\"大赢家付费\"><params key=\"roomChargeType\" type=\"int\">3</params></Item>\n"
                + "  </Group>\n"
                + "  <Group name=\"飘分\" btnType=\"radiobox\">\n"
                + "    <condition key=\"maxMember\">4</condition>\n"
                + "    <Item name=\"不飘\" default=\"true\"><params key=\"piaoFen\" type=\"int\">0</params></Item>\n"
                + "    <Item name=\"飘1分\"><params key=\"piaoFen\" type=\"int\">1</params></Item>\n"
                + "  </Group>\n"
                + "  <Group name=\"选项\" btnType=\"checkbox\" hideLine=\"true\">\n"
                + "    <Item name=\"防作弊\"><params key=\"fangZuoBi\" type=\"int\" checked=\"2\">1</params></Item>\n"
                + "    <Item name=\"超时扣分\"><params key=\"timeoutDeductScore\" checked=\"2\">1</params></Item>\n"
                + "    <Item name=\"解散扣分\"><params key=\"dissolveDeductScore\" checked=\"2\">1</params></Item>\n"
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

    /** A URL-encoded value as the app sends it. */
    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isPhoneNo(String phoneNo) {
        return phoneNo.matches("\\d{11}");
    }
}
