/*
 * Holds a list of activity pop-ups; each one carries an id, link, channel flag and image, plus a
 * poptype string compared against the three POPTYPE constants.
 */
package com.dravitro.module.home.model;

import java.util.List;

public class ActPopListModel {
    public List<ActPopModel> tipList;

    public static class ActPopModel {
        public String activityid;
        public String link;
        public String ischannel;
        public String poptype;
        public String popimg;

        public static final String POPTYPE_ONESHOT = "1"; //玩家点击「X」后，不再弹出【长期有效】
        public static final String POPTYPE_EVERYDAY = "2"; //每天第一次登录游戏时，弹出一次【长期有效】
        public static final String POPTYPE_EVERYTIME = "3"; //每次登录游戏时都弹出【非限时活动】（非限时的其他类型活动）
    }
}
