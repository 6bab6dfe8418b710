// Stands in for the game server's handlers behind the "me" screens: the name card, the recommended
// cities, the game catalogue, and the records of finished rooms (战绩) with each game's scores and replay.
package gameserver;

import static gameserver.Commands.decode;
import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MyCommands {

    /** Records a page (queryroomrecordlist): the app takes a shorter page as the last. */
    private static final int PAGE_SIZE = 20;
    private static final Gson GSON = new Gson();

    private final GameServer server;
    private final Store store;

    MyCommands(GameServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Map<String, GameServer.Command> table) {
        table.put("querynamecardV2", this::queryNameCard);
        table.put("modifynamecardV2", this::modifyNameCard);
        table.put("queryrecommendcity", this::queryRecommendCity);
        table.put("queryallgametypes", this::queryAllGameTypes);
        table.put("queryroomrecordlist", this::queryRoomRecordList);
        table.put("queryrecorddetail", this::queryRecordDetail);
    }

    // ---- name card ----

    /** The caller's card, or queryUserid's: pictures joined by ",", remarks by "#&#". */
    private JsonObject queryNameCard(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        String userid = str(params, "queryUserid");
        Store.User user = store.users.get(userid.isEmpty() ? caller.userid : userid);
        if (user == null) {
            return error(0, "用户不存在");
        }
        JsonObject reply = ok();
        reply.addProperty("persNameCard", String.join(",", user.nameCards));
        reply.addProperty("persNCRemark", String.join("#&#", user.nameCardRemarks));
        return reply;
    }

    /** Both pictures and both remarks (URL-encoded) at once. */
    private JsonObject modifyNameCard(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        for (int i = 0; i < 2; i++) {
            user.nameCards[i] = str(params, "persNameCard" + (i + 1));
            user.nameCardRemarks[i] = decode(str(params, "persNCRemark" + (i + 1)));
        }
        return ok();
    }

    private JsonObject queryRecommendCity(GameServer.Caller caller, JsonObject params) {
        JsonObject reply = ok();
        reply.add("list", GSON.toJsonTree(store.recommendCities));
        return reply;
    }

    // ---- games and records ----

    /** The games of the asked gameGroup (all without one). */
    private JsonObject queryAllGameTypes(GameServer.Caller caller, JsonObject params) {
        String group = str(params, "gameGroup");
        JsonArray list = new JsonArray();
        for (Store.GameType type : store.gameTypes) {
            if (group.isEmpty() || group.equals(type.gameGroup)) {
                list.add(gameType(type));
            }
        }
        JsonObject reply = ok();
        reply.add("gameTypeList", list);
        return reply;
    }

    /**
     * The rooms queryUserid played that ended today or yesterday (rangeType), in one club if clubid
     * is given, newest first, page pageNo (from 0); gameTypeList names their games.
     */
    private JsonObject queryRoomRecordList(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        String userid = str(params, "queryUserid");
        String clubid = str(params, "clubid");
        LocalDate day = LocalDate.now().minusDays("yesterday".equals(str(params, "rangeType")) ? 1 : 0);
        List<Store.RoomRecord> found = new ArrayList<>();
        for (Store.RoomRecord record : store.roomRecords) {
            if (record.players.contains(userid) && day.equals(record.endTime.toLocalDate())
                    && (clubid.isEmpty() || clubid.equals(record.clubid))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((Store.RoomRecord r) -> r.endTime).reversed());
        int page;
        try {
            page = Integer.parseInt(str(params, "pageNo"));
        } catch (NumberFormatException e) {
            return error(0, "参数错误");
        }
        JsonArray recordList = new JsonArray();
        JsonArray gameTypeList = new JsonArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
            Store.RoomRecord record = found.get(i);
            recordList.add(record(record));
            Store.GameType type = gameType(record.gameType);
            if (type != null && !gameTypeList.contains(gameType(type))) {
                gameTypeList.add(gameType(type));
            }
        }
        JsonObject reply = ok();
        reply.add("recordList", recordList);
        reply.add("gameTypeList", gameTypeList);
        return reply;
    }

    /** Each game of the room: its scores and its replay file's address. */
    private JsonObject queryRecordDetail(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        Store.RoomRecord record = null;
        for (Store.RoomRecord r : store.roomRecords) {
            if (r.roomid.equals(str(params, "roomid"))) {
                record = r;
            }
        }
        if (record == null) {
            return error(0, "战绩不存在");
        }
        JsonArray recordList = new JsonArray();
        for (int i = 0; i < record.games.size(); i++) {
            Store.RoomGame game = record.games.get(i);
            JsonObject bean = new JsonObject();
            bean.addProperty("gameid", String.valueOf(i + 1));
            bean.addProperty("hasBackFile", game.hasBackFile);
            if (game.hasBackFile) {
                bean.addProperty("backFileUrl", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                        + server.httpPort() + "/replay/" + record.roomid + "_" + (i + 1));
            }
            JsonArray scores = new JsonArray();
            for (Map.Entry<String, Integer> score : game.scores.entrySet()) {
                JsonObject user = new JsonObject();
                user.addProperty("userid", score.getKey());
                user.addProperty("score", score.getValue());
                scores.add(user);
            }
            bean.add("userGameInfoList", scores);
            recordList.add(bean);
        }
        JsonObject detail = new JsonObject();
        detail.add("recordList", recordList);
        detail.add("recordUserList", record(record).get("userList"));
        JsonObject reply = ok();
        reply.add("recordDetail", detail);
        return reply;
    }

    /** The Record shape: each player's total is the sum of the games' scores. */
    JsonObject record(Store.RoomRecord record) {
        Store.GameType type = gameType(record.gameType);
        JsonObject json = new JsonObject();
        json.addProperty("roomid", record.roomid);
        json.addProperty("userid", record.userid);
        json.addProperty("gameType", record.gameType);
        json.addProperty("gameName", type == null ? record.gameType : type.gameName);
        json.addProperty("mainLogo", type == null ? "" : type.mainLogo);
        json.addProperty("clubid", record.clubid);
        json.addProperty("ruleInfo", record.ruleInfo);
        json.addProperty("dissolveType", record.dissolveType);
        json.addProperty("createVoteBy", record.createVoteBy);
        json.addProperty("startTime", Store.TIME.format(record.startTime));
        json.addProperty("endTime", Store.TIME.format(record.endTime));
        json.addProperty("totalGameNums", record.games.size());
        JsonArray users = new JsonArray();
        for (String userid : record.players) {
            int total = 0;
            for (Store.RoomGame game : record.games) {
                total += game.scores.getOrDefault(userid, 0);
            }
            Store.User player = store.users.get(userid);
            JsonObject user = new JsonObject();
            user.addProperty("userid", userid);
            user.addProperty("nickName", player == null ? userid : player.nickName);
            user.addProperty("headPic", player == null ? "" : player.headPic);
            user.addProperty("totalScore", String.valueOf(total));
            user.addProperty("cardScore", total);
            user.addProperty("deductScore", 0);
            users.add(user);
        }
        json.add("userList", users);
        return json;
    }

    private Store.GameType gameType(String gameType) {
        for (Store.GameType type : store.gameTypes) {
            if (type.gameType.equals(gameType)) {
                return type;
            }
        }
        return null;
    }

    private static JsonObject gameType(Store.GameType type) {
        JsonObject json = new JsonObject();
        json.addProperty("gameType", type.gameType);
        json.addProperty("gameName", type.gameName);
        json.addProperty("mainLogo", type.mainLogo);
        return json;
    }
}
