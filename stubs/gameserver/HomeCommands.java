// Stands in for the game server's handlers of the home and my pages: the home page's banners (queryads),
// marquee, shop switch and ad videos, the user cards of the review build (exploreuser) and their mini-game
// invite codes, binding an agent (bindagent) and a WeChat account (bindweixin), and the client's stat reports.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class HomeCommands {

    /** Agent clubs a binding offers to join (InviteFollowDialog has three rows). */
    private static final int AGENT_CLUBS = 3;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private final Store store;

    HomeCommands(GameServer server) {
        this.store = server.store;
    }

    void register(Map<String, GameServer.Command> table) {
        table.put("queryads", this::queryAds);
        table.put("marquee/query", this::queryMarquee);
        table.put("shop/shopSwitch", this::shopSwitch);
        table.put("ad/clickad", this::clickAd);
        table.put("stat/common/stat", this::stat);
        table.put("exploreuser", this::exploreUser);
        table.put("bindagent", this::bindAgent);
        table.put("bindweixin", this::bindWeixin);
        GameServer.Command gameList = table.get("queryhomepagegamelist");
        table.put("queryhomepagegamelist", (caller, params) -> withAdStatus(caller, gameList.run(caller, params)));
    }

    // ---- home page ----

    /** The banners for the city asked about (cityCode), and those for every city; the higher priority first. */
    private JsonObject queryAds(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return Commands.error(0, "请先登录");
        }
        String cityCode = Commands.str(params, "cityCode");
        List<Store.Banner> list = new ArrayList<>();
        for (Store.Banner banner : store.banners) {
            if (banner.cityCode.isEmpty() || banner.cityCode.equals(cityCode)) {
                list.add(banner);
            }
        }
        list.sort(Comparator.comparingInt((Store.Banner banner) -> banner.priority).reversed());
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(list));
        JsonObject reply = Commands.ok();
        reply.add("data", data);
        return reply;
    }

    private JsonObject queryMarquee(GameServer.Caller caller, JsonObject params) {
        JsonObject data = new JsonObject();
        data.add("marqueeList", GSON.toJsonTree(store.marquees));
        JsonObject reply = Commands.ok();
        reply.add("data", data);
        return reply;
    }

    private JsonObject shopSwitch(GameServer.Caller caller, JsonObject params) {
        JsonObject data = new JsonObject();
        data.addProperty("shopStatus", store.shopOpen ? "1" : "0");
        JsonObject reply = Commands.ok();
        reply.add("data", data);
        return reply;
    }

    /** The game list's reply with the ad video's state: status 1 and the coins while the user has videos left today, else 2. */
    private JsonObject withAdStatus(GameServer.Caller caller, JsonObject reply) {
        Store.User user = store.users.get(caller.userid);
        if (user != null && reply.has("data")) {
            JsonObject adStatus = new JsonObject();
            adStatus.addProperty("status", adClicksToday(user) < store.adVideosPerDay ? 1 : 2);
            adStatus.addProperty("msg", String.valueOf(store.adRewardCoins));
            reply.getAsJsonObject("data").add("adStatusMsg", adStatus);
        }
        return reply;
    }

    /** The user asks for an ad video (extra: the reward's kind); the video itself is the ad network's. */
    private JsonObject clickAd(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return Commands.error(0, "请先登录");
        }
        if (adClicksToday(user) >= store.adVideosPerDay) {
            return Commands.error(0, "今天奖励已经领取完毕");
        }
        user.adClicks = adClicksToday(user) + 1;
        user.adClicksOn = LocalDate.now();
        return Commands.ok();
    }

    private static int adClicksToday(Store.User user) {
        return LocalDate.now().equals(user.adClicksOn) ? user.adClicks : 0;
    }

    private JsonObject stat(GameServer.Caller caller, JsonObject params) {
        Map<String, String> stat = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            stat.put(entry.getKey(), entry.getValue().getAsString());
        }
        stat.put("userid", caller.userid);
        store.stats.add(stat);
        return Commands.ok();
    }

    // ---- review build: user cards and mini-game invites ----

    /** Other users, of the sex asked for ("0" any), a page (from 0) of pageSize; gameTypes: the mini games on their cards. */
    private JsonObject exploreUser(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return Commands.error(0, "请先登录");
        }
        String sex = Commands.str(params, "sex");
        List<Store.User> found = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (!user.userid.equals(caller.userid) && ("0".equals(sex) || sex.isEmpty() || sex.equals(user.sex))) {
                found.add(user);
            }
        }
        int pageSize = Integer.parseInt(Commands.str(params, "pageSize"));
        int from = Math.min(found.size(), Integer.parseInt(Commands.str(params, "page")) * pageSize);
        JsonArray result = new JsonArray();
        JsonObject gameTypes = new JsonObject();
        for (Store.User user : found.subList(from, Math.min(found.size(), from + pageSize))) {
            JsonObject card = new JsonObject();
            card.addProperty("userid", user.userid);
            card.addProperty("nickName", user.nickName);
            card.addProperty("headPic", user.headPic);
            card.addProperty("sex", user.sex);
            card.addProperty("birth", user.birth);
            card.addProperty("recentGame", String.join(",", user.recentGames));
            result.add(card);
            for (String gameType : user.recentGames) {
                gameTypes.add(gameType, GSON.toJsonTree(store.miniGames.get(gameType)));
            }
        }
        JsonObject reply = Commands.ok();
        reply.add("result", result);
        reply.add("gameTypes", gameTypes);
        return reply;
    }

    /** coregame's action s-createyaoqing (GameCommands.coreGame): a new invite code to a mini game, six digits. */
    static JsonObject createYaoQing(Store store, GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return Commands.error(0, "请先登录");
        }
        String gameType = Commands.str(params, "gameType");
        if (!store.miniGames.containsKey(gameType)) {
            return Commands.error(0, "游戏不存在");
        }
        String code;
        do {
            code = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (store.yaoQings.containsKey(code));
        Store.YaoQing yaoQing = new Store.YaoQing();
        yaoQing.userid = caller.userid;
        yaoQing.gameType = gameType;
        store.yaoQings.put(code, yaoQing);
        JsonObject reply = Commands.ok();
        reply.addProperty("yaoQingCode", code);
        return reply;
    }

    // ---- my page: agent and WeChat ----

    /**
     * The agent (推广员) whose userid is the invite code, with the clubs the agent owns; preBind "2" only
     * looks the agent up, otherwise the user is bound to the agent (a user has one agent).
     */
    private JsonObject bindAgent(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return Commands.error(0, "请先登录");
        }
        Store.User agent = store.users.get(Commands.str(params, "agentUserid"));
        if (agent == null || agent == user) {
            return Commands.error(0, "邀请码无效");
        }
        if (user.inviter != null) {
            return Commands.error(0, "您已绑定推广员");
        }
        if (!"2".equals(Commands.str(params, "preBind"))) {
            user.inviter = agent.userid;
        }
        JsonObject agentUser = new JsonObject();
        agentUser.addProperty("userid", agent.userid);
        agentUser.addProperty("nickName", agent.nickName);
        agentUser.addProperty("headPic", agent.headPic);
        JsonArray clubs = new JsonArray();
        for (Store.Club club : store.clubs.values()) {
            if (club.ownerid.equals(agent.userid) && clubs.size() < AGENT_CLUBS) {
                JsonObject clubInfo = new JsonObject();
                clubInfo.addProperty("clubid", club.clubid);
                clubInfo.addProperty("clubName", club.clubName);
                clubs.add(clubInfo);
            }
        }
        JsonObject reply = Commands.ok();
        reply.add("agentUser", agentUser);
        // "2" friends already, "1" a friend request is waiting
        reply.addProperty("isFriend", agent.friends.contains(user.userid) ? "2" : agent.friendApplies.containsKey(user.userid) ? "1" : "0");
        reply.add("agentClubList", clubs);
        return reply;
    }

    /** Binds the WeChat account of the access code to the user; proxyStatus: the user's agent, "0" if none. */
    private JsonObject bindWeixin(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return Commands.error(0, "请先登录");
        }
        String accessCode = Commands.str(params, "accessCode");
        if (accessCode.isEmpty()) {
            return Commands.error(0, "微信授权失败");
        }
        String openId = "wx_" + accessCode;
        Store.User owner = store.userByWxOpenId(openId);
        if (owner != null && owner != user) {
            return Commands.error(0, "该微信已绑定其他账号");
        }
        user.wxOpenId = openId;
        JsonObject reply = Commands.ok();
        reply.addProperty("proxyStatus", user.inviter == null ? "0" : user.inviter);
        return reply;
    }

    // ---- pushes ----

    /** 901 to the club's owner and vice-captains: the user asks to join the club (ClubApplyDialog). */
    static void pushClubApply(GameServer server, Store.Club club, Store.User applicant) {
        JsonObject apply = new JsonObject();
        apply.addProperty("type", "901");
        apply.addProperty("userid", applicant.userid);
        apply.addProperty("nickName", applicant.nickName);
        apply.addProperty("headPic", applicant.headPic);
        apply.addProperty("sex", applicant.sex);
        apply.addProperty("age", applicant.birth == null ? 0
                : java.time.Period.between(LocalDate.parse(applicant.birth), LocalDate.now()).getYears());
        apply.addProperty("clubid", club.clubid);
        apply.addProperty("clubName", club.clubName);
        for (Store.Member member : club.members.values()) {
            if ("1".equals(member.postType) || "2".equals(member.postType)) {
                server.notify(member.userid, apply);
            }
        }
    }

    /** 904 to the vice-captain a club is offered to (ChangeOwnerDialog); 905, 906 to the owner: taken, refused (ChangeOwnerTipDialog). */
    static void pushChangeOwner(GameServer server, String type, String to, Store.Club club, String verifyInfo) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("userid", to);
        notice.addProperty("clubid", club.clubid);
        notice.addProperty("clubname", club.clubName);
        notice.addProperty("verifyInfo", verifyInfo);
        server.notify(to, notice);
    }
}
