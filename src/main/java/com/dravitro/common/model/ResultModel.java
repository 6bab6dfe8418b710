/*
 * Plain field holders that Gson fills by matching field names to JSON keys for home, ranking and
 * challenge data. None of them declares code or errorMsg, unlike the envelopes in GsonModel, which
 * also has its own nested ResultModel with the same simple name. Lists stay null, and primitives
 * stay 0 or false, when their keys are absent.
 */
package com.dravitro.common.model;

import com.dravitro.module.game.model.ChallengeGame;
import com.dravitro.module.game.model.RankBean;
import com.dravitro.module.home.model.BannerModel;
import com.dravitro.module.home.model.ChallengeModel;
import com.dravitro.module.home.model.GameModel;
import com.dravitro.module.home.model.RankAward;
import com.dravitro.module.home.model.UserRank;

import java.util.List;

public class ResultModel {
    public static class BannerListModel {
        public List<BannerModel> list;
    }

    public static class GameListModel {
        /**
         * GameModel here is the home-module class imported above, not GsonModel.GameModel.
         */
        public List<GameModel> friendGames;
        public List<GameModel> personalGames;
        public List<GameModel> challengeGames;
        public List<String> personalGamesTips;
        public boolean activityFlag;//是否还有活动任务
        public boolean checkinFlag;//当日是否已签到
        public boolean inviteAwardFlag;//是否已领取邀请奖励
        public boolean missionFlag;//是否还有游戏任务
        public boolean timeMissionFlag;//是否还有限时充值游戏任务任务
        public List<RankAward> awards;
        /**
         * Nested JSON object, parsed into the AdStatusModel class below.
         */
        public AdStatusModel adStatusMsg;
        public List<ChallengeModel> leiTaiList;
        // 0:显示全部  1：显示今日闯关和房间列表  2：显示在线厅排行
        public String roomListShowType;

    }

    public static class AdStatusModel {
        // 1:新人_B  每日在线时长曝光未点击
        public int status;
        public String msg;
    }

    public static class UserRankListModel {
        public List<UserRank> userRank;
    }

    public static class MoreGameListModel {
        public List<GameModel> gameList;
    }

    public static class RankDayModel {
        /**
         * Both lists have the same RankBean type, so which list a ranking lands in depends only on
         * its JSON key.
         */
        public List<RankBean> historyRankList;
        public List<RankBean> yesterdayRankList;
    }

    public static class RankTodayModel {
        public List<RankBean> list;
        /**
         * The own entry is separate from list and stays null if the reply omits it.
         */
        public RankBean own;
    }

    public static class RankGameModel {
        public List<ChallengeGame> pkGameList;
    }

    public static class TodayChallengeInfoModel {
        /**
         * An absent key leaves pkNum at 0 and showAwardTips false, so these cases cannot be told
         * apart from real zero or false values.
         */
        public int pkNum;
        public List<RankBean> list;
        public boolean showAwardTips;
    }

    public static class PreJoinChallengeModel {
        public String pkid;//参与挑战赛
        public String userid;//参与挑战赛
    }

}
