// Stands in for the game server's game halls: the entertainment arenas (擂台) and their leaderboards,
// friend rooms joined by their code, tournaments, the cash match (大奖赛), web games' packages and
// the game config a web game asks for. Replies are computed from Store and the request's values.
package gameserver;

import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class GameCommands {

    /** What 乐豆 buy, {金币, 乐豆}, and what money buys, {元, 乐豆}: the offers of the recharge screens (TaskCommands). */
    private static final int[][] COIN_OFFERS = {{100, 1000}, {500, 5000}, {2000, 20000}};
    private static final int[][] LEDOU_OFFERS = {{6, 6000}, {30, 30000}, {98, 98000}};
    /** Codes the app tells apart: in another room, no such room (暗号错误), too few 乐豆, too few 金币. */
    private static final int IN_ROOM = 10, NO_ROOM = 100, LEDOU_SHORT = 23, COINS_SHORT = 303;
    private static final int RECORD_PAGE_SIZE = 20;
    private static final Gson GSON = new Gson();

    private final Store store;

    GameCommands(GameServer server) {
        this.store = server.store;
    }

    void register(Map<String, GameServer.Command> table) {
        table.put("lt/list", this::arenaGames);
        table.put("pk/queryArenaByGameType", this::arenasOfGame);
        table.put("pk/joinArena", this::joinArena);
        table.put("pk/joinArenaByInvite", this::joinArenaByInvite);
        table.put("pk/queryRankingGameList", this::rankingGames);
        table.put("pk/queryPkRankingList", this::ranking);
        table.put("pk/queryPkDayRankingList", this::dayRanking);
        table.put("querymoregamelist", this::friendGames);
        table.put("querygametype", this::roomGameType);
        table.put("coregame", this::coreGame);
        table.put("tournament/queryArena", this::tournaments);
        table.put("tournament/joinTournament", this::joinTournament);
        table.put("tournament/querytournamentrecordlist", this::tournamentRecords);
        table.put("match/queryMatchInfo", this::matchInfo);
        table.put("match/startMatch", this::startMatch);
        table.put("match/abandonCurrChallenge", this::abandonChallenge);
        table.put("match/updatePreAwardResultStatus", (caller, params) -> ok());
        table.put("match/queryRankList", this::matchRanking);
        table.put("querygameconfig", this::gameConfig);
        table.put("queryagent", this::agent);
    }

    // ---- entertainment arenas (娱乐场) ----

    /** HTTP /lt/list: the games that have arenas, with the caller's wins and place today. */
    private JsonObject arenaGames(GameServer.Caller caller, JsonObject params) {
        JsonArray list = new JsonArray();
        for (Store.GameType game : arenaGameTypes()) {
            JsonObject item = new JsonObject();
            item.addProperty("gameType", game.gameType);
            item.addProperty("gameName", game.gameName);
            item.addProperty("icon", game.mainLogo);
            item.addProperty("gameCategory", Integer.parseInt(game.gameCategory));
            int online = 0;
            for (Store.Arena arena : store.arenas) {
                online += arena.gameType.equals(game.gameType) ? arena.currPeopleCnt : 0;
            }
            item.addProperty("onlineNum", online);
            List<Map.Entry<String, Integer>> today = wins(game.gameType, LocalDate.now(), LocalDate.now());
            for (int i = 0; i < today.size(); i++) {
                if (today.get(i).getKey().equals(caller.userid)) {
                    item.addProperty("rank", i + 1);
                    item.addProperty("winNum", today.get(i).getValue());
                }
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("leiTaiList", list);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private List<Store.GameType> arenaGameTypes() {
        List<Store.GameType> games = new ArrayList<>();
        for (Store.GameType game : store.gameTypes) {
            for (Store.Arena arena : store.arenas) {
                if (arena.gameType.equals(game.gameType)) {
                    games.add(game);
                    break;
                }
            }
        }
        return games;
    }

    private JsonObject arenasOfGame(GameServer.Caller caller, JsonObject params) {
        JsonArray coinArenas = new JsonArray();
        for (Store.Arena arena : store.arenas) {
            if (arena.gameType.equals(str(params, "gameType"))) {
                coinArenas.add(GSON.toJsonTree(arena));
            }
        }
        JsonObject data = new JsonObject();
        data.add("coinArenaList", coinArenas);
        data.add("matchArenaList", new JsonArray());
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** The 金币 the caller holds must lie in the arena's range; too few: 303 with the exchange that makes up for them. */
    private JsonObject joinArena(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        Store.Arena arena = null;
        for (Store.Arena a : store.arenas) {
            arena = String.valueOf(a.id).equals(str(params, "arenaid")) ? a : arena;
        }
        if (arena == null || !arena.gameType.equals(str(params, "gameType"))) {
            return error(0, "场次不存在");
        }
        if (arena.openStatus == 1) {
            return error(0, "该场次已关闭");
        }
        if (user.gamingRoom != null) {
            return error(IN_ROOM, "您还在游戏中");
        }
        int coins = user.balance.get("C1");
        JsonObject data = new JsonObject();
        data.addProperty("ownCoins", coins);
        data.addProperty("minLimit", arena.minLimit);
        if (coins < arena.minLimit) {
            data.add("autoExchangeInfoWxApp", exchangeInfo(user, arena.minLimit - coins));
            JsonObject reply = error(COINS_SHORT, "金币不足");
            reply.add("data", data);
            return reply;
        }
        if (coins > arena.maxLimit) {
            return error(0, "您的金币超过了该场次的上限，请选择更高的场次");
        }
        Store.GameType game = store.gameType(arena.gameType);
        data.addProperty("gameCategory", game == null ? "1" : game.gameCategory);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /**
     * The answer to a friend's challenge (push 903, invitedPkid): acceptInvite "false" turns it down;
     * accepting is checked as joining the challenge's arena is (303 when short of 金币).
     */
    private JsonObject joinArenaByInvite(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        Store.PkInvite invite = store.pkInvites.get(str(params, "invitedPkid"));
        if (invite == null || !invite.to.equals(caller.userid)) {
            return error(0, "邀请已失效");
        }
        if (!"true".equals(str(params, "acceptInvite"))) {
            store.pkInvites.remove(invite.pkid);
            return ok();
        }
        JsonObject arena = new JsonObject();
        arena.addProperty("arenaid", String.valueOf(invite.arena.id));
        arena.addProperty("gameType", invite.arena.gameType);
        return joinArena(caller, arena);
    }

    /** The smallest exchange of 乐豆 for at least the missing 金币, and, when the 乐豆 fall short, the smallest recharge that covers them. */
    private static JsonObject exchangeInfo(Store.User user, int missingCoins) {
        int[] exchange = COIN_OFFERS[COIN_OFFERS.length - 1];
        for (int i = COIN_OFFERS.length - 1; i >= 0; i--) {
            exchange = COIN_OFFERS[i][0] >= missingCoins ? COIN_OFFERS[i] : exchange;
        }
        int ledou = user.balance.get("M1");
        JsonObject info = new JsonObject();
        info.addProperty("ldEnough", ledou >= exchange[1]);
        info.addProperty("exchangeCoins", exchange[0]);
        info.addProperty("exchangeLd", exchange[1]);
        int[] charge = LEDOU_OFFERS[LEDOU_OFFERS.length - 1];
        for (int i = LEDOU_OFFERS.length - 1; i >= 0; i--) {
            charge = LEDOU_OFFERS[i][1] >= exchange[1] - ledou ? LEDOU_OFFERS[i] : charge;
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("money", charge[0]);
        pay.addProperty("coins", charge[1]);
        pay.addProperty("name", charge[1] + "乐豆");
        pay.addProperty("type", 0);
        info.add("payMoneyInfo", pay);
        return info;
    }

    // ---- leaderboards (排行榜) ----

    private JsonObject rankingGames(GameServer.Caller caller, JsonObject params) {
        JsonArray list = new JsonArray();
        for (Store.GameType game : arenaGameTypes()) {
            JsonObject item = new JsonObject();
            item.addProperty("gameType", game.gameType);
            item.addProperty("gameName", game.gameName);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("pkGameList", list);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** The users by their wins in a game over the days from..to, most first; ties keep the order of the results. */
    private List<Map.Entry<String, Integer>> wins(String gameType, LocalDate from, LocalDate to) {
        Map<String, Integer> wins = new LinkedHashMap<>();
        for (Store.PkResult result : store.pkResults) {
            if (result.gameType.equals(gameType) && !result.day.isBefore(from) && !result.day.isAfter(to)) {
                wins.merge(result.userid, result.winNum, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(wins.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()));
        return ranked;
    }

    private JsonObject rankBean(Map.Entry<String, Integer> entry, int rank) {
        Store.User user = store.users.get(entry.getKey());
        JsonObject bean = new JsonObject();
        bean.addProperty("userid", user.userid);
        bean.addProperty("nickName", user.nickName);
        bean.addProperty("headPic", user.headPic);
        bean.addProperty("winNum", entry.getValue());
        bean.addProperty("rank", rank);
        return bean;
    }

    /** type 1: today's wins, 2: all days'; own: the caller's place, when the caller has won. */
    private JsonObject ranking(GameServer.Caller caller, JsonObject params) {
        LocalDate from = "2".equals(str(params, "type")) ? LocalDate.MIN : LocalDate.now();
        List<Map.Entry<String, Integer>> ranked = wins(str(params, "gameType"), from, LocalDate.now());
        JsonArray list = new JsonArray();
        JsonObject data = new JsonObject();
        for (int i = 0; i < ranked.size(); i++) {
            if (i < 100) {
                list.add(rankBean(ranked.get(i), i + 1));
            }
            if (ranked.get(i).getKey().equals(caller.userid)) {
                data.add("own", rankBean(ranked.get(i), i + 1));
            }
        }
        data.add("list", list);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** Yesterday's first six, and the first of each day before (往期擂主), newest first. */
    private JsonObject dayRanking(GameServer.Caller caller, JsonObject params) {
        String gameType = str(params, "gameType");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        List<Map.Entry<String, Integer>> ranked = wins(gameType, yesterday, yesterday);
        JsonArray yesterdayList = new JsonArray();
        for (int i = 0; i < ranked.size() && i < 6; i++) {
            yesterdayList.add(rankBean(ranked.get(i), i + 1));
        }
        JsonArray history = new JsonArray();
        LocalDate first = yesterday;
        for (Store.PkResult result : store.pkResults) {
            first = result.gameType.equals(gameType) && result.day.isBefore(first) ? result.day : first;
        }
        for (LocalDate day = yesterday.minusDays(1); !day.isBefore(first); day = day.minusDays(1)) {
            List<Map.Entry<String, Integer>> winners = wins(gameType, day, day);
            if (!winners.isEmpty()) {
                JsonObject bean = rankBean(winners.get(0), 1);
                bean.addProperty("date", day.toString());
                history.add(bean);
            }
        }
        JsonObject data = new JsonObject();
        data.add("yesterdayRankList", yesterdayList);
        data.add("historyRankList", history);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    // ---- friend rooms (好友房) ----

    /** The card and mahjong games (gameGroup "1"), in the GameModel shape. */
    private JsonObject friendGames(GameServer.Caller caller, JsonObject params) {
        JsonArray list = new JsonArray();
        for (Store.GameType game : store.gameTypes) {
            if ("1".equals(game.gameGroup)) {
                JsonObject item = new JsonObject();
                item.addProperty("gameType", game.gameType);
                item.addProperty("gameName", game.gameName);
                item.addProperty("iconPic", game.mainLogo);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("gameList", list);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** The game of the room whose code (its roomid) was entered. */
    private JsonObject roomGameType(GameServer.Caller caller, JsonObject params) {
        Store.Room room = store.rooms.get(str(params, "inviteCode"));
        if (room == null) {
            return error(NO_ROOM, "房间不存在");
        }
        JsonObject reply = ok();
        reply.addProperty("gameType", room.gameType);
        return reply;
    }

    /** action joinroom with preJoin: may the caller sit in that room? (the game itself joins it) */
    private JsonObject coreGame(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        if ("s-createyaoqing".equals(str(params, "action"))) {
            return HomeCommands.createYaoQing(store, caller, params);
        }
        if (!"joinroom".equals(str(params, "action"))) {
            return error(0, "不支持的操作");
        }
        // a friend room by the code typed, a club table by its roomid
        Store.Room room = store.rooms.get(str(params, params.has("inviteCode") ? "inviteCode" : "roomid"));
        if (room == null || !room.gameType.equals(str(params, "gameType"))) {
            return error(NO_ROOM, "房间不存在");
        }
        if (user.gamingRoom != null && !room.roomid.equals(user.gamingRoom.roomid)) {
            return error(IN_ROOM, "您还在其他房间中");
        }
        JsonObject rule = new JsonParser().parse(room.ruleInfo == null ? "{}" : room.ruleInfo).getAsJsonObject();
        // a club table: its members only, not one hung up (挂起); an AA seat costs the club's price
        Store.Club club = room.clubid == null ? null : store.clubs.get(room.clubid);
        if (club != null && !club.members.containsKey(user.userid)) {
            return error(0, "您不是该战队成员");
        }
        if (club != null && "2".equals(club.members.get(user.userid).playState)) {
            return error(0, "您已被挂起，暂时不能游戏");
        }
        if (club != null && "2".equals(str(rule, "roomChargeType")) && user.balance.get("M1") < ClubDataCommands.cost(
                ClubDataCommands.ruleInt(room.ruleInfo, "totalGameNums", 8), ClubDataCommands.ruleInt(room.ruleInfo, "maxMember", 4), 2)) {
            return error(LEDOU_SHORT, "乐豆不足");
        }
        if (!room.userids.contains(user.userid) && rule.has("maxMember")
                && room.userids.size() >= rule.get("maxMember").getAsInt()) {
            return error(0, "房间人数已满");
        }
        // AA rooms (roomChargeType 2) cost each player what the rule says
        if (rule.has("coins") && "2".equals(str(rule, "roomChargeType"))
                && user.balance.get("M1") < rule.get("coins").getAsInt()) {
            return error(LEDOU_SHORT, "乐豆不足");
        }
        return ok();
    }

    // ---- tournaments (比赛) ----

    private JsonObject tournaments(GameServer.Caller caller, JsonObject params) {
        JsonObject map = new JsonObject();
        map.add("1", new JsonArray());
        map.add("2", new JsonArray());
        for (Store.Tournament tournament : store.tournaments) {
            JsonObject item = GSON.toJsonTree(tournament).getAsJsonObject();
            item.remove("players");
            item.addProperty("currPeopleCnt", tournament.players.size());
            map.getAsJsonArray(tournament.arenaType).add(item);
        }
        JsonObject data = new JsonObject();
        data.add("matchArenaMap", map);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** Signs the caller up; the ticket is paid in 金币 (金币赛, 303 when short) or 积分 (积分赛). */
    private JsonObject joinTournament(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        Store.Tournament tournament = null;
        for (Store.Tournament t : store.tournaments) {
            tournament = String.valueOf(t.id).equals(str(params, "arenaid")) ? t : tournament;
        }
        if (tournament == null || !tournament.gameType.equals(str(params, "gameType"))) {
            return error(0, "比赛不存在");
        }
        if (tournament.openStatus == 1) {
            return error(0, "比赛未开放");
        }
        if (user.gamingRoom != null) {
            return error(IN_ROOM, "您还在游戏中");
        }
        boolean coinMatch = "1".equals(tournament.arenaType);
        int held = user.balance.get(coinMatch ? "C1" : "P1");
        if (held < tournament.ticket) {
            if (!coinMatch) {
                return error(0, "积分不足");
            }
            JsonObject data = new JsonObject();
            data.add("autoExchangeInfoWxApp", exchangeInfo(user, tournament.ticket - held));
            JsonObject reply = error(COINS_SHORT, "金币不足");
            reply.add("data", data);
            return reply;
        }
        tournament.players.add(user.userid);
        return ok();
    }

    /** The caller's places, newest first, 20 a page (pageNo from 0). */
    private JsonObject tournamentRecords(GameServer.Caller caller, JsonObject params) {
        List<Store.TournamentRecord> records = new ArrayList<>();
        for (Store.TournamentRecord record : store.tournamentRecords) {
            if (record.userid.equals(caller.userid)) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparing((Store.TournamentRecord r) -> r.time).reversed());
        int pageNo = str(params, "pageNo").isEmpty() ? 0 : Integer.parseInt(str(params, "pageNo"));
        JsonArray list = new JsonArray();
        for (int i = pageNo * RECORD_PAGE_SIZE; i < records.size() && i < (pageNo + 1) * RECORD_PAGE_SIZE; i++) {
            Store.TournamentRecord record = records.get(i);
            Store.Tournament tournament = null;
            for (Store.Tournament t : store.tournaments) {
                tournament = t.id == record.tournamentId ? t : tournament;
            }
            JsonObject item = new JsonObject();
            item.addProperty("rank", record.rank);
            item.addProperty("name", tournament == null ? "" : tournament.name);
            Store.GameType game = tournament == null ? null : store.gameType(tournament.gameType);
            item.addProperty("icon", game == null ? "" : game.mainLogo);
            item.addProperty("award", record.award);
            item.addProperty("time", record.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", RECORD_PAGE_SIZE);
        data.add("tournamentRecordList", list);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    // ---- the cash match (大奖赛) ----

    private JsonObject matchInfo(GameServer.Caller caller, JsonObject params) {
        Store.CashMatch match = store.cashMatches.get(str(params, "activityid"));
        if (match == null) {
            return error(0, "活动不存在");
        }
        Store.User user = store.users.get(caller.userid);
        Integer current = user == null ? null : match.currWins.get(user.userid);
        Integer best = user == null ? null : match.bestWins.get(user.userid);
        JsonObject data = new JsonObject();
        data.addProperty("activityid", match.activityid);
        data.addProperty("activityName", match.activityName);
        data.addProperty("gameType", match.gameType);
        data.addProperty("matchActivityStatus", match.status);
        data.addProperty("prizeTips", "连胜越多，瓜分奖金越多");
        data.addProperty("ticketType", match.ticketType);
        data.addProperty("ticketAmount", String.valueOf(match.ticketAmount));
        data.addProperty("countDownType", match.status == 1 ? 1 : 3);
        data.addProperty("countDownSecond", match.end == null ? 0
                : Math.max(0, Duration.between(LocalDateTime.now(), match.end).getSeconds()));
        data.addProperty("awardNum", String.valueOf(match.awardNum));
        data.addProperty("nextRecord", -1);
        // 1: start a challenge, 3: go on with the streak under way
        data.addProperty("challengeStatus", current == null ? 1 : 3);
        data.addProperty("currWinNum", current == null ? 0 : current);
        data.addProperty("todayBestWinNum", best == null ? -1 : best);
        data.addProperty("todayBestRank", best == null ? 0 : matchPlace(match, user.userid));
        data.add("reviveCardDetailList", new JsonArray());
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private static int matchPlace(Store.CashMatch match, String userid) {
        int place = 1;
        for (int wins : match.bestWins.values()) {
            place += wins > match.bestWins.get(userid) ? 1 : 0;
        }
        return place;
    }

    /** The ticket is checked (303: too few 金币); the streak starts at 0 and the game plays it. */
    private JsonObject startMatch(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        Store.CashMatch match = store.cashMatches.get(str(params, "activityid"));
        if (user == null || match == null) {
            return error(0, "活动不存在");
        }
        if (match.status != 2) {
            return error(0, "比赛暂未开始");
        }
        if (user.gamingRoom != null) {
            return error(IN_ROOM, "您还在游戏中");
        }
        String money = "1".equals(match.ticketType) ? "C1" : "M1";
        if (user.balance.get(money) < match.ticketAmount) {
            return error("C1".equals(money) ? COINS_SHORT : LEDOU_SHORT, "1".equals(match.ticketType) ? "金币不足" : "乐豆不足");
        }
        match.currWins.putIfAbsent(user.userid, 0);
        return ok();
    }

    /** Gives up the streak under way; it counts as the user's result when it is the best. */
    private JsonObject abandonChallenge(GameServer.Caller caller, JsonObject params) {
        for (Store.CashMatch match : store.cashMatches.values()) {
            Integer current = match.currWins.remove(caller.userid);
            if (current != null) {
                match.bestWins.merge(caller.userid, current, Math::max);
            }
        }
        return ok();
    }

    /** The streaks reached, best first, each with how many reached it; the pool goes to those with the best one. */
    private JsonObject matchRanking(GameServer.Caller caller, JsonObject params) {
        Store.CashMatch match = store.cashMatches.get(str(params, "activityid"));
        if (match == null) {
            return error(0, "活动不存在");
        }
        Map<Integer, Integer> people = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (int wins : match.bestWins.values()) {
            people.merge(wins, 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        JsonObject data = new JsonObject();
        int rank = 1;
        for (Map.Entry<Integer, Integer> level : people.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("rank", rank);
            item.addProperty("winNum", level.getKey());
            item.addProperty("peopleNum", level.getValue());
            item.addProperty("canObtainRMB", rank == 1 ? (double) match.awardNum / level.getValue() : 0);
            list.add(item);
            if (level.getKey().equals(match.bestWins.get(caller.userid))) {
                data.add("ownRank", item);
            }
            rank += level.getValue();
        }
        data.addProperty("activityDetailId", match.activityid);
        data.add("rankList", list);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    // ---- web games and the inviter ----

    /** The game a web game invites to (QiPaiGame): its type, name and logo. */
    private JsonObject gameConfig(GameServer.Caller caller, JsonObject params) {
        Store.GameType game = store.gameType(str(params, "gameType"));
        if (game == null) {
            return error(0, "游戏不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("gameType", game.gameType);
        info.addProperty("gameName", game.gameName);
        info.addProperty("iconPic", game.mainLogo);
        JsonObject reply = ok();
        reply.add("game", info);
        return reply;
    }

    /** agetUserResult: the user whose invite code the caller gave, if any. */
    private JsonObject agent(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        JsonObject reply = ok();
        Store.User agent = user.inviter == null ? null : store.users.get(user.inviter);
        if (agent != null) {
            JsonObject info = new JsonObject();
            info.addProperty("userid", agent.userid);
            info.addProperty("nickName", agent.nickName);
            info.addProperty("headPic", agent.headPic);
            reply.add("agetUserResult", info);
        }
        return reply;
    }

    /** GET /smallgame/&lt;gameType&gt;/version.json and /smallgame/&lt;gameType&gt;/&lt;pkgName&gt;: null when there is none. */
    static byte[] smallGameFile(Store store, String path) throws IOException {
        String[] parts = path.split("/", 2);
        Store.SmallGame game;
        synchronized (store) {
            game = store.smallGames.get(parts[0]);
        }
        if (game == null || parts.length < 2) {
            return null;
        }
        String pkgName = game.gameType + "_" + game.version + ".zip";
        if ("version.json".equals(parts[1])) {
            JsonObject version = new JsonObject();
            version.addProperty("version", game.version);
            version.addProperty("pkgName", pkgName);
            version.addProperty("grayTest", "0");
            version.addProperty("grayPkgName", "");
            return version.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (!pkgName.equals(parts[1])) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : game.files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
