// Stands in for the game server's club commands: the user's clubs, creating and finding clubs, join
// requests, a club's info and settings, its members and their roles. Each answer comes from the clubs
// in Store and the request's values, in the shape of the app's club response classes.
package gameserver;

import static gameserver.Commands.decode;
import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClubCommands {

    /** Members a page (queryclubmember). */
    private static final int PAGE_SIZE = 20;

    /**
     * Passed on to HomeCommands for the pushes that some commands send.
     */
    private final GameServer server;
    /**
     * Taken from the server once, at construction; every handler reads and mutates it directly.
     */
    private final Store store;

    ClubCommands(GameServer server) {
        this.server = server;
        this.store = server.store;
    }

    /**
     * Binds each command name to a handler. The two mutex-list commands share mutexUserList and
     * are told apart by its boolean. A name already in the table is replaced.
     */
    void register(Map<String, GameServer.Command> table) {
        table.put("querymyclublist", this::queryMyClubList);
        table.put("createclub", this::createClub);
        table.put("queryclubinfo", this::queryClubInfo);
        table.put("queryapplyjoinclub", this::queryApplyJoinClub);
        table.put("applyjoinclub", this::applyJoinClub);
        table.put("operateapplyjoinclub", this::operateApplyJoinClub);
        table.put("searchclub", this::searchClub);
        table.put("queryclubstatus", this::queryClubStatus);
        table.put("dissolveclub", this::dissolveClub);
        table.put("exitclub", this::exitClub);
        table.put("modifyclubinfo", this::modifyClubInfo);
        table.put("queryclubmember", this::queryClubMember);
        table.put("searchclubmember", this::searchClubMember);
        table.put("addclubmember", this::addClubMember);
        table.put("removeclubmember", this::removeClubMember);
        table.put("operateposttype", this::operatePostType);
        table.put("operatepromoter", this::operatePromoter);
        table.put("operateclubuserplaystate", this::operatePlayState);
        table.put("applytransferleader", this::applyTransferLeader);
        table.put("confirmtransferleader", this::confirmTransferLeader);
        table.put("canceltransferleader", this::cancelTransferLeader);
        table.put("querypromoterlist", this::queryPromoterList);
        table.put("addpromoterinfo", this::addPromoterInfo);
        table.put("querymutexuserlist", (caller, params) -> mutexUserList(caller, params, true));
        table.put("querynotmutexuserlist", (caller, params) -> mutexUserList(caller, params, false));
        table.put("addmutexuser", this::addMutexUser);
        table.put("deletemutexuser", this::deleteMutexUser);
    }

    // ---- the user's clubs ----

    /** The clubs the user applied to, owns, is vice-captain of and joined, in four lists. */
    private JsonObject queryMyClubList(GameServer.Caller caller, JsonObject params) {
        // Only a userid that Store knows counts as logged in; several handlers open with this same
        // check.
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        JsonArray applying = new JsonArray();
        JsonArray created = new JsonArray();
        JsonArray viceOf = new JsonArray();
        JsonArray joined = new JsonArray();
        // Each club lands in at most one list. A non-member's club is listed only if he has a
        // pending request; a member's club is sorted by postType, and every post other than "1"
        // and "2" counts as joined.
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
        // These two values are fixed here and do not depend on the user.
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
        // The name is trimmed before the empty and duplicate checks, so " A " clashes with an
        // existing club named "A"; the comparison is exact and case-sensitive.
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
        // The logo is taken only when it is "1" to "12" as written. "01", "13" or an empty value
        // keep whatever logo newClub set.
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
        // Sent along with the role so the client knows whether leader transfer is offered for this
        // club.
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
            // Skips clubs the caller does not manage and, when clubid is given, every other club;
            // clubid "" keeps all managed clubs.
            if (!isManager(club, caller.userid) || (!clubid.isEmpty() && !clubid.equals(club.clubid))) {
                continue;
            }
            // hasClub becomes true if the caller owns any counted club. The get cannot return null
            // here, because isManager passed above.
            hasClub |= "1".equals(club.members.get(caller.userid).postType);
            // The count sums the pending requests: two managed clubs with 3 and 2 requests give
            // applyNum 5, the same as the list's length.
            applyNum += club.applies.size();
            for (String userid : club.applies) {
                list.add(applyJson(club, userid));
            }
        }
        JsonObject reply = ok();
        reply.addProperty("applyNum", applyNum);
        reply.addProperty("hasClub", hasClub);
        // With onlyNum "2" the list is still built but left out of the reply.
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
        // With friendid the request becomes the friend's and the caller is recorded as inviter;
        // the caller was already checked at login above.
        if (!str(params, "friendid").isEmpty()) {
            applicant = str(params, "friendid");
            inviter = caller.userid;
            if (store.users.get(applicant) == null) {
                return error(0, "用户不存在");
            }
        }
        if (club.members.containsKey(applicant)) {
            // The message depends on whether the applicant is the caller himself or an invited
            // friend.
            return error(0, applicant.equals(caller.userid) ? "您已是该战队成员" : "对方已是该战队成员");
        }
        // applies never holds an applicant twice, but applyInfo is overwritten, so a repeated
        // request refreshes its message, time and inviter.
        if (!club.applies.contains(applicant)) {
            club.applies.add(applicant);
        }
        Store.Apply apply = new Store.Apply();
        apply.verifyInfo = decode(str(params, "verifyInfo"));
        apply.applyTime = Store.now();
        apply.inviter = inviter;
        club.applyInfo.put(applicant, apply);
        HomeCommands.pushClubApply(server, club, store.users.get(applicant));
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
        // A request that was already agreed to or refused is gone from applies, so a second answer
        // to it fails here.
        if (!club.applies.contains(applicant)) {
            return error(0, "该申请已处理");
        }
        // Any operateType other than "2" refuses the request. Agreeing fails while the club is at
        // maxMemberNum, and the request then stays pending.
        if ("2".equals(str(params, "operateType"))) {
            if (club.members.size() >= club.maxMemberNum) {
                return error(0, "战队人数已满");
            }
            store.join(club, applicant);
        } else {
            // Refusing drops both the pending entry and its message, time and inviter.
            club.applies.remove(applicant);
            club.applyInfo.remove(applicant);
        }
        return ok();
    }

    /** Clubs whose id is the keyword or whose name holds it (keyWord URL-encoded). */
    private JsonObject searchClub(GameServer.Caller caller, JsonObject params) {
        if (store.users.get(caller.userid) == null) {
            return error(0, "请先登录");
        }
        // The keyword is URL-decoded first and then trimmed, so a keyword that is only encoded
        // spaces is also rejected as empty.
        String keyWord = decode(str(params, "keyWord")).trim();
        if (keyWord.isEmpty()) {
            return error(0, "请输入战队ID或战队名称");
        }
        JsonArray list = new JsonArray();
        for (Store.Club club : store.clubs.values()) {
            // A club matches on its exact id or on any part of its name: the keyword "ab" finds a
            // club named "cab".
            if (club.clubid.equals(keyWord) || club.clubName.contains(keyWord)) {
                JsonObject json = clubJson(club);
                json.addProperty("hasJoin", club.members.containsKey(caller.userid));
                // verifyStatus is only present when the caller has a request pending; otherwise
                // the field is absent.
                if (club.applies.contains(caller.userid)) {
                    json.addProperty("verifyStatus", "0");
                }
                list.add(json);
            }
        }
        JsonObject reply = ok();
        reply.add("searchClubList", list);
        return reply;
    }

    /** The caller's role: postType, "-1" for a dissolved club, "-2" for no longer a member; isPromoter. */
    private JsonObject queryClubStatus(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        Store.Member member = club == null ? null : club.members.get(caller.userid);
        JsonObject reply = ok();
        // A missing club gives "-1" and a club without the caller gives "-2"; isPromoter then
        // falls back to "1", the not-a-partner value that operatePromoter sets.
        reply.addProperty("postType", club == null ? "-1" : member == null ? "-2" : member.postType);
        reply.addProperty("isPromoter", member == null ? "1" : member.isPromoter);
        return reply;
    }

    /** The owner dissolves the club: it is gone, with its members and requests. */
    private JsonObject dissolveClub(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        if (!caller.userid.equals(club.ownerid)) {
            return error(0, "只有队长可以解散战队");
        }
        // Removing the club from the map drops its members, requests and pending transfer too,
        // since all of them are held on the Club object.
        store.clubs.remove(club.clubid);
        return ok();
    }

    /** A member leaves; the owner can't (he dissolves the club or hands it over). */
    private JsonObject exitClub(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null || !club.members.containsKey(caller.userid)) {
            return error(0, "您不是该战队成员");
        }
        // The owner is refused here because leaving would leave the club without an owner.
        if (caller.userid.equals(club.ownerid)) {
            return error(0, "队长不能退出战队");
        }
        leave(club, caller.userid);
        return ok();
    }

    /**
     * A manager changes one setting, named by modifyType: 2 notice (URL-encoded, at most 50
     * characters), 4 yxCreateRoom, 5 textRecordShare, 6 recordToClub, 7 showRoomLimit (0..99),
     * 8 forbidAddFriend, 9 showTopTen, 10 mutexForTwoPlayer ("1" or "2").
     */
    private JsonObject modifyClubInfo(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        if (!isManager(club, caller.userid)) {
            return error(0, "您没有权限");
        }
        // Types "2" and "7" are handled first, because their values are text and a number rather
        // than "1"/"2" switches.
        String type = str(params, "modifyType");
        if ("2".equals(type)) {
            String notice = decode(str(params, "notice"));
            // The length counts UTF-16 chars after decoding: 50 Chinese characters pass, 51 fail.
            if (notice.length() > 50) {
                return error(0, "战队公告不能超过50个字");
            }
            club.notice = notice;
            return ok();
        }
        if ("7".equals(type)) {
            int limit;
            // A missing or non-numeric value becomes -1, so it fails the same range check as
            // "100"; "0" and "99" both pass.
            try {
                limit = Integer.parseInt(str(params, "showRoomLimit"));
            } catch (NumberFormatException e) {
                limit = -1;
            }
            if (limit < 0 || limit > 99) {
                return error(0, "请输入0-99的数字");
            }
            club.showRoomLimit = limit;
            return ok();
        }
        String key;
        // The remaining types are switches. This switch only maps modifyType to a param name (type
        // "9" reads showTopTen), and that param must be "1" or "2"; an unknown type fails before
        // any value is read.
        switch (type) {
            case "4":
                key = "yxCreateRoom";
                break;
            case "5":
                key = "textRecordShare";
                break;
            case "6":
                key = "recordToClub";
                break;
            case "8":
                key = "forbidAddFriend";
                break;
            case "9":
                key = "showTopTen";
                break;
            case "10":
                key = "mutexForTwoPlayer";
                break;
            default:
                return error(0, "不支持的修改类型");
        }
        String value = str(params, key);
        if (!"1".equals(value) && !"2".equals(value)) {
            return error(0, "参数错误");
        }
        // Writes the checked value to the club field with the same name as the param; default is
        // only reached for mutexForTwoPlayer.
        switch (key) {
            case "yxCreateRoom":
                club.yxCreateRoom = value;
                break;
            case "textRecordShare":
                club.textRecordShare = value;
                break;
            case "recordToClub":
                club.recordToClub = value;
                break;
            case "forbidAddFriend":
                club.forbidAddFriend = value;
                break;
            case "showTopTen":
                club.showTopTen = value;
                break;
            default:
                club.mutexForTwoPlayer = value;
                break;
        }
        return ok();
    }

    // ---- members ----

    /**
     * A page (pageNo from 0, PAGE_SIZE a page) of the members: owner, vice-captains, then members.
     * serverSearchMod: the club has more than a page, so searching is the server's (searchclubmember).
     */
    private JsonObject queryClubMember(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null || !club.members.containsKey(caller.userid)) {
            return error(0, "您不是该战队成员");
        }
        int pageNo;
        try {
            // Negative pages are clamped to 0, and a missing or non-numeric pageNo also reads page
            // 0.
            pageNo = Math.max(0, Integer.parseInt(str(params, "pageNo")));
        } catch (NumberFormatException e) {
            pageNo = 0;
        }
        List<Store.Member> members = byRole(club, "");
        JsonArray list = new JsonArray();
        // Page 0 covers indices 0 to 19 and page 1 covers 20 to 39. With 45 members, page 2 lists
        // 5 of them and page 3 lists none, because its start of 60 is past the end of 45.
        for (int i = pageNo * PAGE_SIZE; i < Math.min(members.size(), (pageNo + 1) * PAGE_SIZE); i++) {
            list.add(memberJson(club, members.get(i)));
        }
        JsonObject reply = ok();
        reply.add("clubMemberList", list);
        // True only above one page: exactly 20 members gives false.
        reply.addProperty("serverSearchMod", members.size() > PAGE_SIZE);
        return reply;
    }

    /** The members whose nickname or userid holds the keyword (URL-encoded). */
    private JsonObject searchClubMember(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null || !club.members.containsKey(caller.userid)) {
            return error(0, "您不是该战队成员");
        }
        JsonArray list = new JsonArray();
        // Searches every member, not one page. The keyword is URL-decoded, and an empty keyword
        // lists everyone in role order.
        for (Store.Member member : byRole(club, decode(str(params, "keyword")))) {
            list.add(memberJson(club, member));
        }
        JsonObject reply = ok();
        reply.add("clubMemberList", list);
        return reply;
    }

    /** A manager adds a user (memberUserid) to the club at once. */
    private JsonObject addClubMember(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        if (!isManager(club, caller.userid)) {
            return error(0, "您没有权限");
        }
        String userid = str(params, "memberUserid");
        // The user must exist and be outside the club, and there must be room left under
        // maxMemberNum; store.join does the adding.
        if (store.users.get(userid) == null) {
            return error(0, "用户不存在");
        }
        if (club.members.containsKey(userid)) {
            return error(0, "对方已是该战队成员");
        }
        if (club.members.size() >= club.maxMemberNum) {
            return error(0, "战队人数已满");
        }
        store.join(club, userid);
        return ok();
    }

    /** The owner removes anyone but himself; a vice-captain removes plain members. */
    private JsonObject removeClubMember(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        Store.Member target = club.members.get(str(params, "memberUserid"));
        if (target == null) {
            return error(0, "对方不是该战队成员");
        }
        // Besides rank, outranks refuses acting on oneself, so the owner cannot remove himself
        // here.
        if (!outranks(club, caller.userid, target)) {
            return error(0, "您没有权限");
        }
        leave(club, target.userid);
        return ok();
    }

    /** The owner makes a member vice-captain (postType "2") or back ("20"). */
    private JsonObject operatePostType(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        if (!caller.userid.equals(club.ownerid)) {
            return error(0, "只有队长可以任命副队长");
        }
        Store.Member target = club.members.get(str(params, "memberUserid"));
        String postType = str(params, "postType");
        // The owner's own post cannot be changed, and only "2" or "20" may be set.
        if (target == null || "1".equals(target.postType) || (!"2".equals(postType) && !"20".equals(postType))) {
            return error(0, "参数错误");
        }
        // The vice-captain limit is counted only when promoting someone not already "2", so
        // re-sending "2" for a current vice-captain passes even when the limit is reached.
        if ("2".equals(postType) && !"2".equals(target.postType) && byRole(club, "").stream()
                .filter(m -> "2".equals(m.postType)).count() >= club.maxFzxNum) {
            return error(0, "副队长人数已达上限");
        }
        target.postType = postType;
        // A pending transfer offered to this member is withdrawn when he is demoted, since
        // transfers go only to vice-captains.
        if ("20".equals(postType) && club.transfer != null && club.transfer.toUserid.equals(target.userid)) {
            club.transfer = null;
        }
        return ok();
    }

    /** A manager makes a member a partner (type "2") or not ("1"); a partner's members lose him. */
    private JsonObject operatePromoter(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        Store.Member target = club.members.get(str(params, "memberUserid"));
        // The same rank rule as removal applies: the owner may change anyone else, a vice-captain
        // only plain members.
        if (target == null || !outranks(club, caller.userid, target)) {
            return error(0, "您没有权限");
        }
        // Becoming a partner clears the member's own partner link. Any type other than "2" unmakes
        // him and detaches every member who was under him.
        if ("2".equals(str(params, "type"))) {
            target.isPromoter = "2";
            target.promoter = "";
        } else {
            target.isPromoter = "1";
            for (Store.Member member : club.members.values()) {
                if (target.userid.equals(member.promoter)) {
                    member.promoter = "";
                }
            }
        }
        return ok();
    }

    /** A manager hangs a member up (state "2") or lets him play again ("1"). */
    private JsonObject operatePlayState(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        Store.Member target = club.members.get(str(params, "memberUserid"));
        if (target == null || !outranks(club, caller.userid, target)) {
            return error(0, "您没有权限");
        }
        String state = str(params, "state");
        // Any state other than "1" or "2" is refused, and the member's state is then left as it
        // was.
        if (!"1".equals(state) && !"2".equals(state)) {
            return error(0, "参数错误");
        }
        target.playState = state;
        return ok();
    }

    /** The owner offers the club to a vice-captain (memberuserid), at once (transferType 1) or at transferTime. */
    private JsonObject applyTransferLeader(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        // Only the owner may offer, and only while the club has transferLeaderOpen set.
        if (!caller.userid.equals(club.ownerid) || !club.transferLeaderOpen) {
            return error(0, "您没有权限");
        }
        Store.Member target = club.members.get(str(params, "memberuserid"));
        if (target == null || !"2".equals(target.postType)) {
            return error(0, "只能转交给副队长");
        }
        // Only one offer may be pending; it must be confirmed, refused or cancelled before a new
        // one.
        if (club.transfer != null) {
            return error(0, "已有转交申请等待确认");
        }
        Store.Transfer transfer = new Store.Transfer();
        transfer.toUserid = target.userid;
        // transferType "2" stores the decoded transferTime; any other type leaves the Transfer's
        // default value.
        if ("2".equals(str(params, "transferType"))) {
            transfer.transferTime = decode(str(params, "transferTime"));
        }
        club.transfer = transfer;
        // Push "904" tells the offered vice-captain which club is offered and who offers it.
        HomeCommands.pushChangeOwner(server, "904", target.userid, club,
                store.users.get(caller.userid).nickName + "想将战队【" + club.clubName + "】的队长转交给你");
        return ok();
    }

    /** The vice-captain offered the club takes it (operateType "2": the old owner becomes vice-captain) or refuses ("1"); the old owner hears which (905, 906). */
    private JsonObject confirmTransferLeader(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        // Only the member the offer was made to can answer it.
        if (club.transfer == null || !club.transfer.toUserid.equals(caller.userid)) {
            return error(0, "没有待确认的转交申请");
        }
        String oldOwner = club.ownerid;
        String nickName = store.users.get(caller.userid).nickName;
        // The offer is cleared before either answer is handled, so it can be answered only once.
        club.transfer = null;
        if ("2".equals(str(params, "operateType"))) {
            // The old owner and the new owner swap posts "1" and "2", then ownerid moves; the old
            // owner hears "905".
            club.members.get(oldOwner).postType = "2";
            club.members.get(caller.userid).postType = "1";
            club.ownerid = caller.userid;
            HomeCommands.pushChangeOwner(server, "905", oldOwner, club, nickName + "已成为战队【" + club.clubName + "】的队长");
        } else {
            HomeCommands.pushChangeOwner(server, "906", oldOwner, club, nickName + "拒绝了战队【" + club.clubName + "】的队长转交");
        }
        return ok();
    }

    /**
     * The owner withdraws the pending offer. memberuserid must name the vice-captain the offer was
     * made to, otherwise nothing changes.
     */
    private JsonObject cancelTransferLeader(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        if (!caller.userid.equals(club.ownerid)) {
            return error(0, "您没有权限");
        }
        if (club.transfer == null || !club.transfer.toUserid.equals(str(params, "memberuserid"))) {
            return error(0, "没有待确认的转交申请");
        }
        club.transfer = null;
        return ok();
    }

    // ---- partners (合伙人) and mutex relations (互斥) ----

    /** The club's partners with their member counts; with memberUserid, promoter is that member's partner. */
    private JsonObject queryPromoterList(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null || !club.members.containsKey(caller.userid)) {
            return error(0, "您不是该战队成员");
        }
        JsonArray list = new JsonArray();
        // Lists members whose isPromoter is "2". promoteNum counts members whose promoter is that
        // partner: if three members point at B, B shows 3.
        for (Store.Member partner : club.members.values()) {
            if ("2".equals(partner.isPromoter)) {
                JsonObject json = userJson(partner.userid);
                json.addProperty("promoteNum", club.members.values().stream()
                        .filter(m -> partner.userid.equals(m.promoter)).count());
                list.add(json);
            }
        }
        JsonObject reply = ok();
        reply.add("list", list);
        // promoter is only added when memberUserid names a member of this club.
        Store.Member member = club.members.get(str(params, "memberUserid"));
        if (member != null) {
            reply.addProperty("promoter", member.promoter);
        }
        return reply;
    }

    /** A manager puts a member under a partner (promoterUserid), or under none (""). */
    private JsonObject addPromoterInfo(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null) {
            return error(0, "战队不存在");
        }
        if (!isManager(club, caller.userid)) {
            return error(0, "您没有权限");
        }
        Store.Member member = club.members.get(str(params, "memberUserid"));
        if (member == null) {
            return error(0, "对方不是该战队成员");
        }
        String promoterUserid = str(params, "promoterUserid");
        Store.Member partner = club.members.get(promoterUserid);
        // An empty promoterUserid detaches the member from any partner; a non-empty one must name
        // a member who is a partner.
        if (!promoterUserid.isEmpty() && (partner == null || !"2".equals(partner.isPromoter))) {
            return error(0, "对方不是合伙人");
        }
        // This check comes after the partner check, so it only matters for a member who is a
        // partner himself.
        if (promoterUserid.equals(member.userid)) {
            return error(0, "不能归属于自己");
        }
        member.promoter = promoterUserid;
        return ok();
    }

    /** The members mutually excluded with targetUserid (or, mutex false, the other members). */
    private JsonObject mutexUserList(GameServer.Caller caller, JsonObject params, boolean mutex) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null || !isManager(club, caller.userid)) {
            return error(0, "您没有权限");
        }
        Store.Member target = club.members.get(str(params, "targetUserid"));
        if (target == null) {
            return error(0, "对方不是该战队成员");
        }
        JsonArray list = new JsonArray();
        for (Store.Member member : club.members.values()) {
            // A member is listed when his presence in target's mutex equals the flag: true lists
            // the excluded members, false the rest. The target himself never appears.
            if (member != target && target.mutex.contains(member.userid) == mutex) {
                JsonObject json = userJson(member.userid);
                json.addProperty("namecard", member.namecard);
                json.addProperty("state", member.playState);
                list.add(json);
            }
        }
        // This reply wraps the list in a data object, unlike the other list replies in this class.
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** Excludes targetUserid and each of mutexUserid ("a,b,") from sharing a table, both ways. */
    private JsonObject addMutexUser(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null || !isManager(club, caller.userid)) {
            return error(0, "您没有权限");
        }
        Store.Member target = club.members.get(str(params, "targetUserid"));
        List<Store.Member> others = new ArrayList<>();
        // split drops the trailing empty piece of "a,b,". Empty ids, non-members and the target
        // are skipped, so "a,,x," where x is not a member adds only a.
        for (String userid : str(params, "mutexUserid").split(",")) {
            Store.Member other = club.members.get(userid);
            if (!userid.isEmpty() && other != null && other != target) {
                others.add(other);
            }
        }
        // Fails unless the target is a member and at least one valid other was named.
        if (target == null || others.isEmpty()) {
            return error(0, "请选择互斥成员");
        }
        // Each exclusion is recorded on both members, so either side's list shows it.
        for (Store.Member other : others) {
            target.mutex.add(other.userid);
            other.mutex.add(target.userid);
        }
        return ok();
    }

    /**
     * A manager removes the exclusion between targetUserid and one mutexUserid on both sides; it
     * fails unless the target's own set held the other.
     */
    private JsonObject deleteMutexUser(GameServer.Caller caller, JsonObject params) {
        Store.Club club = store.clubs.get(str(params, "clubid"));
        if (club == null || !isManager(club, caller.userid)) {
            return error(0, "您没有权限");
        }
        Store.Member target = club.members.get(str(params, "targetUserid"));
        Store.Member other = club.members.get(str(params, "mutexUserid"));
        // remove returns false when no such relation exists, which is also reported as an error.
        if (target == null || other == null || !target.mutex.remove(other.userid)) {
            return error(0, "互斥关系不存在");
        }
        other.mutex.remove(target.userid);
        return ok();
    }

    // ---- shapes ----

    /** The ClubInfo shape. */
    private JsonObject clubJson(Store.Club club) {
        // A missing owner yields an empty nickName instead of failing.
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
        // A request with no recorded message, time or inviter is answered with a fresh Apply's
        // default values.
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
        // Always "0", because only requests still pending in applies are listed.
        json.addProperty("verifyStatus", "0");
        return json;
    }

    /** The ClubMemberInfo shape; a vice-captain the owner offered the club to is "1" (waiting), else "2". */
    private JsonObject memberJson(Store.Club club, Store.Member member) {
        JsonObject json = userJson(member.userid);
        json.addProperty("postType", member.postType);
        json.addProperty("isPromoter", member.isPromoter);
        json.addProperty("promoter", member.promoter);
        json.addProperty("playState", member.playState);
        // Only the vice-captain named in the pending transfer is marked as waiting; every other
        // member gets "2" and label "0".
        boolean offered = club.transfer != null && club.transfer.toUserid.equals(member.userid);
        json.addProperty("transferLeaderVerifyStatus", offered ? "1" : "2");
        json.addProperty("transferLeaderVerifyLabel", offered ? "1" : "0");
        return json;
    }

    /** userid, nickName, headPic and sex. */
    private JsonObject userJson(String userid) {
        Store.User user = store.users.get(userid);
        JsonObject json = new JsonObject();
        json.addProperty("userid", userid);
        json.addProperty("nickName", user.nickName);
        json.addProperty("headPic", user.headPic);
        json.addProperty("sex", user.sex);
        return json;
    }

    /** The members whose nickname or userid holds the keyword ("" all), owner first, then vice-captains. */
    private List<Store.Member> byRole(Store.Club club, String keyword) {
        List<Store.Member> members = new ArrayList<>();
        // Three passes give the owner first, then vice-captains, then "20" members, each in the
        // members map's order. A member whose postType is none of these is never listed, and the
        // keyword "" matches everyone.
        for (String postType : new String[]{"1", "2", "20"}) {
            for (Store.Member member : club.members.values()) {
                if (postType.equals(member.postType) && (member.userid.contains(keyword)
                        || store.users.get(member.userid).nickName.contains(keyword))) {
                    members.add(member);
                }
            }
        }
        return members;
    }

    /** The member leaves the club, with what ties others to him. */
    private static void leave(Store.Club club, String userid) {
        // Besides the membership, the leaver is removed from every other member's mutex set,
        // anyone under him as partner is detached, and a transfer offered to him is withdrawn.
        club.members.remove(userid);
        for (Store.Member member : club.members.values()) {
            member.mutex.remove(userid);
            if (userid.equals(member.promoter)) {
                member.promoter = "";
            }
        }
        if (club.transfer != null && club.transfer.toUserid.equals(userid)) {
            club.transfer = null;
        }
    }

    /** The owner acts on anyone else, a vice-captain on plain members. */
    private static boolean outranks(Store.Club club, String userid, Store.Member target) {
        // The owner outranks anyone else and a vice-captain outranks "20" members only; no one
        // outranks himself, and a caller who is not a member outranks no one.
        Store.Member member = club.members.get(userid);
        return member != null && !member.userid.equals(target.userid)
                && ("1".equals(member.postType) || "2".equals(member.postType) && "20".equals(target.postType));
    }

    /** The owner or a vice-captain. */
    static boolean isManager(Store.Club club, String userid) {
        // Accepts a null club and answers false for it, as it does for non-members and plain
        // members.
        Store.Member member = club == null ? null : club.members.get(userid);
        return member != null && ("1".equals(member.postType) || "2".equals(member.postType));
    }
}
