/*
 * Reply describing the user's match state in one Data block: status and countdown codes, current
 * and best rank and wins, ticket counts, and revive and reset card counts. Nested blocks hold an
 * award summary, the previous night's result and a list of tip strings. Several fields are int
 * codes whose meanings are listed beside them; others that look numeric, such as ticketAmount and
 * awardNum, are strings and need parsing before any arithmetic.
 */
package com.dravitro.fl.response;

import java.util.List;

public class QueryMatchInfoResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String prizeType;
        public String bannerUrl;
        /**
         * The {0} in the text for code 5 is a placeholder for a number.
         */
        public int matchActivityStatus; //赛事状态 1-未开始  2-正在火热进行中  3-sorry，该赛事已结束  4-对不起, 请下次早点!  5-还差{0}人，开赛!  6-赔率匹配中
        public double canObtainRMB;
        public double nextCanObtainRMB;
        public int currRank;
        public int currWinNum;
        public String activityName;
        public String activityid;
        public int countDownType; //==1表示开赛倒计时  2-报名倒计时  3-领奖倒计时
        public String roundid;
        public String gameType;
        public int currTotalNumOfRound; //共{0}局
        public int currNumOfRound;//正在进行第{0}局
        /**
         * Values run from -1 to 2, so the field must stay signed; 0 means the rank did not change.
         */
        public int nextRecord;  // --1-排名升高 0-排名持平  1-排名降低 2-首次上榜
        public int todayBestRank;
        public int todayBestWinNum;
        public String ticketType; //门票类型 1:门票较少的提示 2:门票较多的提示
        public String ticketAmount; //门票数量

        public String prizeTips;
        /**
         * Counted in seconds and held as a long; multiply by 1000 before passing it to millisecond
         * timers.
         */
        public long countDownSecond; // 倒计时时间，秒
        public List<Tip> reviveCardDetailList;
        /**
         * A string, not a boolean, so test it as text.
         */
        public String canRevive; // 是否可以复活
        public int reviveCardNum; // 复活卡数量
        public int againCardNum; // 重置卡数量
        public int challengeStatus; // 1-继续挑战  2-免费通关  3-无复活

        public AwardConclusion awardConclusion; // 战果
        public String awardNum; // 结算的奖券数量
        public String ruleUrl; // 赛事规则H5链接
        public PreAwardResultInfo preAwardResultInfo; // 前一晚上战报数据

        /**
         * Nested inside Data, so an instance needs an enclosing Data object.
         */
        @SuppressWarnings("unused")
        public class AwardConclusion {
            public int totalNum;
            public double totalRMB;
            public double maxRMB;
            public String maxDay;
            public int totalAwardNum;
            public int maxWinNum;
            public int exceedPercent; // 超过百分比
        }

        public class PreAwardResultInfo {
            public String userid; // 获取用户的数据
            public int maxWinNum;
            public int rank;
            public String activityid;
            public String matchDate;
            public double canObtainRMB;
            public String title;
            public int awardRankId;

        }
        public class Tip {
            public String tip;
        }

    }
}
