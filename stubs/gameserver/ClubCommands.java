// Stands in for the game server's club commands: the user's clubs, creating and finding clubs, join
// requests, a club's info and settings, its members and their roles. Each answer comes from the clubs
// in Store and the request's values, in the shape of the app's club response classes.
package gameserver;

import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClubCommands {

    private final Store store;

    ClubCommands(GameServer server) {
        this.store = server.store;
    }

    void register(Map<String, GameServer.Command> table) {
        table.put("querymyclublist", this::queryMyClubList);
        table.put("createclub", this::createClub);
        table.put("queryclubinfo", this::queryClubInfo);
        table.put("queryapplyjoinclub", this::queryApplyJoinClub);
        table.put("applyjoinclub", this::applyJoinClub);
        table.put("operateapplyjoinclub", this::operateApplyJoinClub);
    }

    // ---- the user's clubs ----

    /** The clubs the user applied to, owns, is vice-captain of and joined, in four lists. */
    private JsonObject queryMyClubList(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        JsonArray applying = new JsonArray();
        JsonArray created = new JsonArray();
        JsonArray viceOf = new JsonArray();
        JsonArray joined = new JsonArray();
        for (Store.Club club : store.clubs.values()) {
            Store.Member member = club.members.get(caller.userid);
            if (member == null) {
                if (club.applies.contains(caller.userid)) {
                    applying.add(clubJson(club));
                }
            } else if ("1".equals(member.postType)) {
                created.add(clubJson(club));
            } else if ("2".equals(member.postType)) {
                viceOf.add(clubJson(club));
            } else {
                joined.add(clubJson(club));
            }
        }
        JsonObject reply = ok();
        reply.add("applyClublist", applying);
        reply.add("createClublist", created);
        reply.add("fuZhuXiClubList", viceOf);
        reply.add("joinClublist", joined);
        reply.addProperty("firstJoinClub", "N");
        reply.addProperty("coins", 0);
        return reply;
    }

    /** clubName and clubLogo (1..12); the creator becomes the owner. */
    private JsonObject createClub(GameServer.Caller caller, JsonObject params) {
        Store.User user = store.users.get(caller.userid);
        if (user == null) {
            return error(0, "请先登录");
        }
        String clubName = str(params, "clubName").trim();
        if (clubName.isEmpty()) {
            return error(0, "战队名称不能为空");
        }
        for (Store.Club club : store.clubs.values()) {
            if (club.clubName.equals(clubName)) {
                return error(0, "战队名称已存在");
            }
        }
        Store.Club club = store.newClub(user, clubName);
        if (str(params, "clubLogo").matches("[1-9]|1[0-2]")) {
            club.clubLogo = str(params, "clubLogo");
        }
        JsonObject reply = ok();
        reply.addProperty("clubid", club.clubid);
        return reply;
    }

    /** The club and the caller's role in it; members only. */
    private JsonObject queryClubInfo(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        Store.Member member = club.members.get(caller.userid);
        if (member == null) {
            return error(0, "您不是该战队成员");
        }
        JsonObject reply = ok();
        reply.add("club", clubJson(club));
        reply.addProperty("postType", member.postType);
        reply.addProperty("transferLeaderOpen", club.transferLeaderOpen);
        return reply;
    }

    // ---- join requests ----

    /**
     * The join requests in the clubs the user manages, in one club (clubid) or in all (clubid "");
     * onlyNum "2" answers the count alone.
     */
    private JsonObject queryApplyJoinClub(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        String clubid = str(params, "clubid");
        JsonArray list = new JsonArray();
        int applyNum = 0;
        boolean hasClub = false;
        for (Store.Club club : store.clubs.values()) {
            if (!isManager(club, caller.userid) || (!clubid.isEmpty() && !clubid.equals(club.clubid))) {
                continue;
            }
            hasClub |= "1".equals(club.members.get(caller.userid).postType);
            applyNum += club.applies.size();
            for (String userid : club.applies) {
                list.add(applyJson(club, userid));
            }
        }
        JsonObject reply = ok();
        reply.addProperty("applyNum", applyNum);
        reply.addProperty("hasClub", hasClub);
        if (!"2".equals(str(params, "onlyNum"))) {
            reply.add("clubapplylist", list);
        }
        return reply;
    }

    /**
     * The caller asks to join the club with a message (verifyInfo, URL-encoded), or, with friendid,
     * invites that friend: the request is then the friend's, with the caller as inviter.
     */
    private JsonObject applyJoinClub(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        String applicant = caller.userid;
        String inviter = "";
        if (!str(params, "friendid").isEmpty()) {
            applicant = str(params, "friendid");
            inviter = caller.userid;
            if (store.users.get(applicant) == null) {
                return error(0, "用户不存在");
            }
        }
        if (club.members.containsKey(applicant)) {
            return error(0, applicant.equals(caller.userid) ? "您已是该战队成员" : "对方已是该战队成员");
        }
        if (!club.applies.contains(applicant)) {
            club.applies.add(applicant);
        }
        Store.Apply apply = new Store.Apply();
        apply.verifyInfo = decode(str(params, "verifyInfo"));
        apply.applyTime = Store.now();
        apply.inviter = inviter;
        club.applyInfo.put(applicant, apply);
        return ok();
    }

    /** A manager agrees to (operateType "2") or refuses ("1") applyUserid's request. */
    private JsonObject operateApplyJoinClub(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        if (!isManager(club, caller.userid)) {
            return error(0, "您没有权限");
        }
        String applicant = str(params, "applyUserid");
        if (!club.applies.contains(applicant)) {
            return error(0, "该申请已处理");
        }
        if ("2".equals(str(params, "operateType"))) {
            if (club.members.size() >= club.maxMemberNum) {
                return error(0, "战队人数已满");
            }
            store.join(club, applicant);
        } else {
            club.applies.remove(applicant);
            club.applyInfo.remove(applicant);
        }
        return ok();
    }

    // ---- shapes ----

    /** The ClubInfo shape. */
    private JsonObject clubJson(Store.Club club) {
        Store.User owner = store.users.get(club.ownerid);
        JsonObject json = new JsonObject();
        json.addProperty("clubid", club.clubid);
        json.addProperty("clubName", club.clubName);
        json.addProperty("clubLogo", club.clubLogo);
        json.addProperty("userid", club.ownerid);
        json.addProperty("nickName", owner == null ? "" : owner.nickName);
        json.addProperty("notice", club.notice);
        json.addProperty("memberNum", club.members.size());
        json.addProperty("maxMemberNum", club.maxMemberNum);
        json.addProperty("maxFzxNum", club.maxFzxNum);
        json.addProperty("createTime", club.createTime);
        json.addProperty("yxCreateRoom", club.yxCreateRoom);
        json.addProperty("forbidAddFriend", club.forbidAddFriend);
        json.addProperty("showTopTen", club.showTopTen);
        json.addProperty("textRecordShare", club.textRecordShare);
        json.addProperty("recordToClub", club.recordToClub);
        json.addProperty("mutexForTwoPlayer", club.mutexForTwoPlayer);
        json.addProperty("showRoomLimit", club.showRoomLimit);
        return json;
    }

    /** The ClubApplyInfo shape; verifyStatus "0" is waiting. */
    private JsonObject applyJson(Store.Club club, String userid) {
        Store.User user = store.users.get(userid);
        Store.Apply apply = club.applyInfo.getOrDefault(userid, new Store.Apply());
        JsonObject json = new JsonObject();
        json.addProperty("clubid", club.clubid);
        json.addProperty("clubName", club.clubName);
        json.addProperty("clubLogo", club.clubLogo);
        json.addProperty("userid", userid);
        json.addProperty("nickName", user.nickName);
        json.addProperty("headPic", user.headPic);
        json.addProperty("sex", user.sex);
        json.addProperty("birth", user.birth);
        json.addProperty("verifyInfo", apply.verifyInfo);
        json.addProperty("applyTime", apply.applyTime);
        json.addProperty("inviter", apply.inviter);
        json.addProperty("verifyStatus", "0");
        return json;
    }

    /** The owner or a vice-captain. */
    private static boolean isManager(Store.Club club, String userid) {
        Store.Member member = club.members.get(userid);
        return member != null && ("1".equals(member.postType) || "2".equals(member.postType));
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
