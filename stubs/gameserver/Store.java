// Stands in for the game server's data: users, their sessions and balances, kept in memory and
// changed by the commands in Commands.
package gameserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** There is no SMS here: the verification code of every phone is this one. */
    public static final String PHONE_CODE = "1234";

    public static class User {
        public String userid;
        public String nickName;
        public String headPic = "";
        public String sex = "1";
        public String phoneNo;
        public String wxOpenId;
        public String sessionid;
        /** "2" until the new-user gift is taken, then "1". */
        public String newUserRegist = "2";
        /** Balance by money key: M1 乐豆, Z1 豆, C1 金币, P1 积分, F1 碎片. */
        public final Map<String, Integer> balance = new LinkedHashMap<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** wxInfoSession handed out by queryLoginBindStatus_s -> the WeChat account it stands for. */
    public final Map<String, String> wxInfoSessions = new HashMap<>();
    private int nextUserid = 10001;

    public User newUser() {
        User user = new User();
        user.userid = String.valueOf(nextUserid++);
        user.nickName = "玩家" + user.userid;
        user.balance.put("M1", 1000);
        user.balance.put("Z1", 0);
        user.balance.put("C1", 0);
        user.balance.put("P1", 0);
        user.balance.put("F1", 0);
        users.put(user.userid, user);
        return user;
    }

    public User userByPhone(String phoneNo) {
        for (User user : users.values()) {
            if (phoneNo.equals(user.phoneNo)) {
                return user;
            }
        }
        return null;
    }

    public User userByWxOpenId(String openId) {
        for (User user : users.values()) {
            if (openId.equals(user.wxOpenId)) {
                return user;
            }
        }
        return null;
    }

    public String newSession(User user) {
        user.sessionid = UUID.randomUUID().toString().replace("-", "");
        return user.sessionid;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
