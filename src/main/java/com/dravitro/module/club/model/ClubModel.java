/*
 * Plain data shapes for a club's table query and table join, held as public fields with no logic.
 * The query result nests a rule detail, a list of seat details, room counts, game names and an
 * inner message holder.
 */
package com.dravitro.module.club.model;

import com.dravitro.common.model.GsonModel;

import java.util.List;

public class ClubModel {

    public static class QueryTHTableModel extends GsonModel.BaseModel{

        /**
         * Int sentinel that matches an entry of floorList; floor itself is a String, so comparing
         * it to this needs a conversion.
         */
        public static final int FLOOR_DATING = -1;//大厅调

        public String floor; //当前楼层
        public List<Integer> floorList;//楼层列表(楼层从1开始);大厅调，楼层为-1
        public ClubRuleDetail clubRuleDetail;
        //没有游戏中，就不会有返回
        public List<ClubSeatDetail> clubSeatList;

        public int allRoomCount;//开房数量
        public int gamingRoomCount;//游戏中房间数量

        //当前游戏类型
        public List<String> gameNames;

        /**
         * UserLdRcMsgs is a non-static inner class, so building one directly needs an enclosing
         * QueryTHTableModel instance.
         */
        public UserLdRcMsgs userLdRcMsgs;

        //use to show the ui when guide member rect
        public class UserLdRcMsgs{
            /**
             * 提示类型（有两种状态：1-创房提示语，2-创建完房间提示语）
             * */
            public String msgType;
            public String msgAutoCreRoom;//动态规则自动创建房间信息提示
            public String msgMyself;//动态规则自己创建满三需要调整信息提示
        }
    }

    public static class THDatingInfo{
    }


    public static class JoinTHTableModel extends GsonModel.BaseModel{

        public String roomid;
        public String gameType;

    }
}
