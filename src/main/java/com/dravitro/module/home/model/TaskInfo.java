package com.dravitro.module.home.model;

/**
 * Level0 is a group header row and Level1 is a task row within that group.
 */
public class TaskInfo {
    public static class Level0{
        public String title;//列表的名称
        public String gameLogo;//列表的图标（从整体信息中获取，title对应，一条数据用一个logo）
        public int finishMissionCnt;//子列表完成的任务数
        public int totalMissionCnt;//子列表总任务数
    }
    public static class Level1{
        public String logo;//图标
        public String title;//标题
        public int allCnt;//任务总数
        public int finishedCnt;//完成数
        public int prize;//奖励乐豆
        /**
         * state is a raw int with no named values here.
         */
        public int state;//状态
    }
}
