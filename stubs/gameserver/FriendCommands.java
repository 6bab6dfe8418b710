// Stands in for the game server's friend and chat commands: the friend list, finding players and clubs,
// a player's profile and recent games, removing a friend and naming one, a member's name card in a club,
// the chat's quiz questions and mini games, and the hall chat's history (HTTP /im/queryHallMsg). Each
// answer comes from Store and the request's values, in the shape of the app's response classes.
package gameserver;

import static gameserver.Commands.decode;
import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each of the twelve handlers that register puts into the shared command table first looks up the
 * caller's userid in Store.users and returns the "请先登录" error when it is absent. It then reads its
 * request values through Commands.str, which gives "" for a missing or null key, and through
 * decode for URL-encoded text. Finally it reads or changes the shared Store objects in place and
 * answers with Commands.ok or error. Only queryFriendList asks the GameServer, through online,
 * whether a friend is connected.
 */
class FriendCommands {

    /** Friends on a page of queryfriendlist. */
    private static final int FRIEND_PAGE_SIZE = 20;
    private static final Gson GSON = new Gson();

    private final GameServer server;
    private final Store store;

    FriendCommands(GameServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Map<String, GameServer.Command> table) {
        table.put("queryfriendlist", this::queryFriendList);
        table.put("queryuser", this::queryUser);
        table.put("queryrecommenduser", this::queryRecommendUser);
        table.put("queryclubanduser", this::queryClubAndUser);
        table.put("queryprofile", this::queryProfile);
        table.put("queryrecentgame", this::queryRecentGame);
        table.put("frienddelete", this::friendDelete);
        table.put("friendremarkupdate", this::friendRemarkUpdate);
        table.put("operateclubnamecard", this::operateClubNameCard);
        table.put("createquestion", this::createQuestion);
        table.put("querysmallgamelist", this::querySmallGameList);
        table.put("im/queryHallMsg", this::queryHallMsg);
    }

    // ---- friends ----

    /**
     * The user's friends, FRIEND_PAGE_SIZE a page from page 0. With clubid (the club's "add from
     * friends") the keyword filters them and each carries clubStatus: "1" a member, "3" applied, "2" neither.
     */
    private JsonObject queryFriendList(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        Store.Club club = store.clubs.get(str(params, "clubid"));
        String keyword = decode(str(params, "keyword"));
        List<Store.User> found = new ArrayList<>();
        for (String friendid : user.friends) {
            Store.User friend = store.users.get(friendid);
            if (friend != null && matches(friend, keyword)) {
                found.add(friend);
            }
        }
        int page = str(params, "page").isEmpty() ? 0 : Integer.parseInt(str(params, "page"));
        JsonArray friendList = new JsonArray();
        for (int i = page * FRIEND_PAGE_SIZE; i < found.size() && i < (page + 1) * FRIEND_PAGE_SIZE; i++) {
            Store.User friend = found.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("toUser", friend.userid);
            json.addProperty("nickname", friend.nickName);
            json.addProperty("headpic", friend.headPic);
            json.addProperty("sex", friend.sex);
            json.addProperty("birth", friend.birth);
            json.addProperty("remark", user.remarks.getOrDefault(friend.userid, ""));
            // 1 online, 2 in a game, 0 offline
            json.addProperty("status", !server.online(friend.userid) ? 0 : friend.gamingRoom != null ? 2 : 1);
            if (club != null) {
                json.addProperty("clubStatus", club.members.containsKey(friend.userid) ? "1"
                        : club.applies.contains(friend.userid) ? "3" : "2");
            }
            friendList.add(json);
        }
        JsonObject reply = ok();
        reply.add("friendList", friendList);
        return reply;
    }

    /** A player by ID or (part of) nickname; keyword is URL-encoded. */
    private JsonObject queryUser(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        String keyword = decode(str(params, "keyword")).trim();
        JsonArray result = new JsonArray();
        for (Store.User user : store.users.values()) {
            if (!keyword.isEmpty() && matches(user, keyword)) {
                result.add(userJson(user));
            }
        }
        JsonObject reply = ok();
        reply.add("result", result);
        return reply;
    }

    /** Players who are not the user nor the user's friends, pageSize a page from page 0; sex "1"/"2" filters, "0" all. */
    private JsonObject queryRecommendUser(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(caller.userid);
        if (me == null) {
            return error(0, "请先登录");
        }
        String sex = str(params, "sex");
        List<Store.User> found = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (user != me && !me.friends.contains(user.userid) && (!"1".equals(sex) && !"2".equals(sex) || sex.equals(user.sex))) {
                found.add(user);
            }
        }
        int pageSize = Integer.parseInt(str(params, "pageSize"));
        int page = Integer.parseInt(str(params, "page"));
        JsonArray result = new JsonArray();
        for (int i = page * pageSize; i < found.size() && i < (page + 1) * pageSize; i++) {
            result.add(userJson(found.get(i)));
        }
        JsonObject reply = ok();
        reply.add("result", result);
        return reply;
    }

    /** The user's friends and clubs whose ID or name holds the keyword (URL-encoded). */
    private JsonObject queryClubAndUser(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(caller.userid);
        if (me == null) {
            return error(0, "请先登录");
        }
        String keyword = decode(str(params, "keyword")).trim();
        JsonArray userList = new JsonArray();
        for (String friendid : me.friends) {
            Store.User friend = store.users.get(friendid);
            if (friend != null && matches(friend, keyword)) {
                userList.add(userJson(friend));
            }
        }
        JsonArray clubList = new JsonArray();
        for (Store.Club club : store.clubs.values()) {
            if (club.members.containsKey(me.userid) && (club.clubid.equals(keyword) || club.clubName.contains(keyword))) {
                clubList.add(clubJson(club));
            }
        }
        JsonObject reply = ok();
        reply.add("userList", userList);
        reply.add("clubList", clubList);
        return reply;
    }

    /** toUser's profile (with the remark the user gave them) and, with isShowJoinClub "2", the clubs they are in. */
    private JsonObject queryProfile(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(caller.userid);
        if (me == null) {
            return error(0, "请先登录");
        }
        Store.User user = store.users.get(str(params, "toUser"));
        if (user == null) {
            return error(0, "用户不存在");
        }
        JsonObject profile = userJson(user);
        profile.addProperty("remark", me.remarks.getOrDefault(user.userid, ""));
        JsonObject reply = ok();
        reply.add("profile", profile);
        if ("2".equals(str(params, "isShowJoinClub"))) {
            JsonArray clubList = new JsonArray();
            for (Store.Club club : store.clubs.values()) {
                if (club.members.containsKey(user.userid)) {
                    clubList.add(clubJson(club));
                }
            }
            reply.add("clubList", clubList);
        }
        Store.Club inClub = store.clubs.get(str(params, "inClubid"));
        Store.Member member = inClub == null ? null : inClub.members.get(user.userid);
        if (member != null) {
            // the rooms toUser played in that club, and when they last did
            int matchNum = 0;
            LocalDateTime last = null;
            for (Store.RoomRecord record : store.roomRecords) {
                if (inClub.clubid.equals(record.clubid) && record.players.contains(user.userid)) {
                    matchNum++;
                    last = last == null || record.endTime.isAfter(last) ? record.endTime : last;
                }
            }
            JsonObject inClubInfo = new JsonObject();
            inClubInfo.addProperty("joinTime", member.joinTime);
            inClubInfo.addProperty("matchNum", matchNum);
            inClubInfo.addProperty("matchTime", last == null ? "" : last.toLocalDate().toString());
            reply.add("inClubInfo", inClubInfo);
        }
        return reply;
    }

    /** The games toUser played lately (their rooms, latest first), each game once. */
    private JsonObject queryRecentGame(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        String toUser = str(params, "toUser");
        List<Store.RoomRecord> records = new ArrayList<>();
        for (Store.RoomRecord record : store.roomRecords) {
            if (record.players.contains(toUser)) {
                records.add(record);
            }
        }
        records.sort((a, b) -> b.endTime.compareTo(a.endTime));
        JsonArray result = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Store.RoomRecord record : records) {
            for (Store.GameType game : store.gameTypes) {
                if (game.gameType.equals(record.gameType) && !seen.contains(game.gameType)) {
                    seen.add(game.gameType);
                    JsonObject json = new JsonObject();
                    json.addProperty("gameType", game.gameType);
                    json.addProperty("gameName", game.gameName);
                    json.addProperty("mainLogo", game.mainLogo);
                    result.add(json);
                }
            }
        }
        JsonObject reply = ok();
        reply.add("result", result);
        return reply;
    }

    /** Ends the friendship on both sides. */
    private JsonObject friendDelete(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(caller.userid);
        if (me == null) {
            return error(0, "请先登录");
        }
        Store.User friend = store.users.get(str(params, "toUser"));
        if (friend == null || !me.friends.remove(friend.userid)) {
            return error(0, "对方不是你的好友");
        }
        friend.friends.remove(me.userid);
        me.remarks.remove(friend.userid);
        friend.remarks.remove(me.userid);
        return ok();
    }

    /** The remark (URL-encoded) the user gives a friend. */
    private JsonObject friendRemarkUpdate(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(caller.userid);
        if (me == null) {
            return error(0, "请先登录");
        }
        String toUser = str(params, "toUser");
        if (!me.friends.contains(toUser)) {
            return error(0, "对方不是你的好友");
        }
        String remark = decode(str(params, "remark")).trim();
        if (remark.isEmpty()) {
            return error(0, "请输入备注名");
        }
        me.remarks.put(toUser, remark);
        return ok();
    }

    /** A member's name card (URL-encoded) in the club: the member sets their own, a manager anyone's. */
    private JsonObject operateClubNameCard(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        Store.Club club = store.clubs.get(str(params, "clubid"));
        Store.Member member = club == null ? null : club.members.get(str(params, "memberUserid"));
        if (member == null) {
            return error(0, "该玩家不在战队中");
        }
        Store.Member self = club.members.get(caller.userid);
        if (self == null || !self.userid.equals(member.userid) && !"1".equals(self.postType) && !"2".equals(self.postType)) {
            return error(0, "没有权限");
        }
        member.namecard = decode(str(params, "nameCard")).trim();
        return ok();
    }

    // ---- chat ----

    /** A question for the chat's quiz, taken in turn from Store.questions. */
    private JsonObject createQuestion(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        if (store.questions.isEmpty()) {
            return error(0, "暂无题目");
        }
        String[] next = store.questions.remove(0);
        store.questions.add(next);
        JsonObject question = new JsonObject();
        question.addProperty("content", next[0]);
        question.addProperty("answers", next[1]);
        JsonObject reply = ok();
        reply.add("question", question);
        return reply;
    }

    /** The mini games (Store.miniGames) a chat can invite to, each as {game: {...}}. */
    private JsonObject querySmallGameList(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        JsonArray smallGameList = new JsonArray();
        for (Store.MiniGame game : store.miniGames.values()) {
            JsonObject item = new JsonObject();
            item.add("game", GSON.toJsonTree(game));
            smallGameList.add(item);
        }
        JsonObject reply = ok();
        reply.add("smallGameList", smallGameList);
        return reply;
    }

    /** HTTP /im/queryHallMsg: the history of the hall chat room groupId, in the IM's message records. */
    private JsonObject queryHallMsg(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        if (str(params, "groupId").isEmpty()) {
            return error(0, "群组不存在");
        }
        JsonArray userMsgs = new JsonArray();
        for (Store.HallMessage message : store.hallMessages) {
            JsonObject content = new JsonObject();
            content.addProperty("Text", message.text);
            JsonObject body = new JsonObject();
            body.addProperty("MsgType", "TIMTextElem");
            body.add("MsgContent", content);
            JsonArray msgBody = new JsonArray();
            msgBody.add(body);
            JsonObject msg = new JsonObject();
            msg.addProperty("From_Account", message.from);
            msg.addProperty("MsgTimeStamp", String.valueOf(message.time));
            msg.add("MsgBody", msgBody);
            userMsgs.add(msg);
        }
        JsonObject data = new JsonObject();
        data.add("userMsgs", userMsgs);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    // ---- shapes ----

    /** The UserInfo / Profile / FindItem.ResultEntity shape. */
    private static JsonObject userJson(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userid", user.userid);
        json.addProperty("nickName", user.nickName);
        json.addProperty("headPic", user.headPic);
        json.addProperty("sex", user.sex);
        json.addProperty("birth", user.birth);
        json.addProperty("signature", user.signature);
        return json;
    }

    /** The ClubInfo fields a player's club card and the search list show. */
    private JsonObject clubJson(Store.Club club) {
        Store.User owner = store.users.get(club.ownerid);
        JsonObject json = new JsonObject();
        json.addProperty("clubid", club.clubid);
        json.addProperty("clubName", club.clubName);
        json.addProperty("clubLogo", club.clubLogo);
        json.addProperty("userid", club.ownerid);
        json.addProperty("nickName", owner == null ? "" : owner.nickName);
        json.addProperty("memberNum", club.members.size());
        return json;
    }

    /** The user's ID is the keyword, or the nickname holds it; an empty keyword matches all. */
    private static boolean matches(Store.User user, String keyword) {
        return keyword.isEmpty() || user.userid.equals(keyword) || user.nickName.contains(keyword);
    }
}
