// Stands in for the game server's club data handlers: game types, auto-room plans and their cost,
// the tea-house tables and rooms, the rank, statistics and promoter data, answered from Store.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static gameserver.ClubCommands.isManager;
import static gameserver.Commands.decode;
import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

class ClubDataCommands {

    /** How many of a club's plans may be pinned. */
    private static final int MAX_TOP_PLANS = 3;
    /** The round counts the rule files offer, and the charge types: 1 房主付费, 2 平摊付费, 3 大赢家付费. */
    private static final int[] ROUND_NUMS = {8, 16};
    private static final String[] CHARGE_NAMES = {"房主付费", "平摊付费", "大赢家付费"};
    private static final Gson GSON = new Gson();

    private final Store store;
    /** Its Record shape (record()) is the base of this file's. */
    private final MyCommands myCommands;

    ClubDataCommands(GameServer server) {
        this.store = server.store;
        this.myCommands = new MyCommands(server);
    }

    /** Registered after MyCommands: queryallgametypes and queryroomrecordlist add the club forms to its. */
    void register(Map<String, GameServer.Command> table) {
        GameServer.Command allGames = table.get("queryallgametypes");
        table.put("queryallgametypes", (caller, params) -> clubGames(allGames.run(caller, params), params));
        GameServer.Command userRecords = table.get("queryroomrecordlist");
        GameServer.Command clubRecords = managers(this::clubRecordList);
        table.put("queryroomrecordlist", (caller, params) -> (str(params, "queryUserid").isEmpty()
                ? clubRecords : userRecords).run(caller, params));
        table.put("queryclubgametypes", this::queryClubGameTypes);
        table.put("modifyclubgametype", managers(this::modifyClubGameType));
        table.put("queryclubcreaterule", this::queryClubCreateRule);
        table.put("modifyautocreateroomtop", managers(this::modifyAutoCreateRoomTop));
        table.put("modifyautocreateroom", managers(this::modifyAutoCreateRoom));
        table.put("querycoins", this::queryCoins);
        table.put("queryclubrulemap", members(this::queryClubRuleMap));
        table.put("queryclubseat", members(this::queryClubSeat));
        table.put("queryclubroomlist", members(this::queryClubRoomList));
        table.put("joinclubseat", members(this::joinClubSeat));
        table.put("queryroomstartingnum", this::queryRoomStartingNum);
        table.put("dissolveroom", this::dissolveRoom);
        table.put("queryclubroomuserinfo", managers(this::queryClubRoomUserInfo));
        table.put("queryclubuserplaystate", members(this::queryClubUserPlayState));
        table.put("queryclubcsinfo", members(this::queryClubCsInfo));
        table.put("querytransferleaderapply", members(this::queryTransferLeaderApply));
        table.put("queryclubpaihangmore", members(this::queryClubPaihangMore));
        table.put("queryclubpaihang", members(this::queryClubPaihang));
        table.put("queryroomrecordlistforpaihang", managers(this::queryRoomRecordListForPaihang));
        table.put("queryclubdata", managers(this::queryClubData));
        table.put("queryroomnumforbigwinner", managers(this::queryRoomNumForBigWinner));
        table.put("queryroomnumforgametype", managers(this::queryRoomNumForGameType));
        table.put("queryroomrecordlistforbigwinner", managers(this::queryRoomRecordListForBigWinner));
        table.put("querypromoterdata", members(this::queryPromoterData));
    }

    // ---- game types ----

    /** With a clubid, the games of the club's choice, when it made one. */
    private JsonObject clubGames(JsonObject reply, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club != null && !clubGameTypes(club).isEmpty()) {
            JsonArray games = new JsonArray();
            for (JsonElement game : reply.getAsJsonArray("gameTypeList")) {
                if (clubGameTypes(club).contains(str(game.getAsJsonObject(), "gameType"))) {
                    games.add(game);
                }
            }
            reply.add("gameTypeList", games);
        }
        return reply;
    }

    private JsonObject queryClubGameTypes(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "俱乐部不存在");
        }
        List<Store.GameType> games = new ArrayList<>();
        for (String gameType : clubGameTypes(club)) {
            games.add(gameType(gameType));
        }
        JsonObject reply = ok();
        reply.add("gameTypeList", GSON.toJsonTree(games));
        return reply;
    }

    /** gameTypes: the club's games, comma-separated. */
    private JsonObject modifyClubGameType(GameServer.Caller caller, Store.Club club, JsonObject params) {
        List<String> gameTypes = new ArrayList<>();
        for (String gameType : str(params, "gameTypes").split(",")) {
            if (gameType(gameType) != null && !gameTypes.contains(gameType)) {
                gameTypes.add(gameType);
            }
        }
        store.clubGameTypes.put(club.clubid, gameTypes);
        return ok();
    }

    // ---- auto-room plans ----

    /** createRule: the plans by planid, as JSON text; autocreateTopValve: how many may be pinned. */
    private JsonObject queryClubCreateRule(GameServer.Caller caller, JsonObject params) {
        if (store.clubs.get(str(params, "clubid")) == null) {
            return error(0, "俱乐部不存在");
        }
        JsonObject createRule = new JsonObject();
        for (Store.Plan plan : plans(str(params, "clubid"))) {
            JsonObject rule = new JsonObject();
            rule.addProperty("planid", plan.planid);
            rule.addProperty("planName", plan.planName);
            rule.addProperty("rule", plan.rule);
            rule.addProperty("open", true);
            rule.addProperty("top", plan.top);
            createRule.add(plan.planid, rule);
        }
        JsonObject reply = ok();
        reply.addProperty("createRule", createRule.toString());
        reply.addProperty("autocreateTopValve", MAX_TOP_PLANS);
        reply.add("gameTypeList", GSON.toJsonTree(store.gameTypes));
        return reply;
    }

    private JsonObject modifyAutoCreateRoomTop(GameServer.Caller caller, Store.Club club, JsonObject params) {
        Store.Plan plan = plan(club.clubid, str(params, "planid"));
        if (plan == null) {
            return error(0, "方案不存在");
        }
        boolean top = Boolean.parseBoolean(str(params, "top"));
        if (top && !plan.top) {
            int pinned = 0;
            for (Store.Plan other : plans(club.clubid)) {
                pinned += other.top ? 1 : 0;
            }
            if (pinned >= MAX_TOP_PLANS) {
                return error(0, "最多只能置顶" + MAX_TOP_PLANS + "个方案");
            }
        }
        plan.top = top;
        return ok();
    }

    /** Saves the plan planid (isOpen "true") or deletes it ("false") with its rooms nobody sits in. */
    private JsonObject modifyAutoCreateRoom(GameServer.Caller caller, Store.Club club, JsonObject params) {
        String planid = str(params, "planid");
        if (!planid.matches("[1-9]|10")) {
            return error(0, "方案编号错误");
        }
        Store.Plan plan = plan(club.clubid, planid);
        if (!Boolean.parseBoolean(str(params, "isOpen"))) {
            if (plan == null) {
                return error(0, "方案不存在");
            }
            store.plans.remove(plan);
            store.rooms.values().removeIf(room -> club.clubid.equals(room.clubid) && planid.equals(room.planid)
                    && room.userids.isEmpty());
            return ok();
        }
        JsonObject rule = rule(str(params, "rule"));
        if (rule == null || gameType(str(rule, "gameType")) == null) {
            return error(0, "玩法规则错误");
        }
        if (plan == null) {
            plan = new Store.Plan();
            plan.clubid = club.clubid;
            plan.planid = planid;
            store.plans.add(plan);
        }
        plan.planName = decode(str(params, "planName"));
        plan.rule = str(params, "rule");
        return ok();
    }

    /**
     * The cost table of a game: coins by round count, each "maxMember:c1,c2,c3" joined by "|", c1..c3
     * the cost for charge types 1..3. 房主付费 and 大赢家付费 pay for the table, 平摊付费 each pays a share.
     */
    private JsonObject queryCoins(GameServer.Caller caller, JsonObject params) {
        if (gameType(str(params, "gameType")) == null) {
            return error(0, "玩法不存在");
        }
        JsonObject coins = new JsonObject();
        for (int rounds : ROUND_NUMS) {
            coins.addProperty(String.valueOf(rounds), costTable(rounds));
        }
        JsonObject data = new JsonObject();
        // the clubs here pay in 乐豆 ("2" would be 房卡)
        data.addProperty("currencyType", "1");
        data.add("coins", coins);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** "maxMember:c1,c2,c3" for 4, 3 and 2 players, joined by "|". */
    static String costTable(int totalGameNums) {
        List<String> byMembers = new ArrayList<>();
        for (int members = 4; members >= 2; members--) {
            byMembers.add(members + ":" + cost(totalGameNums, members, 1) + "," + cost(totalGameNums, members, 2) + ","
                    + cost(totalGameNums, members, 3));
        }
        return String.join("|", byMembers);
    }

    /** What a room costs one payer: a table of 8 rounds costs 1 a seat. */
    static int cost(int totalGameNums, int maxMember, int chargeType) {
        int table = Math.max(1, totalGameNums / 8) * maxMember;
        return chargeType == 2 ? table / maxMember : table;
    }

    // ---- tea house: floors (the plans), tables (the rooms) ----

    /** "-1": the lobby (all tables); "1".."10": the plans, one floor each. */
    private JsonObject queryClubRuleMap(GameServer.Caller caller, Store.Club club, JsonObject params) {
        JsonObject map = new JsonObject();
        map.add("-1", lobby(new JsonObject(), club, tables(club, null)));
        for (Store.Plan plan : plans(club.clubid)) {
            map.add(plan.planid, planDetail(plan));
        }
        JsonObject reply = ok();
        reply.add("clubRuleDetailMap", map);
        return reply;
    }

    /** The tables of a floor (floor "-1": all), each plan keeping one that waits for players. */
    private JsonObject queryClubSeat(GameServer.Caller caller, Store.Club club, JsonObject params) {
        String floor = str(params, "floor");
        Store.Plan plan = plan(club.clubid, floor);
        if (!"-1".equals(floor) && plan == null) {
            return error(0, "楼层不存在");
        }
        List<Store.Room> all = tables(club, null);
        JsonArray seats = new JsonArray();
        for (Store.Room room : plan == null ? all : tables(club, plan.planid)) {
            seats.add(seatJson(room));
        }
        JsonArray floorList = new JsonArray();
        for (Store.Plan each : plans(club.clubid)) {
            floorList.add(Integer.parseInt(each.planid));
        }
        JsonObject reply = lobby(ok(), club, all);
        reply.addProperty("floor", floor);
        reply.add("floorList", floorList);
        reply.add("clubSeatList", seats);
        if (plan != null) {
            reply.add("clubRuleDetail", planDetail(plan));
        }
        return reply;
    }

    /** The room list (ClubRoomListActivity): the same tables as the lobby. */
    private JsonObject queryClubRoomList(GameServer.Caller caller, Store.Club club, JsonObject params) {
        JsonArray rooms = new JsonArray();
        for (Store.Room room : tables(club, null)) {
            JsonObject json = seatJson(room);
            json.add("startTime", json.get("starttime"));
            json.add("planName", json.get("planname"));
            json.add("maxMemberNum", json.get("maxMember"));
            rooms.add(json);
        }
        JsonObject reply = ok();
        reply.add("clubRoomList", rooms);
        return reply;
    }

    /** A seat at floor's waiting table: its roomid to join. */
    private JsonObject joinClubSeat(GameServer.Caller caller, Store.Club club, JsonObject params) {
        Store.Plan plan = plan(club.clubid, str(params, "floor"));
        if (plan == null) {
            return error(0, "楼层不存在");
        }
        for (Store.Room room : tables(club, plan.planid)) {
            if (room.starttime == null) {
                JsonObject reply = ok();
                reply.addProperty("roomid", room.roomid);
                reply.addProperty("gameType", room.gameType);
                return reply;
            }
        }
        return error(0, "没有空桌");
    }

    /** status "-1": waiting for players, "0": started, with the games played so far. */
    private JsonObject queryRoomStartingNum(GameServer.Caller caller, JsonObject params) {
        Store.Room room = store.rooms.get(str(params, "roomid"));
        if (room == null || !room.clubid.equals(str(params, "clubid"))) {
            return error(0, "房间不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", room.starttime == null ? "-1" : "0");
        info.addProperty("gameNums", room.gameNums);
        info.addProperty("totalGameNums", ruleInt(room.ruleInfo, "totalGameNums", 8));
        JsonObject data = new JsonObject();
        data.add("startingRoomInfo", info);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** The club's managers, or the room's creator, dissolve a room: it is gone. */
    private JsonObject dissolveRoom(GameServer.Caller caller, JsonObject params) {
        Store.Room room = store.rooms.get(str(params, "roomid"));
        if (room == null) {
            return error(0, "房间不存在");
        }
        if (!caller.userid.equals(room.creator) && !isManager(store.clubs.get(room.clubid), caller.userid)) {
            return error(0, "只有队长和管理员可以解散房间");
        }
        store.rooms.remove(room.roomid);
        return ok();
    }

    /** The scores so far of a started room's players (managers only). */
    private JsonObject queryClubRoomUserInfo(GameServer.Caller caller, Store.Club club, JsonObject params) {
        Store.Room room = store.rooms.get(str(params, "roomid"));
        if (room == null || !club.clubid.equals(room.clubid)) {
            return error(0, "房间不存在");
        }
        JsonArray list = new JsonArray();
        for (String userid : room.userids) {
            Store.User user = store.users.get(userid);
            JsonObject json = new JsonObject();
            json.addProperty("nickname", user == null ? userid : user.nickName);
            json.addProperty("headpic", user == null ? "" : user.headPic);
            json.addProperty("totalscore", room.scores.getOrDefault(userid, 0));
            list.add(json);
        }
        JsonObject reply = ok();
        reply.add("userScoreList", list);
        return reply;
    }

    /** A member may open a room of their own unless hung up (挂起) or the club forbids it. */
    private JsonObject queryClubUserPlayState(GameServer.Caller caller, Store.Club club, JsonObject params) {
        if (!"2".equals(club.yxCreateRoom) && !isManager(club, caller.userid)) {
            return error(0, "本战队不允许成员创建房间");
        }
        if ("2".equals(club.members.get(caller.userid).playState)) {
            return error(0, "您已被挂起，暂时不能游戏");
        }
        return ok();
    }

    /** The club's service contact (领乐豆), empty when it has none. */
    private JsonObject queryClubCsInfo(GameServer.Caller caller, Store.Club club, JsonObject params) {
        Store.Contact contact = store.clubContacts.get(club.clubid);
        JsonObject reply = ok();
        reply.addProperty("contactTips", contact == null ? "" : contact.tips);
        reply.addProperty("contactNo", contact == null ? "" : contact.wechat);
        return reply;
    }

    /**
     * The hand-over of the club waiting for the caller's answer (ChangeOwnerDialog on the club's
     * screens), in the 904 push's words; data stays empty when none is offered to the caller.
     */
    private JsonObject queryTransferLeaderApply(GameServer.Caller caller, Store.Club club, JsonObject params) {
        JsonObject data = new JsonObject();
        if (club.transfer != null && club.transfer.toUserid.equals(caller.userid)) {
            data.addProperty("clubid", club.clubid);
            data.addProperty("clubname", club.clubName);
            data.addProperty("userid", club.ownerid);
            data.addProperty("type", "904");
            data.addProperty("verifyInfo", store.users.get(club.ownerid).nickName + "想将战队【" + club.clubName + "】的队长转交给你");
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /**
     * The club's tables, of one plan or all: each plan keeps one table that waits for players
     * (自动开房), and the started ones show up to the club's showRoomLimit.
     */
    private List<Store.Room> tables(Store.Club club, String planid) {
        for (Store.Plan plan : plans(club.clubid)) {
            boolean waiting = false;
            for (Store.Room room : store.rooms.values()) {
                waiting |= club.clubid.equals(room.clubid) && plan.planid.equals(room.planid) && room.starttime == null;
            }
            if (!waiting) {
                JsonObject rule = rule(plan.rule);
                store.newRoom(club.clubid, str(rule, "gameType"), rule.toString(), club.ownerid).planid = plan.planid;
            }
        }
        List<Store.Room> tables = new ArrayList<>();
        int started = 0;
        for (Store.Room room : store.rooms.values()) {
            if (club.clubid.equals(room.clubid) && (planid == null || planid.equals(room.planid))
                    && (room.starttime == null || started++ < club.showRoomLimit)) {
                tables.add(room);
            }
        }
        return tables;
    }

    /** The lobby's counts, added to json: tables, tables in play, the games of its plans. */
    private JsonObject lobby(JsonObject json, Store.Club club, List<Store.Room> tables) {
        JsonArray gameNames = new JsonArray();
        for (Store.Plan plan : plans(club.clubid)) {
            String gameName = gameName(str(rule(plan.rule), "gameType"));
            if (!gameNames.contains(new JsonPrimitive(gameName))) {
                gameNames.add(gameName);
            }
        }
        int gaming = 0;
        for (Store.Room room : tables) {
            gaming += room.starttime == null ? 0 : 1;
        }
        json.add("gameNames", gameNames);
        json.addProperty("allRoomCount", tables.size());
        json.addProperty("gamingRoomCount", gaming);
        return json;
    }

    /** ClubRuleDetail: a plan as its floor shows it. */
    private JsonObject planDetail(Store.Plan plan) {
        JsonObject rule = rule(plan.rule);
        Store.GameType game = gameType(str(rule, "gameType"));
        JsonObject detail = new JsonObject();
        detail.addProperty("planid", plan.planid);
        detail.addProperty("planName", plan.planName);
        detail.addProperty("gameType", str(rule, "gameType"));
        detail.addProperty("gameName", gameName(str(rule, "gameType")));
        detail.addProperty("mainLogo", game == null ? "" : game.mainLogo);
        detail.addProperty("maxMember", ruleInt(rule.toString(), "maxMember", 4));
        detail.addProperty("roomDesc", roomDesc(rule.toString()));
        detail.addProperty("open", true);
        return detail;
    }

    /** ClubSeatDetail: a table, with its players' heads and who is ready. */
    private JsonObject seatJson(Store.Room room) {
        Store.Plan plan = room.planid == null ? null : plan(room.clubid, room.planid);
        JsonArray heads = new JsonArray();
        for (String userid : room.userids) {
            Store.User user = store.users.get(userid);
            heads.add(user == null ? "" : user.headPic);
        }
        JsonObject json = new JsonObject();
        json.addProperty("roomid", room.roomid);
        json.addProperty("gameType", room.gameType);
        json.addProperty("gameName", gameName(room.gameType));
        json.addProperty("planid", room.planid);
        json.addProperty("planname", plan == null ? "" : plan.planName);
        json.addProperty("floor", room.planid == null ? -1 : Integer.parseInt(room.planid));
        json.addProperty("autoCreate", room.planid == null ? "1" : "2");
        json.addProperty("userid", room.creator);
        json.addProperty("ruleInfo", room.ruleInfo);
        json.addProperty("roomDesc", roomDesc(room.ruleInfo));
        json.addProperty("maxMember", ruleInt(room.ruleInfo, "maxMember", 4));
        json.addProperty("totalGameNums", ruleInt(room.ruleInfo, "totalGameNums", 8));
        json.addProperty("gameNums", room.gameNums);
        json.addProperty("starttime", room.starttime);
        json.addProperty("color", str(new JsonParser().parse(room.ruleInfo).getAsJsonObject(), "color"));
        json.add("userHeadPicList", heads);
        json.add("useridList", GSON.toJsonTree(room.userids));
        json.add("readySet", GSON.toJsonTree(room.ready));
        return json;
    }

    // ---- rank (排行榜) ----

    /** The games the club has played or has plans for, to rank by. */
    private JsonObject queryClubPaihangMore(GameServer.Caller caller, Store.Club club, JsonObject params) {
        List<String> played = new ArrayList<>();
        for (Store.RoomRecord record : store.roomRecords) {
            if (club.clubid.equals(record.clubid)) {
                played.add(record.gameType);
            }
        }
        for (Store.Plan plan : plans(club.clubid)) {
            played.add(str(rule(plan.rule), "gameType"));
        }
        List<Store.GameType> games = new ArrayList<>();
        for (Store.GameType game : store.gameTypes) {
            if (played.contains(game.gameType)) {
                games.add(game);
            }
        }
        JsonObject reply = ok();
        reply.add("gameTypeList", GSON.toJsonTree(games));
        return reply;
    }

    /**
     * The players of one game in a range, by score (orderType totalScore) or rooms played (totalNum),
     * 20 a page; with the club's top-ten setting on, members see the first ten only.
     */
    private JsonObject queryClubPaihang(GameServer.Caller caller, Store.Club club, JsonObject params) {
        Map<String, int[]> totals = new LinkedHashMap<>();
        for (Store.RoomRecord record : records(club.clubid, str(params, "rangeType"))) {
            if (record.gameType.equals(str(params, "gameType"))) {
                for (String userid : record.players) {
                    int[] total = totals.computeIfAbsent(userid, k -> new int[2]);
                    total[0]++;
                    total[1] += totalScore(record, userid);
                }
            }
        }
        int by = "totalNum".equals(str(params, "orderType")) ? 0 : 1;
        List<Map.Entry<String, int[]>> rank = new ArrayList<>(totals.entrySet());
        rank.sort((a, b) -> b.getValue()[by] - a.getValue()[by]);
        if ("2".equals(club.showTopTen) && !isManager(club, caller.userid) && rank.size() > 10) {
            rank = rank.subList(0, 10);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, int[]> entry : page(rank, intParam(params, "pageNo"), 20)) {
            JsonObject json = userJson(entry.getKey());
            json.addProperty("totalNum", String.valueOf(entry.getValue()[0]));
            json.addProperty("totalScore", String.valueOf(entry.getValue()[1]));
            list.add(json);
        }
        JsonObject reply = ok();
        reply.add("paiHangList", list);
        return reply;
    }

    /** The rooms behind a rank row (managers), pageSize a page; roomNum and unPayRoomNum count them all. */
    private JsonObject queryRoomRecordListForPaihang(GameServer.Caller caller, Store.Club club, JsonObject params) {
        List<Store.RoomRecord> found = new ArrayList<>();
        int unPaid = 0;
        for (Store.RoomRecord record : records(club.clubid, str(params, "rangeType"))) {
            if (record.gameType.equals(str(params, "gameType")) && record.players.contains(str(params, "queryUserid"))) {
                found.add(record);
                unPaid += record.coins == 0 ? 1 : 0;
            }
        }
        JsonObject reply = recordList(found, params);
        reply.addProperty("roomNum", found.size());
        reply.addProperty("unPayRoomNum", unPaid);
        return reply;
    }

    // ---- statistics (数据统计) ----

    /** Rooms and their cost in a range, those of the plans (自动开房) and those the members opened. */
    private JsonObject queryClubData(GameServer.Caller caller, Store.Club club, JsonObject params) {
        int[] auto = new int[2];
        int[] person = new int[2];
        for (Store.RoomRecord record : records(club.clubid, str(params, "rangeType"))) {
            int[] sum = record.planid != null ? auto : person;
            sum[0]++;
            sum[1] += record.coins;
        }
        JsonObject data = new JsonObject();
        data.addProperty("autoRoomNum", auto[0]);
        data.addProperty("autoCoins", auto[1]);
        data.addProperty("personRoomNum", person[0]);
        data.addProperty("personCoins", person[1]);
        JsonObject reply = ok();
        reply.add("clubData", data);
        return reply;
    }

    /** How often each player was the big winner (大赢家) of the filtered plan rooms, most first. */
    private JsonObject queryRoomNumForBigWinner(GameServer.Caller caller, Store.Club club, JsonObject params) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (Store.RoomRecord record : filtered(club.clubid, params)) {
            for (String winner : bigWinners(record)) {
                int[] count = counts.computeIfAbsent(winner, k -> new int[2]);
                count[0]++;
                count[1] += record.coins == 0 ? 1 : 0;
            }
        }
        List<Map.Entry<String, int[]>> rows = new ArrayList<>(counts.entrySet());
        rows.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, int[]> row : rows) {
            JsonObject json = userJson(row.getKey());
            json.addProperty("roomNums", row.getValue()[0]);
            json.addProperty("notChargeRoomNums", row.getValue()[1]);
            list.add(json);
        }
        JsonObject reply = ok();
        reply.add("roomNumList", list);
        return reply;
    }

    /** The filtered plan rooms counted by game. */
    private JsonObject queryRoomNumForGameType(GameServer.Caller caller, Store.Club club, JsonObject params) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (Store.RoomRecord record : filtered(club.clubid, params)) {
            int[] count = counts.computeIfAbsent(record.gameType, k -> new int[2]);
            count[0]++;
            count[1] += record.coins == 0 ? 1 : 0;
        }
        JsonArray list = new JsonArray();
        List<Store.GameType> games = new ArrayList<>();
        for (Map.Entry<String, int[]> row : counts.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("gameType", row.getKey());
            json.addProperty("showName", row.getKey());
            json.addProperty("roomNums", row.getValue()[0]);
            json.addProperty("notChargeRoomNums", row.getValue()[1]);
            list.add(json);
            if (gameType(row.getKey()) != null) {
                games.add(gameType(row.getKey()));
            }
        }
        JsonObject reply = ok();
        reply.add("roomNumList", list);
        reply.add("gameTypeList", GSON.toJsonTree(games));
        return reply;
    }

    /** The filtered plan rooms that queryUserid won. */
    private JsonObject queryRoomRecordListForBigWinner(GameServer.Caller caller, Store.Club club, JsonObject params) {
        List<Store.RoomRecord> found = new ArrayList<>();
        for (Store.RoomRecord record : filtered(club.clubid, params)) {
            if (bigWinners(record).contains(str(params, "queryUserid"))) {
                found.add(record);
            }
        }
        return recordList(found, params);
    }

    /** queryroomrecordlist without a queryUserid: the club's filtered rooms (history, one game's rooms). */
    private JsonObject clubRecordList(GameServer.Caller caller, Store.Club club, JsonObject params) {
        return recordList(filtered(club.clubid, params), params);
    }

    // ---- partners (合伙人) ----

    /**
     * A partner's players (the partner and the members who belong to them), with the rooms each played
     * this week (queryType 2) or last week (1) whose big winner scored bigwinnerscore or more; 10 a
     * page, totalNum the rooms of all of them.
     */
    private JsonObject queryPromoterData(GameServer.Caller caller, Store.Club club, JsonObject params) {
        String promoter = str(params, "promoter");
        if (!isManager(club, caller.userid) && !caller.userid.equals(promoter)) {
            return error(0, "您没有权限");
        }
        List<Store.RoomRecord> week = records(club.clubid, "1".equals(str(params, "queryType")) ? "lastWeek" : "currWeek");
        int minScore = intParam(params, "bigwinnerscore");
        List<Map.Entry<String, Integer>> rows = new ArrayList<>();
        int totalNum = 0;
        for (Store.Member member : club.members.values()) {
            if (!member.userid.equals(promoter) && !promoter.equals(member.promoter)) {
                continue;
            }
            int matchNum = 0;
            for (Store.RoomRecord record : week) {
                if (record.players.contains(member.userid) && bigWinnerScore(record) >= minScore) {
                    matchNum++;
                }
            }
            rows.add(new AbstractMap.SimpleEntry<>(member.userid, matchNum));
            totalNum += matchNum;
        }
        rows.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> row : page(rows, intParam(params, "pageno"), 10)) {
            JsonObject json = userJson(row.getKey());
            json.addProperty("matchNum", row.getValue());
            list.add(json);
        }
        JsonObject reply = ok();
        reply.addProperty("totalNum", totalNum);
        reply.add("list", list);
        return reply;
    }

    // ---- records ----

    /** The club's finished rooms that ended in the range, newest first. */
    private List<Store.RoomRecord> records(String clubid, String rangeType) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate from;
        LocalDate to = today;
        switch (rangeType) {
            case "yesterday":
                from = to = today.minusDays(1);
                break;
            case "beforeYesterday":
                from = to = today.minusDays(2);
                break;
            case "currWeek":
                from = monday;
                break;
            case "lastWeek":
                from = monday.minusWeeks(1);
                to = monday.minusDays(1);
                break;
            default:
                from = today;
        }
        List<Store.RoomRecord> found = new ArrayList<>();
        for (Store.RoomRecord record : store.roomRecords) {
            LocalDate day = record.endTime.toLocalDate();
            if (clubid.equals(record.clubid) && !day.isBefore(from) && !day.isAfter(to)) {
                found.add(record);
            }
        }
        found.sort((a, b) -> b.endTime.compareTo(a.endTime));
        return found;
    }

    /**
     * The statistics' filters: the range, autoCreate "2" the plans' rooms, gameType, playerNum (0: any)
     * players, and a big winner who scored bigWinnerScore or more.
     */
    private List<Store.RoomRecord> filtered(String clubid, JsonObject params) {
        List<Store.RoomRecord> found = new ArrayList<>();
        int playerNum = intParam(params, "playerNum");
        for (Store.RoomRecord record : records(clubid, str(params, "rangeType"))) {
            if ((!"2".equals(str(params, "autoCreate")) || record.planid != null)
                    && (str(params, "gameType").isEmpty() || record.gameType.equals(str(params, "gameType")))
                    && (playerNum == 0 || record.players.size() == playerNum)
                    && bigWinnerScore(record) >= intParam(params, "bigWinnerScore")) {
                found.add(record);
            }
        }
        return found;
    }

    /** recordList: page pageNo (pageSize a page, 20 if not given) of the records, in the Record shape. */
    private JsonObject recordList(List<Store.RoomRecord> records, JsonObject params) {
        int pageSize = str(params, "pageSize").isEmpty() ? 20 : intParam(params, "pageSize");
        JsonArray list = new JsonArray();
        for (Store.RoomRecord record : page(records, intParam(params, "pageNo"), pageSize)) {
            list.add(recordJson(record));
        }
        JsonObject reply = ok();
        reply.add("recordList", list);
        return reply;
    }

    /**
     * MyCommands' Record shape with what the club screens show: the plan, roomDesc "8局|4人|房主付费",
     * the games played, and each player's total less deductions, the big winner marked.
     */
    private JsonObject recordJson(Store.RoomRecord record) {
        Store.Plan plan = record.planid == null ? null : plan(record.clubid, record.planid);
        List<String> winners = bigWinners(record);
        JsonObject json = myCommands.record(record);
        json.addProperty("planid", record.planid);
        json.addProperty("planname", plan == null ? "" : plan.planName);
        json.addProperty("autoCreate", record.planid == null ? "1" : "2");
        json.addProperty("roomDesc", roomDesc(record.ruleInfo));
        json.addProperty("gameNums", record.games.size());
        json.addProperty("totalGameNums", ruleInt(record.ruleInfo, "totalGameNums", record.games.size()));
        json.addProperty("maxMember", record.players.size());
        for (JsonElement element : json.getAsJsonArray("userList")) {
            JsonObject user = element.getAsJsonObject();
            String userid = str(user, "userid");
            user.addProperty("deductScore", record.deductScores.getOrDefault(userid, 0));
            user.addProperty("totalScore", String.valueOf(totalScore(record, userid)));
            user.addProperty("bigWinner", winners.contains(userid) ? "2" : "1");
            user.addProperty("timeoutFlag", record.timeouts.contains(userid) ? "2" : "1");
        }
        return json;
    }

    /** A player's total: the games' scores less what was deducted. */
    private static int totalScore(Store.RoomRecord record, String userid) {
        int total = -record.deductScores.getOrDefault(userid, 0);
        for (Store.RoomGame game : record.games) {
            total += game.scores.getOrDefault(userid, 0);
        }
        return total;
    }

    /** The players with the highest total (大赢家). */
    private static List<String> bigWinners(Store.RoomRecord record) {
        List<String> winners = new ArrayList<>();
        for (String userid : record.players) {
            if (totalScore(record, userid) == bigWinnerScore(record)) {
                winners.add(userid);
            }
        }
        return winners;
    }

    private static int bigWinnerScore(Store.RoomRecord record) {
        int best = Integer.MIN_VALUE;
        for (String userid : record.players) {
            best = Math.max(best, totalScore(record, userid));
        }
        return best;
    }

    // ---- helpers ----

    private List<String> clubGameTypes(Store.Club club) {
        return store.clubGameTypes.getOrDefault(club.clubid, new ArrayList<>());
    }

    private Store.GameType gameType(String gameType) {
        for (Store.GameType game : store.gameTypes) {
            if (game.gameType.equals(gameType)) {
                return game;
            }
        }
        return null;
    }

    private List<Store.Plan> plans(String clubid) {
        List<Store.Plan> plans = new ArrayList<>();
        for (Store.Plan plan : store.plans) {
            if (plan.clubid.equals(clubid)) {
                plans.add(plan);
            }
        }
        plans.sort((a, b) -> Integer.parseInt(a.planid) - Integer.parseInt(b.planid));
        return plans;
    }

    private Store.Plan plan(String clubid, String planid) {
        for (Store.Plan plan : plans(clubid)) {
            if (plan.planid.equals(planid)) {
                return plan;
            }
        }
        return null;
    }

    private String gameName(String gameType) {
        Store.GameType game = gameType(gameType);
        return game == null ? gameType : game.gameName;
    }

    /** userid, nickName, headPic, sex of a user. */
    private JsonObject userJson(String userid) {
        Store.User user = store.users.get(userid);
        JsonObject json = new JsonObject();
        json.addProperty("userid", userid);
        json.addProperty("nickName", user == null ? userid : user.nickName);
        json.addProperty("headPic", user == null ? "" : user.headPic);
        json.addProperty("sex", user == null ? "1" : user.sex);
        return json;
    }

    /** A command about one club (params' clubid), run once the caller's place in it is checked. */
    private interface ClubCommand {
        JsonObject run(GameServer.Caller caller, Store.Club club, JsonObject params);
    }

    /** The command for the club's members. */
    private GameServer.Command members(ClubCommand command) {
        return (caller, params) -> {
            Store.Club club = store.clubs.get(str(params, "clubid"));
            JsonObject refused = refuseUnlessMember(caller, club);
            return refused != null ? refused : command.run(caller, club, params);
        };
    }

    /** The command for the club's owner and vice-captains. */
    private GameServer.Command managers(ClubCommand command) {
        return (caller, params) -> {
            Store.Club club = store.clubs.get(str(params, "clubid"));
            JsonObject refused = refuseUnlessManager(caller, club);
            return refused != null ? refused : command.run(caller, club, params);
        };
    }

    /** null when the caller is a member of the club, else the error reply. */
    private JsonObject refuseUnlessMember(GameServer.Caller caller, Store.Club club) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        if (club == null) {
            return error(0, "俱乐部不存在");
        }
        if (!club.members.containsKey(caller.userid)) {
            return error(0, "您不是该战队成员");
        }
        return null;
    }

    /** null when the caller may manage the club (its owner or a manager), else the error reply. */
    private JsonObject refuseUnlessManager(GameServer.Caller caller, Store.Club club) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        if (club == null) {
            return error(0, "俱乐部不存在");
        }
        if (!isManager(club, caller.userid)) {
            return error(0, "只有队长和管理员可以操作");
        }
        return null;
    }

    /** "8局|4人|房主付费" of a rule JSON. */
    static String roomDesc(String ruleInfo) {
        int chargeType = ruleInt(ruleInfo, "roomChargeType", 1);
        return ruleInt(ruleInfo, "totalGameNums", 8) + "局|" + ruleInt(ruleInfo, "maxMember", 4) + "人|"
                + CHARGE_NAMES[Math.max(1, Math.min(3, chargeType)) - 1];
    }

    /** An int of a rule JSON, or def. */
    static int ruleInt(String ruleInfo, String key, int def) {
        try {
            return new JsonParser().parse(ruleInfo).getAsJsonObject().get(key).getAsInt();
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** An int parameter, 0 when missing or not a number. */
    static int intParam(JsonObject params, String key) {
        try {
            return Integer.parseInt(str(params, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Page pageNo (from 0) of a list. */
    static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int from = Math.max(0, pageNo) * pageSize;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** A rule as the app sends it (URL-encoded JSON), or null. */
    static JsonObject rule(String encoded) {
        try {
            return new JsonParser().parse(decode(encoded)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
