// Stands in for the game server's side of the IM: what the real game server keeps in step on the IM's
// servers, asked here by the IM stand-in (stubs/com/tencent, over HTTP "/im/<cmd>"). The users' profiles
// (nickname, face, and the remark the asking user gave them), the friendships and friend requests (the
// same ones queryfriendlist, friendadd and frienddelete use) and each club's group (its name and
// members). "user" is the IM's logged-in user. Each answer comes from Store and the request's values.
package gameserver;

import static gameserver.Commands.error;
import static gameserver.Commands.ok;
import static gameserver.Commands.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ImCommands {

    private final Store store;

    ImCommands(GameServer server) {
        this.store = server.store;
    }

    void register(Map<String, GameServer.Command> table) {
        table.put("im/profiles", this::profiles);
        table.put("im/friends", this::friends);
        table.put("im/friendRequests", this::friendRequests);
        table.put("im/addFriend", this::addFriend);
        table.put("im/answerFriend", this::answerFriend);
        table.put("im/groups", this::groups);
    }

    /** The profiles of ids, as user sees them; an id the server does not know has its identifier only. */
    private JsonObject profiles(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(str(params, "user"));
        JsonArray profiles = new JsonArray();
        for (JsonElement id : params.getAsJsonArray("ids")) {
            profiles.add(profile(me, id.getAsString()));
        }
        JsonObject reply = ok();
        reply.add("profiles", profiles);
        return reply;
    }

    private JsonObject friends(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(str(params, "user"));
        if (me == null) {
            return error(0, "用户不存在");
        }
        JsonArray profiles = new JsonArray();
        for (String friend : me.friends) {
            profiles.add(profile(me, friend));
        }
        JsonObject reply = ok();
        reply.add("profiles", profiles);
        return reply;
    }

    /** The requests user has received (incoming) and made, each with when it was made (seconds). */
    private JsonObject friendRequests(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(str(params, "user"));
        if (me == null) {
            return error(0, "用户不存在");
        }
        JsonArray requests = new JsonArray();
        for (Map.Entry<String, Long> apply : me.friendApplies.entrySet()) {
            requests.add(request(me, apply.getKey(), apply.getValue(), true));
        }
        for (Store.User other : store.users.values()) {
            Long time = other.friendApplies.get(me.userid);
            if (time != null) {
                requests.add(request(me, other.userid, time, false));
            }
        }
        JsonObject reply = ok();
        reply.add("requests", requests);
        return reply;
    }

    /** user asks to: "friend" true if they already are. */
    private JsonObject addFriend(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(str(params, "user"));
        Store.User to = store.users.get(str(params, "to"));
        if (me == null || to == null || me == to) {
            return error(0, "用户不存在");
        }
        JsonObject reply = ok();
        reply.addProperty("friend", me.friends.contains(to.userid));
        if (!me.friends.contains(to.userid)) {
            to.friendApplies.put(me.userid, System.currentTimeMillis() / 1000);
        }
        return reply;
    }

    /** user answers to's request, agree "1" or not: the requests between the two are gone; "added" if they became friends. */
    private JsonObject answerFriend(GameServer.Caller caller, JsonObject params) {
        Store.User me = store.users.get(str(params, "user"));
        Store.User to = store.users.get(str(params, "to"));
        if (me == null || to == null) {
            return error(0, "用户不存在");
        }
        me.friendApplies.remove(to.userid);
        to.friendApplies.remove(me.userid);
        boolean added = "1".equals(str(params, "agree")) && me.friends.add(to.userid);
        if (added) {
            to.friends.add(me.userid);
        }
        JsonObject reply = ok();
        reply.addProperty("added", added);
        return reply;
    }

    /** The club groupId's group, or the groups of the clubs user is in: name and members with their roles. */
    private JsonObject groups(GameServer.Caller caller, JsonObject params) {
        JsonArray groups = new JsonArray();
        for (Store.Club club : store.clubs.values()) {
            if (club.clubid.equals(str(params, "groupId")) || club.members.containsKey(str(params, "user"))) {
                JsonObject group = new JsonObject();
                group.addProperty("groupId", club.clubid);
                group.addProperty("groupName", club.clubName);
                JsonObject members = new JsonObject();
                for (Store.Member member : club.members.values()) {
                    members.addProperty(member.userid, "1".equals(member.postType) ? "Owner" : "2".equals(member.postType) ? "Admin" : "Normal");
                }
                group.add("members", members);
                groups.add(group);
            }
        }
        JsonObject reply = ok();
        reply.add("groups", groups);
        return reply;
    }

    private JsonObject profile(Store.User me, String userid) {
        Store.User user = store.users.get(userid);
        JsonObject profile = new JsonObject();
        profile.addProperty("identifier", userid);
        if (user != null) {
            profile.addProperty("nickName", user.nickName);
            profile.addProperty("faceUrl", user.headPic);
            profile.addProperty("remark", me == null ? "" : me.remarks.getOrDefault(userid, ""));
        }
        return profile;
    }

    private JsonObject request(Store.User me, String userid, long time, boolean incoming) {
        JsonObject request = profile(me, userid);
        request.addProperty("addTime", time);
        request.addProperty("incoming", incoming);
        return request;
    }
}
