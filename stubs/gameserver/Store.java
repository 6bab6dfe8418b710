// Stands in for the game server's data: users, their sessions and balances, kept in memory and
// changed by the commands in Commands.
package gameserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    /** There is no SMS here: the verification code of every phone is this one. */
    public static final String PHONE_CODE = "1234";

    /** The version check: the lowest version still allowed, the newest, and the one under review. */
    public String lowestVersion = "1.4.6";
    public String newestVersion = "1.4.6";
    public String verifyVersion = "";
    /** The newest version's release notes, lines joined by a literal backslash-n as the notes file has them. */
    public String updateInfo = "1.修复已知问题\\n2.优化游戏体验";

    public static class User {
        public String userid;
        public String nickName;
        public String headPic = "";
        public String sex = "1";
        public String phoneNo;
        public String wxOpenId;
        public String sessionid;
        /** "yyyy-MM-dd", null until the profile is filled in. */
        public String birth;
        /** The userid of the user whose invite code this user gave. */
        public String inviter;
        /** "2" until the new-user gift is taken, then "1". */
        public String newUserRegist = "2";
        /** Balance by money key: M1 乐豆, Z1 豆, C1 金币, P1 积分, F1 碎片. */
        public final Map<String, Integer> balance = new LinkedHashMap<>();
        /** The day of the last sign-in (签到), null before the first. */
        public LocalDate signedOn;
        /** Rank awards (娱乐场冲榜奖励) not received yet. */
        public final List<Award> awards = new ArrayList<>();
        /** Users who asked to be this user's friend, with when they asked (seconds). */
        public final Map<String, Long> friendApplies = new LinkedHashMap<>();
        /** The room the user is playing in, named by the login reply so the app goes back to it; null if none. */
        public GamingRoom gamingRoom;
        /** The user's friends (userids), both ways. */
        public final Set<String> friends = new LinkedHashSet<>();
        /** The remark this user gave a friend, by the friend's userid. */
        public final Map<String, String> remarks = new HashMap<>();
        /** The signature (个性签名) shown under the nickname. */
        public String signature = "";
        /** The name card (名片): two pictures' URLs and their two remarks, "" where not set. */
        public final String[] nameCards = {"", ""};
        public final String[] nameCardRemarks = {"", ""};
        /** Days signed in a row (签到), 1..7 up to signedOn; the 7th is the week's gift box. */
        public int signDays;
        /** Game rounds played by game type: the task missions count them. */
        public final Map<String, Integer> rounds = new HashMap<>();
        /** Task missions whose award was received, as "gametype/missiontype". */
        public final Set<String> missionsDone = new LinkedHashSet<>();
        /** Invited users (inviter is this user) whose invite award was received. */
        public final Set<String> inviteAwardsTaken = new LinkedHashSet<>();
        /** "yyyy-MM-dd HH:mm:ss" of the registration. */
        public final String regTime = LocalDateTime.now().format(TIME);
        /** Red-packet money (元) that can be withdrawn. */
        public double hongbaoBalance;
        /** The red packet waiting to be received, null if none. */
        public HongBao hongbao;
        /** The red packet received last, whose task (hongbaotype) pays it once more; null if none. */
        public HongBao hongbaoToDouble;
        /** A red packet doubled and not yet announced, null if none. */
        public HongBao hongbaoDoubled;
        /** The mini games (Store.miniGames keys) the user played lately, latest first; shown on the review build's user cards. */
        public final List<String> recentGames = new ArrayList<>();
        /** Ad videos asked for today (/ad/clickad) and the day they count for. */
        public int adClicks;
        public LocalDate adClicksOn;
    }

    /** A rank award: paramInfo is JSON with rank, gameName and coins (乐豆). */
    public static class Award {
        public int type = 1;
        public String givenCode;
        public String paramInfo;
    }

    public static class GamingRoom {
        public String gameType;
        public String roomid;
        public String serverid;
        /** "3" with gameCategory "2": a web game */
        public String roomType;
        public String gameCategory;
        public String gameAddress;
    }

    public static class Club {
        public String clubid;
        public String clubName;
        public String ownerid;
        /** userids of the join requests not handled yet */
        public final List<String> applies = new ArrayList<>();
        /** The join requests' details (message, time, inviter), by the applicant's userid. */
        public final Map<String, Apply> applyInfo = new HashMap<>();
        /** Members by userid, in joining order: role, partner, hang-up, mutex relations. */
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** Logo number 1..12 (drawables club_logo_orange_N, club_logo_blue_N). */
        public String clubLogo = "1";
        public String notice = "";
        public String createTime;
        public int maxMemberNum = 500;
        /** At most this many vice-captains (副队长). */
        public int maxFzxNum = 5;
        /** Settings (modifyclubinfo): "2" on, "1" off; yxCreateRoom "2" means members may create rooms. */
        public String yxCreateRoom = "2";
        public String forbidAddFriend = "1";
        public String showTopTen = "1";
        public String textRecordShare = "1";
        public String recordToClub = "1";
        public String mutexForTwoPlayer = "1";
        /** The most tables in play the room list shows (0..99). */
        public int showRoomLimit = 20;
        /** Whether the owner may hand the club to a vice-captain. */
        public boolean transferLeaderOpen = true;
        /** The owner's hand-over waiting for the vice-captain's answer, null if none. */
        public Transfer transfer;
    }

    /** An activity the home screen pops up (/act/tips); poptype 1 once, 2 daily, 3 every start. */
    public static class Act {
        public String activityid;
        public String poptype;
        public String popimg;
        public String link;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** wxInfoSession handed out by queryLoginBindStatus_s -> the WeChat account it stands for. */
    public final Map<String, String> wxInfoSessions = new HashMap<>();
    public final Map<String, Club> clubs = new LinkedHashMap<>();
    public final List<Act> acts = new ArrayList<>();
    private int nextUserid = 10001;
    private int nextClubid = 801;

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

    public Club newClub(User owner, String clubName) {
        Club club = new Club();
        club.clubid = String.valueOf(nextClubid++);
        club.clubName = clubName;
        club.ownerid = owner.userid;
        club.createTime = now();
        clubs.put(club.clubid, club);
        join(club, owner.userid).postType = "1";
        return club;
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

    /** The user becomes a member of the club; the join request, if any, is done with. */
    public Member join(Club club, String userid) {
        Member member = new Member();
        member.userid = userid;
        club.members.put(userid, member);
        club.applies.remove(userid);
        club.applyInfo.remove(userid);
        return member;
    }

    /** "yyyy-MM-dd HH:mm:ss", as the server's times read. */
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A club member. */
    public static class Member {
        public String userid;
        /** "1" owner (队长), "2" vice-captain (副队长), "20" member. */
        public String postType = "20";
        /** "2" a partner (合伙人), "1" not. */
        public String isPromoter = "1";
        /** The userid of the partner the member belongs to (归属), "" for none. */
        public String promoter = "";
        /** "2" hung up (挂起: may not play in the club), "1" plays. */
        public String playState = "1";
        /** The member's name card in the club, "" for none. */
        public String namecard = "";
        /** userids of the members this one may not share a table with (互斥). */
        public final Set<String> mutex = new LinkedHashSet<>();        /** When the member joined, "yyyy-MM-dd HH:mm:ss". */
        public String joinTime = now();
    }

    /** A join request. */
    public static class Apply {
        public String verifyInfo = "";
        /** "yyyy-MM-dd HH:mm:ss" */
        public String applyTime;
        /** The userid of the member who invited the applicant, "" when they applied themselves. */
        public String inviter = "";
    }

    /** The owner hands the club to a vice-captain, at once or at a time of day. */
    public static class Transfer {
        public String toUserid;
        /** "yyyy-MM-dd HH:mm:ss", "" for at once. */
        public String transferTime = "";
    }

    /** A message said in the hall chat room (IM group Constant.getHomeIdentify()), as its history keeps it. */
    public static class HallMessage {
        public String from;
        /** seconds */
        public long time;
        public String text;
    }

    /** The hall chat's history, oldest first. */
    public final List<HallMessage> hallMessages = new ArrayList<>();
    /** The quiz questions (题目) the chat's question menu draws from: content, and answers joined by "|". */
    public final List<String[]> questions = new ArrayList<>();
    // ---- club plans and tables (ClubDataCommands) ----

    /** A club's auto-room plan (自动开房方案), planid "1" to "10": floor planid of its tea house. */
    public static class Plan {
        public String clubid;
        public String planid;
        public String planName = "";
        /** The rule JSON (gameType, totalGameNums, maxMember, roomChargeType, ...), URL-encoded as the app sends it. */
        public String rule;
        public boolean top;
    }

    /** The clubs' plans; a deleted plan is gone. */
    public final List<Plan> plans = new ArrayList<>();

    /** An open room at a club table; it starts (starttime) when its seats are full. */
    public static class Room {
        public String roomid;
        public String clubid;
        /** The plan it was opened for (自动开房), null for a room a member opened. */
        public String planid;
        public String gameType;
        /** The rule JSON. */
        public String ruleInfo;
        /** Who opened it: the club's owner for a plan's room. */
        public String creator;
        public int gameNums;
        public String starttime;
        public final List<String> userids = new ArrayList<>();
        public final Set<String> ready = new LinkedHashSet<>();
        /** The scores so far by userid, in a started room. */
        public final Map<String, Integer> scores = new HashMap<>();
    }

    /** The open rooms by roomid. */
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    private int nextRoomid = 100001;

    public Room newRoom(String clubid, String gameType, String ruleInfo, String creator) {
        Room room = new Room();
        room.roomid = String.valueOf(nextRoomid++);
        room.clubid = clubid;
        room.gameType = gameType;
        room.ruleInfo = ruleInfo;
        room.creator = creator;
        rooms.put(room.roomid, room);
        return room;
    }

    /** The games each club chose to play (玩法设置), by clubid; none chosen: all games. */
    public final Map<String, List<String>> clubGameTypes = new HashMap<>();

    /** A club's service contact (领乐豆, queryclubcsinfo): the tips shown and the WeChat id to add. */
    public static class Contact {
        public String tips;
        public String wechat;
    }

    /** The clubs' service contacts by clubid; a club without one shows no 领乐豆 entry. */
    public final Map<String, Contact> clubContacts = new HashMap<>();

    /** A game the server offers (queryallgametypes); gameGroup "1" holds the card and mahjong games. */
    public static class GameType {
        public String gameType;
        public String gameName;
        public String mainLogo = "";
        public String gameGroup = "1";
        /** "1": played in the native engine, "2": a web game (小游戏) */
        public String gameCategory = "1";

        public GameType() {
        }

        public GameType(String gameType, String gameName) {
            this.gameType = gameType;
            this.gameName = gameName;
        }
    }

    /** A finished room (战绩): its players and each game's scores; the totals are their sums. */
    public static class RoomRecord {
        public String roomid;
        public String gameType;
        /** the room's owner */
        public String userid;
        public String clubid;
        /** JSON: roomChargeType, timeoutDeductScore, dissolveDeductScore */
        public String ruleInfo = "{}";
        /** "9": dissolved by a vote, which createVoteBy started */
        public String dissolveType = "";
        public String createVoteBy;
        public LocalDateTime startTime;
        public LocalDateTime endTime;
        public final List<String> players = new ArrayList<>();
        public final List<RoomGame> games = new ArrayList<>();
        /** The club plan the room was opened for (自动开房), null for a room a member opened. */
        public String planid;
        /** What the room cost (乐豆), 0 if it was not charged (未扣费). */
        public int coins;
        /** Points taken off a player at the end (超时/解散扣分), by userid. */
        public final Map<String, Integer> deductScores = new HashMap<>();
        /** The players who timed out. */
        public final Set<String> timeouts = new LinkedHashSet<>();
    }

    /** One game of a room: the score of each player (by userid), and whether a replay file was kept. */
    public static class RoomGame {
        public final Map<String, Integer> scores = new LinkedHashMap<>();
        public boolean hasBackFile = true;
    }

    public final List<GameType> gameTypes = new ArrayList<>();
    public final List<RoomRecord> roomRecords = new ArrayList<>();
    /** The cities the server recommends (queryrecommendcity), each with CityInfo's fields. */
    public final List<Map<String, String>> recommendCities = new ArrayList<>();
    /** How the stand-in writes times. */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A WeChat pay order ("pay"); nothing here pays it. */
    public static class Order {
        public String orderId;
        public String userid;
        public int money;
        public int coins;
        /** "2": room cards, else 乐豆 */
        public String currencyType;
    }

    /** A points-shop item (积分商城); goodsNum is the stock (-1: unlimited), limitNum the most one user may buy (0: no limit). */
    public static class Goods {
        public String goodsid;
        public String goodsName;
        public String goodspic = "";
        public String explain;
        public int price;
        public String goodsType = "1";
        public int goodsNum = -1;
        public int limitNum;
    }

    /** An exchange in the points shop: the phone it tops up, S done, I in progress, F failed. */
    public static class GoodsOrder {
        public String userid;
        public String goodsid;
        public String goodsName;
        public String phoneNum;
        public String orderStatus = "I";
        public String orderTime;
    }

    /** A red packet (口令红包): coins in 元; hongbaotype normal, or the task that doubles it (share, recharge, game_pk, game_friend). */
    public static class HongBao {
        public String hongbaoid;
        public String name;
        public String hongbaotype;
        public double coins;
    }

    /** A red packet received, for the list everyone sees. */
    public static class HongBaoRecord {
        public String userid;
        public String name;
        public String hongbaoid;
        public double amount;
        public String editTime;
    }

    /** Pay orders by orderId. */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** The points shop's goods. */
    public final List<Goods> goods = new ArrayList<>();
    /** Exchanges in the points shop, oldest first. */
    public final List<GoodsOrder> goodsOrders = new ArrayList<>();
    /** Today's red-packet word (口令). */
    public String hongbaoWord = "恭喜发财";
    /** Red packets received, oldest first. */
    public final List<HongBaoRecord> hongbaoRecords = new ArrayList<>();
    /** An ad of the home page's banner (queryads): openmode 1 a web page (url), 2 an app module (model); cityCode "" for every city. */
    public static class Banner {
        public String advtype = "2";
        public String openmode;
        public String img = "";
        public String url;
        public String model;
        public int priority;
        public String title;
        public String cityCode = "";
    }

    /** A line of the home page's marquee (/marquee/query); martype 1 系统, 2 大厅, 3 战队, 4 好友, 5 房间. */
    public static class Marquee {
        public String title;
        public String content;
        public int martype = 1;
    }

    /** A mini game (小游戏) that players invite each other to, by its invite code (邀请码). */
    public static class MiniGame {
        public String gameType;
        public String gameName;
        public String iconPic = "";
        public String backgroudPic = "";
        public String urlPic = "";
        public String gameAddress;
    }

    /** An invite code to a mini game: who made it, for which game. */
    public static class YaoQing {
        public String userid;
        public String gameType;
    }

    public final List<Banner> banners = new ArrayList<>();
    public final List<Marquee> marquees = new ArrayList<>();
    /** The points shop (积分商城) is open (/shop/shopSwitch). */
    public boolean shopOpen;
    /** Coins (金币) an ad video gives, and the videos a user may watch a day. */
    public int adRewardCoins = 50;
    public int adVideosPerDay = 3;
    public final Map<String, MiniGame> miniGames = new LinkedHashMap<>();
    /** Invite code -> the invitation. */
    public final Map<String, YaoQing> yaoQings = new HashMap<>();
    /** The client's stat reports (/stat/common/stat), each with the reporting userid. */
    public final List<Map<String, String>> stats = new ArrayList<>();

    public GameType gameType(String gameType) {
        for (GameType game : gameTypes) {
            if (game.gameType.equals(gameType)) {
                return game;
            }
        }
        return null;
    }

    // ---- the game halls (GameCommands) ----

    /** An arena tier (擂台场次) of a game: the 金币 (C1) a player must hold to sit in, and its base score. */
    public static class Arena {
        public int id;
        public String gameType;
        public String name;
        public int roomLevel = 1;
        public int baseScore;
        public int minLimit;
        public int maxLimit;
        /** 1: closed */
        public int openStatus;
        public int currPeopleCnt;
        public String ruleInfo = "{}";
    }

    public final List<Arena> arenas = new ArrayList<>();
    private int nextArenaid = 1;

    public Arena newArena(String gameType, String name, int baseScore, int minLimit, int maxLimit) {
        Arena arena = new Arena();
        arena.id = nextArenaid++;
        arena.gameType = gameType;
        arena.name = name;
        arena.baseScore = baseScore;
        arena.minLimit = minLimit;
        arena.maxLimit = maxLimit;
        arenas.add(arena);
        return arena;
    }

    /** The games a user won in a game's arenas on a day; the leaderboards count them. */
    public static class PkResult {
        public String userid;
        public String gameType;
        public LocalDate day;
        public int winNum;
    }

    public final List<PkResult> pkResults = new ArrayList<>();

    /** A tournament (锦标赛): arenaType "1" is paid in 金币 (C1, 金币赛), "2" in 积分 (P1, 积分赛). */
    public static class Tournament {
        public int id;
        public String gameType;
        public String gameName;
        public String name;
        public String arenaType = "1";
        public int ticket;
        public String explains = "";
        /** JSON: joinPeopleCnt, bonusBank, bonusType, bonusConf ("1:500|2-3:200") */
        public String ruleInfo = "{}";
        public int openStatus;
        /** userids signed up */
        public final Set<String> players = new LinkedHashSet<>();
    }

    public final List<Tournament> tournaments = new ArrayList<>();

    /** A user's place in a finished tournament; award "" when none. */
    public static class TournamentRecord {
        public String userid;
        public int tournamentId;
        public int rank;
        public String award = "";
        public LocalDateTime time;
    }

    public final List<TournamentRecord> tournamentRecords = new ArrayList<>();

    /** A cash match (大奖赛) running over some days: players go for a streak of wins (连胜); status 1 not started, 2 on, 3 over. */
    public static class CashMatch {
        public String activityid;
        public String activityName;
        public String gameType = "ezhouhh";
        public int status = 2;
        /** "1": the ticket is paid in 金币, "2" in 乐豆 */
        public String ticketType = "1";
        public int ticketAmount;
        /** the prize pool, 元 */
        public int awardNum;
        public LocalDateTime end;
        /** The best streak of each user, by userid. */
        public final Map<String, Integer> bestWins = new LinkedHashMap<>();
        /** The streak each user is on (a challenge under way), by userid. */
        public final Map<String, Integer> currWins = new LinkedHashMap<>();
    }

    public final Map<String, CashMatch> cashMatches = new LinkedHashMap<>();

    /** A web game's package, as its version file names it: files by path, zipped when served. */
    public static class SmallGame {
        public String gameType;
        public String version;
        public final Map<String, String> files = new LinkedHashMap<>();
    }

    public final Map<String, SmallGame> smallGames = new LinkedHashMap<>();

    /** A friend's challenge (约战) in an arena, pushed to the friend as 903; invitedPkid is its pkid. */
    public static class PkInvite {
        public String pkid;
        public String from;
        public String to;
        public Arena arena;
    }

    public final Map<String, PkInvite> pkInvites = new HashMap<>();
}
