// Stands in for the game server's handlers of tasks, pay, the points shop and invites: the daily
// sign-in, game missions, red packets, WeChat pay orders (never paid here: the WeChat stand-in answers
// unpaid, and the SDK refuses a PayReq with the blank app id), the exchange of 乐豆 for 金币, the
// shop's exchanges and the invite awards. Replies have the shapes their callers in the app parse.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

/**
 * Maps each command path to a handler that looks up the caller's Store.User and reads or changes
 * the shared Store: balances by money key, sign-in days, mission rounds, red-packet fields, pay
 * orders and shop exchanges. register replaces the "receiveaward" and "queryhomepagegamelist"
 * entries with wrappers around the handlers already in the table, so it must run after those are
 * put; otherwise the wrapped call meets null when it runs. A red packet passes through three user
 * fields in turn: receiveHongbao moves hongbao to hongbaoToDouble, shareHongbao moves that to
 * hongbaoDoubled, and ifCompleteDouble reports it once and clears it. The sign-in handlers work
 * out the run of days from signedOn and signDays each time they are called, rather than keeping a
 * counter that resets by itself.
 */
class TaskCommands {

    /** The 金币 of each day of a sign-in week; the 7th day's box also holds SIGN_BOX_LEDOU 乐豆. */
    private static final int[] SIGN_GOLD = {100, 150, 200, 250, 300, 400, 500};
    private static final int SIGN_BOX_LEDOU = 1000;
    /** Missions: game type, game name, mission type, rounds to play, 金币. */
    private static final String[][] MISSIONS = {
            {"doudizhu", "斗地主", "1", "3", "200"},
            {"doudizhu", "斗地主", "2", "10", "500"},
            {"paodekuai", "跑得快", "1", "3", "200"}};
    /** What WeChat pay sells: {元, 乐豆}, and room cards: {元, cards}. */
    private static final int[][] LEDOU_OFFERS = {{6, 6000}, {30, 30000}, {98, 98000}};
    private static final int[][] CARD_OFFERS = {{10, 10}, {50, 55}};
    /** What 乐豆 buy: {金币, 乐豆}. */
    private static final int[][] COIN_OFFERS = {{100, 1000}, {500, 5000}, {2000, 20000}};
    /** The 乐豆 an inviter gets for each invited user. */
    private static final int INVITE_AWARD = 2000;
    /** The red-packet money that can be withdrawn at least, in 元. */
    private static final int WITHDRAW_MIN = 18;
    private static final Gson GSON = new Gson();

    private final GameServer server;
    private final Store store;
    private int nextOrderId = 1;

    TaskCommands(GameServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Map<String, GameServer.Command> table) {
        table.put("checkin/sign/query", this::signQuery);
        table.put("checkin/sign/click", this::signClick);
        table.put("checkin/sign/share", (caller, params) -> user(caller) == null ? error(0, "请先登录") : ok());
        table.put("querymissionlist", this::queryMissionList);
        table.put("receivemissionaward", this::receiveMissionAward);
        table.put("timeMission/userHongbao", this::userHongbao);
        table.put("timeMission/receiveByWord", this::receiveByWord);
        table.put("timeMission/receiveHongbao", this::receiveHongbao);
        table.put("timeMission/shareHongbao", this::shareHongbao);
        table.put("timeMission/ifCompleteDouble", this::ifCompleteDouble);
        table.put("timeMission/hongbaoRecordList", this::hongbaoRecordList);
        table.put("timeMission/hongbaoBalance", this::hongbaoBalance);
        table.put("timeMission/gainCash", this::gainCash);
        table.put("querypaymoney", this::queryPayMoney);
        table.put("pay", this::pay);
        table.put("exchangecoins", this::exchangeCoins);
        table.put("shop/goodsList", this::goodsList);
        table.put("shop/buy", this::buy);
        table.put("shop/userOrderRecord", this::userOrderRecord);
        table.put("invite/queryinviterecordlist", this::queryInviteRecordList);
        // invite awards; the others (rank awards) go on to the handler registered before
        GameServer.Command receiveAward = table.get("receiveaward");
        table.put("receiveaward", (caller, params) -> str(params, "givenCode").startsWith("invite")
                ? receiveInviteAward(caller, params) : receiveAward.run(caller, params));
        table.put("act/list", this::actList);
        GameServer.Command gameList = table.get("queryhomepagegamelist");
        table.put("queryhomepagegamelist", (caller, params) -> withTaskFlags(caller, gameList.run(caller, params)));
    }

    /**
     * The home page's red dots: a mission's award to take (missionFlag), a red packet waiting or to double
     * (timeMissionFlag), an activity on (activityFlag), an invite award to take (inviteAwardFlag).
     */
    private JsonObject withTaskFlags(GameServer.Caller caller, JsonObject reply) {
        Store.User user = user(caller);
        if (user == null || !reply.has("data")) {
            return reply;
        }
        boolean mission = false;
        for (String[] item : MISSIONS) {
            mission |= missionStatus(user, item) == 1;
        }
        boolean inviteAward = false;
        for (Store.User other : store.users.values()) {
            inviteAward |= user.userid.equals(other.inviter) && !user.inviteAwardsTaken.contains(other.userid);
        }
        JsonObject data = reply.getAsJsonObject("data");
        data.addProperty("missionFlag", mission);
        data.addProperty("timeMissionFlag", user.hongbao != null || user.hongbaoToDouble != null);
        data.addProperty("activityFlag", !store.acts.isEmpty());
        data.addProperty("inviteAwardFlag", inviteAward);
        return reply;
    }

    private Store.User user(GameServer.Caller caller) {
        return caller.userid == null ? null : store.users.get(caller.userid);
    }

    private static JsonObject withData(Object data) {
        JsonObject reply = ok();
        reply.add("data", data instanceof JsonObject ? (JsonObject) data : GSON.toJsonTree(data));
        return reply;
    }

    // ---- sign-in ----

    /** The days signed in a row that still count: the run goes on from yesterday or today, and a full week starts anew. */
    private static int streak(Store.User user) {
        LocalDate today = LocalDate.now();
        if (today.equals(user.signedOn)) {
            return user.signDays;
        }
        return today.minusDays(1).equals(user.signedOn) && user.signDays < SIGN_GOLD.length ? user.signDays : 0;
    }

    private static boolean signedToday(Store.User user) {
        return LocalDate.now().equals(user.signedOn);
    }

    /** status 1: signed today; signs: the week's days, 1 signed, 2 to sign today, 0 later. */
    private JsonObject signQuery(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        int streak = streak(user);
        boolean signed = signedToday(user);
        JsonArray signs = new JsonArray();
        for (int day = 1; day <= SIGN_GOLD.length; day++) {
            JsonObject sign = new JsonObject();
            sign.addProperty("signcode", day);
            sign.addProperty("status", day <= streak ? 1 : day == streak + 1 && !signed ? 2 : 0);
            sign.addProperty("glod", SIGN_GOLD[day - 1]);
            sign.addProperty("signmsg", day == SIGN_GOLD.length
                    ? SIGN_GOLD[day - 1] + "金币+" + SIGN_BOX_LEDOU + "乐豆" : "第" + day + "天");
            signs.add(sign);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", signed ? 1 : 0);
        data.add("signs", signs);
        return withData(data);
    }

    /** Signs today: the day's 金币 (gold), and on the 7th day the box's 乐豆 too (status 0, coins). */
    private JsonObject signClick(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        if (signedToday(user)) {
            return error(0, "今天已经签到过了");
        }
        int day = streak(user) + 1;
        user.signDays = day;
        user.signedOn = LocalDate.now();
        int gold = SIGN_GOLD[day - 1];
        user.balance.merge("C1", gold, Integer::sum);
        boolean box = day == SIGN_GOLD.length;
        if (box) {
            user.balance.merge("M1", SIGN_BOX_LEDOU, Integer::sum);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", box ? 0 : 1);
        data.addProperty("gold", gold);
        data.addProperty("coins", box ? SIGN_BOX_LEDOU : 0);
        return withData(data);
    }

    // ---- missions ----

    /** A mission's status: 3 received, 1 done and to receive, 2 still to play. */
    private static int missionStatus(Store.User user, String[] mission) {
        if (user.missionsDone.contains(mission[0] + "/" + mission[2])) {
            return 3;
        }
        return user.rounds.getOrDefault(mission[0], 0) >= Integer.parseInt(mission[3]) ? 1 : 2;
    }

    /** The sign-in (status 1 to sign, 3 signed; gold of the next day to sign, -1 for the box) and the missions by game. */
    private JsonObject queryMissionList(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        boolean signed = signedToday(user);
        int next = signed && user.signDays == SIGN_GOLD.length ? 1 : streak(user) + 1;
        JsonObject checkin = new JsonObject();
        checkin.addProperty("status", signed ? 3 : 1);
        checkin.addProperty("gold", next == SIGN_GOLD.length ? -1 : SIGN_GOLD[next - 1]);

        JsonArray games = new JsonArray();
        JsonObject game = null;
        boolean reddot = false;
        for (String[] mission : MISSIONS) {
            if (game == null || !mission[0].equals(game.get("gametype").getAsString())) {
                game = new JsonObject();
                game.addProperty("gametype", mission[0]);
                game.addProperty("gamename", mission[1]);
                game.addProperty("icon", "");
                game.addProperty("progressnum", 0);
                game.addProperty("progresscount", 0);
                game.addProperty("reddot", false);
                game.add("missionlist", new JsonArray());
                games.add(game);
            }
            int need = Integer.parseInt(mission[3]);
            int status = missionStatus(user, mission);
            JsonObject item = new JsonObject();
            item.addProperty("missionname", "完成" + need + "局" + mission[1]);
            item.addProperty("gametype", mission[0]);
            item.addProperty("missiontype", mission[2]);
            item.addProperty("neednum", need);
            item.addProperty("num", Math.min(need, user.rounds.getOrDefault(mission[0], 0)));
            item.addProperty("coins", Integer.parseInt(mission[4]));
            item.addProperty("status", status);
            game.getAsJsonArray("missionlist").add(item);
            game.addProperty("progresscount", game.get("progresscount").getAsInt() + 1);
            if (status != 2) {
                game.addProperty("progressnum", game.get("progressnum").getAsInt() + 1);
            }
            if (status == 1) {
                game.addProperty("reddot", true);
                reddot = true;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("reddot", reddot);
        data.add("checkinSignInfo", checkin);
        data.add("gameMissionInfo", games);
        return withData(data);
    }

    /** The award of a mission played to its end: its 金币. */
    private JsonObject receiveMissionAward(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        for (String[] mission : MISSIONS) {
            if (mission[0].equals(str(params, "gametype")) && mission[2].equals(str(params, "missiontype"))) {
                int status = missionStatus(user, mission);
                if (status != 1) {
                    return error(0, status == 3 ? "奖励已领取" : "任务还没有完成");
                }
                user.missionsDone.add(mission[0] + "/" + mission[2]);
                user.balance.merge("C1", Integer.parseInt(mission[4]), Integer::sum);
                return ok();
            }
        }
        return error(0, "任务不存在");
    }

    // ---- red packets (the app shows these errors as they come: not URL-encoded) ----

    private static JsonObject plainError(int code, String message) {
        JsonObject reply = ok();
        reply.addProperty("code", code);
        reply.addProperty("errorMsg", message);
        return reply;
    }

    /** The red packet waiting (normal ones need the word), the money that can be withdrawn and the word. */
    private JsonObject userHongbao(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return plainError(0, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("finish", "0");
        data.addProperty("tips", "红包满" + WITHDRAW_MIN + "元可提现");
        data.addProperty("hongbaoWord", store.hongbaoWord);
        data.addProperty("needHongbaoWord", user.hongbao != null && "normal".equals(user.hongbao.hongbaotype) ? "1" : "0");
        data.addProperty("money", user.hongbaoBalance);
        if (user.hongbao != null) {
            data.add("hongbao", GSON.toJsonTree(user.hongbao));
        }
        return withData(data);
    }

    private JsonObject receiveByWord(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user != null && user.hongbao != null && !store.hongbaoWord.equals(str(params, "word"))) {
            return plainError(0, "口令不正确");
        }
        return receiveHongbao(caller, params);
    }

    /** The waiting packet's money goes to the balance; a packet with a task can then be doubled. */
    private JsonObject receiveHongbao(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return plainError(0, "请先登录");
        }
        Store.HongBao hongbao = user.hongbao;
        if (hongbao == null) {
            return plainError(207, "没有可领取的红包");
        }
        user.hongbao = null;
        user.hongbaoToDouble = "normal".equals(hongbao.hongbaotype) ? null : hongbao;
        credit(user, hongbao);
        JsonObject data = new JsonObject();
        data.add("hongbao", GSON.toJsonTree(hongbao));
        return withData(data);
    }

    private void credit(Store.User user, Store.HongBao hongbao) {
        user.hongbaoBalance += hongbao.coins;
        Store.HongBaoRecord record = new Store.HongBaoRecord();
        record.userid = user.userid;
        record.name = user.nickName;
        record.hongbaoid = hongbao.hongbaoid;
        record.amount = hongbao.coins;
        record.editTime = LocalDateTime.now().format(Store.TIME);
        store.hongbaoRecords.add(record);
    }

    /** The share task done: the packet received with it is paid once more. */
    private JsonObject shareHongbao(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return plainError(0, "请先登录");
        }
        Store.HongBao hongbao = user.hongbaoToDouble;
        if (hongbao == null || !"share".equals(hongbao.hongbaotype)) {
            return plainError(0, "没有可翻倍的红包");
        }
        user.hongbaoToDouble = null;
        user.hongbaoDoubled = hongbao;
        credit(user, hongbao);
        return ok();
    }

    /** status "1" once after a packet was doubled. */
    private JsonObject ifCompleteDouble(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return plainError(0, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", user.hongbaoDoubled != null ? "1" : "0");
        if (user.hongbaoDoubled != null) {
            data.add("hongbao", GSON.toJsonTree(user.hongbaoDoubled));
            user.hongbaoDoubled = null;
        }
        return withData(data);
    }

    /** The packets received lately, newest first. */
    private JsonObject hongbaoRecordList(GameServer.Caller caller, JsonObject params) {
        List<Store.HongBaoRecord> list = new ArrayList<>(store.hongbaoRecords);
        Collections.reverse(list);
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(list.subList(0, Math.min(20, list.size()))));
        return withData(data);
    }

    private JsonObject hongbaoBalance(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return plainError(0, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", user.hongbaoBalance);
        return withData(data);
    }

    /** Withdraws all the red-packet money from WITHDRAW_MIN 元 on; 207 with none, 206 with too little. */
    private JsonObject gainCash(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return plainError(0, "请先登录");
        }
        if (user.hongbaoBalance <= 0) {
            return plainError(207, "没有红包");
        }
        if (user.hongbaoBalance < WITHDRAW_MIN) {
            return plainError(206, "未达到提现金额");
        }
        user.hongbaoBalance = 0;
        return ok();
    }

    // ---- pay ----

    private static JsonArray offers(int[][] offers, String unit) {
        JsonArray list = new JsonArray();
        for (int[] offer : offers) {
            JsonObject item = new JsonObject();
            item.addProperty("money", offer[0]);
            item.addProperty("coins", offer[1]);
            item.addProperty("name", offer[1] + unit);
            item.addProperty("img", "");
            item.addProperty("type", 0);
            list.add(item);
        }
        return list;
    }

    /** The offers: 乐豆 for WeChat pay, or room cards (currencyType 2); the 金币 that 乐豆 buy; the help page and service contact. */
    private JsonObject queryPayMoney(GameServer.Caller caller, JsonObject params) {
        if (user(caller) == null) {
            return error(0, "请先登录");
        }
        boolean cards = "2".equals(str(params, "currencyType"));
        JsonObject reply = ok();
        reply.add("payMoneyList", cards ? offers(CARD_OFFERS, "房卡") : offers(LEDOU_OFFERS, "乐豆"));
        reply.add("zsMoneyList", new JsonArray());
        JsonArray coinsConfigList = new JsonArray();
        for (int[] offer : COIN_OFFERS) {
            JsonObject item = new JsonObject();
            item.addProperty("coins", offer[0]);
            item.addProperty("ldamount", offer[1]);
            item.addProperty("img", "");
            coinsConfigList.add(item);
        }
        reply.add("coinsConfigList", coinsConfigList);
        reply.addProperty("clubUserNums", 0);
        reply.addProperty("contactTips", "充值遇到问题请联系客服\n客服微信：" + "fl_service");
        reply.addProperty("contactNo", "fl_service");
        reply.addProperty("androidUrl", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.httpPort() + "/native/hall/rechargehelp.html");
        return reply;
    }

    /** A WeChat pay order for one offer: chargeinfo is the URL-encoded PayReq data, the order stays unpaid. */
    private JsonObject pay(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        String currencyType = str(params, "currencyType");
        int money = Integer.parseInt(str(params, "money"));
        int coins = Integer.parseInt(str(params, "coins"));
        boolean known = false;
        for (int[] offer : "2".equals(currencyType) ? CARD_OFFERS : LEDOU_OFFERS) {
            known |= offer[0] == money && offer[1] == coins;
        }
        if (!known) {
            return error(0, "充值金额有误");
        }
        Store.Order order = new Store.Order();
        order.orderId = "FL" + System.currentTimeMillis() + (nextOrderId++);
        order.userid = user.userid;
        order.money = money;
        order.coins = coins;
        order.currencyType = currencyType;
        store.orders.put(order.orderId, order);

        JsonObject charge = new JsonObject();
        charge.addProperty("partnerid", "1900000109");
        charge.addProperty("prepayid", "wx" + order.orderId);
        charge.addProperty("noncestr", Store.newToken());
        charge.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        charge.addProperty("package", "Sign=WXPay");
        charge.addProperty("sign", md5(charge.toString()));
        JsonObject reply = ok();
        try {
            reply.addProperty("chargeinfo", URLEncoder.encode(charge.toString(), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        reply.addProperty("dravitroOrderId", order.orderId);
        return reply;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 乐豆 for 金币; with too few 乐豆, needCharge and the smallest offer that makes up for them (LdChargeInfo). */
    private JsonObject exchangeCoins(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        int coins = Integer.parseInt(str(params, "coins"));
        for (int[] offer : COIN_OFFERS) {
            if (offer[0] == coins) {
                JsonObject data = new JsonObject();
                int ledou = user.balance.get("M1");
                data.addProperty("needCharge", ledou < offer[1]);
                if (ledou < offer[1]) {
                    for (int[] charge : LEDOU_OFFERS) {
                        if (charge[1] >= offer[1] - ledou) {
                            JsonObject info = new JsonObject();
                            info.addProperty("money", charge[0]);
                            info.addProperty("coins", charge[1]);
                            info.addProperty("name", charge[1] + "乐豆");
                            info.addProperty("type", 0);
                            data.add("LdChargeInfo", info);
                            break;
                        }
                    }
                    JsonObject reply = withData(data);
                    reply.add("errorMsg", error(0, "乐豆不足").get("errorMsg"));
                    return reply;
                }
                user.balance.put("M1", ledou - offer[1]);
                user.balance.merge("C1", coins, Integer::sum);
                data.addProperty("LdBalance", user.balance.get("M1"));
                data.addProperty("coinsBalance", user.balance.get("C1"));
                return withData(data);
            }
        }
        return error(0, "兑换数量有误");
    }

    // ---- points shop (积分 P1) ----

    private int bought(Store.User user, Store.Goods goods) {
        int n = 0;
        for (Store.GoodsOrder order : store.goodsOrders) {
            n += order.userid.equals(user.userid) && order.goodsid.equals(goods.goodsid) ? 1 : 0;
        }
        return n;
    }

    /** The goods, with what is left for this user (isLimit, limitNum) or in stock (isLimitShop, goodsNum). */
    private JsonObject goodsList(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (Store.Goods goods : store.goods) {
            JsonObject item = GSON.toJsonTree(goods).getAsJsonObject();
            item.addProperty("isLimit", goods.limitNum > 0 ? 1 : 0);
            item.addProperty("limitNum", Math.max(0, goods.limitNum - bought(user, goods)));
            item.addProperty("isLimitShop", goods.goodsNum >= 0 ? 1 : 0);
            item.addProperty("priceType", "P1");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return withData(data);
    }

    /** Exchanges points for goods topping up a phone: 301 too few points, 302 no phone number, 303 sold out, 304 limit reached. */
    private JsonObject buy(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        for (Store.Goods goods : store.goods) {
            if (goods.goodsid.equals(str(params, "goodsid"))) {
                String phoneNum = str(params, "phoneNum");
                if (!phoneNum.matches("1\\d{10}")) {
                    return error(302, "该手机号码无法充值");
                }
                if (goods.goodsNum == 0) {
                    return error(303, "商品已售罄");
                }
                if (goods.limitNum > 0 && bought(user, goods) >= goods.limitNum) {
                    return error(304, "商品已达到限购上限");
                }
                if (user.balance.get("P1") < goods.price) {
                    return error(301, "积分不足");
                }
                user.balance.merge("P1", -goods.price, Integer::sum);
                if (goods.goodsNum > 0) {
                    goods.goodsNum--;
                }
                Store.GoodsOrder order = new Store.GoodsOrder();
                order.userid = user.userid;
                order.goodsid = goods.goodsid;
                order.goodsName = goods.goodsName;
                order.phoneNum = phoneNum;
                order.orderTime = LocalDateTime.now().format(Store.TIME);
                store.goodsOrders.add(order);
                return ok();
            }
        }
        return error(0, "商品不存在");
    }

    /** The user's exchanges, newest first. */
    private JsonObject userOrderRecord(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        List<Store.GoodsOrder> list = new ArrayList<>();
        for (Store.GoodsOrder order : store.goodsOrders) {
            if (order.userid.equals(user.userid)) {
                list.add(0, order);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(list));
        return withData(data);
    }

    // ---- invites and activities ----

    /** The users this user invited, a page of them; status "1": the award is to receive. */
    private JsonObject queryInviteRecordList(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        List<JsonObject> invited = new ArrayList<>();
        for (Store.User other : store.users.values()) {
            if (user.userid.equals(other.inviter)) {
                JsonObject item = new JsonObject();
                item.addProperty("userid", other.userid);
                item.addProperty("nickName", other.nickName);
                item.addProperty("headPic", other.headPic);
                item.addProperty("regTime", other.regTime);
                item.addProperty("awardType", 1);
                item.addProperty("givenCode", "invite" + other.userid);
                item.addProperty("status", user.inviteAwardsTaken.contains(other.userid) ? "2" : "1");
                invited.add(0, item);
            }
        }
        int pageSize = Integer.parseInt(str(params, "pageSize"));
        int from = Math.min(invited.size(), Integer.parseInt(str(params, "pageNo")) * pageSize);
        JsonObject data = new JsonObject();
        data.addProperty("inviteAwardNum", INVITE_AWARD);
        data.add("list", GSON.toJsonTree(invited.subList(from, Math.min(invited.size(), from + pageSize))));
        return withData(data);
    }

    /** givenCode "invite<userid>": the 乐豆 for a user this user invited, once. */
    private JsonObject receiveInviteAward(GameServer.Caller caller, JsonObject params) {
        Store.User user = user(caller);
        if (user == null) {
            return error(0, "请先登录");
        }
        Store.User invited = store.users.get(str(params, "givenCode").substring("invite".length()));
        if (invited == null || !user.userid.equals(invited.inviter) || !user.inviteAwardsTaken.add(invited.userid)) {
            return error(0, "奖励已领取");
        }
        user.balance.merge("M1", INVITE_AWARD, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("awardNum", INVITE_AWARD);
        return withData(data);
    }

    /** HTTP /act/list: the activities, each opening "/act/" + its link. */
    private JsonObject actList(GameServer.Caller caller, JsonObject params) {
        JsonArray actList = new JsonArray();
        for (Store.Act act : store.acts) {
            JsonObject item = new JsonObject();
            item.addProperty("activityid", act.activityid);
            item.addProperty("img", act.popimg);
            item.addProperty("link", act.link);
            actList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("actList", actList);
        return withData(data);
    }
}
