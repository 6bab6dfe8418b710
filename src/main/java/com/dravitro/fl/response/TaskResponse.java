/*
 * Models the task-list reply: an overall red-dot flag, the check-in status with its gold, and one
 * mission group per game, each with progress counts, its own red-dot flag and its missions.
 */
package com.dravitro.fl.response;

import java.util.List;

public class TaskResponse extends BaseResponse {

    public Data data;

    public class Data {
        public boolean reddot;  //true 为有红点，false不显示
        public CheckinSignInfo checkinSignInfo;
        public List<GameMissionInfo> gameMissionInfo;
    }

    public class CheckinSignInfo {
        public int status;
        public int gold;

    }

    /**
     * One game's mission group; its reddot field is separate from Data.reddot, so the two flags
     * can hold different values.
     */
    public class GameMissionInfo {
        public String icon;
        public String gamename;
        public int progressnum;
        public int progresscount;
        public List<GameMission> missionlist;
        public boolean reddot;
    }

    public class GameMission {
        public String missionname; //任务描述名称
        public String gametype; //游戏类型
        public int neednum; //需要完成的次数

        /**
         * 0:无需提示
         * 1:  任务变化金币提示
         * 2：显示宝箱，提示领取
         * 3：已完成所有任务
         * <p>
         * 0，1，2可以查询任务
         * 3，只可以查询是否显示红点
         */
        public int status;
        public int coins; //奖励金币
        public int num; //已经完成的局数
        public String missiontype; //任务类型
    }
}
