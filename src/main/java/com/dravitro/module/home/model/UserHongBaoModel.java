/*
 * Red-packet state for a user: the packet itself, the tips, hongbaoWord and needHongbaoWord texts,
 * a finish string and a money amount.
 */
package com.dravitro.module.home.model;

public class UserHongBaoModel {

    public HongbaoBean hongbao;
    public String tips;
    public String hongbaoWord;
    public String needHongbaoWord;
    public String finish;
    public double money;

    public static class HongbaoBean {

        public static final String TYPE_PK = "game_pk";//快速对战
        public static final String TYPE_GAME_FRIEND = "game_friend";//好友游戏
        public static final String TYPE_RECHARGE = "recharge";//充值
        public static final String TYPE_SHARE = "share";//分享
        public static final String TYPE_NORMAL = "normal";//普通红包

        public double coins;
        public float neednum;
        public String hongbaoid;
        public String name;
        /**
         * Compared against the TYPE_ string constants above. isdouble is an int flag, not a
         * boolean.
         */
        public String hongbaotype;
        public int isdouble;
    }
}
