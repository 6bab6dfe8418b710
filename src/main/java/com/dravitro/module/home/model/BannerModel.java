/*
 * Describes one advertisement and turns a click on it into navigation. The fields are filled
 * through setters, and clickJumpActivity then reads openmode to choose a target. It either opens
 * url in H5WebActivity with title as the page title, or routes through ARouter to a screen picked
 * by model. gametype and gamename sit beside these fields but take no part in the jump.
 */
package com.dravitro.module.home.model;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.module.home.activity.H5WebActivity;

public class BannerModel {
    private String advtype;// 1活动弹窗，2首页banner
    private String openmode; //1网页，2模块
    private String img; //广告地址
    private String url; //网页地址
    private String model; //模块
//    入口类型：1签到、2任务、3排行、4竞标赛、5好友游戏、6个人游戏，7个人活动、8本地赛

    private int priority; //广告页面优先级
    private String title; //标题

    public static final String MODULE_SIGN = "1"; //签到
    public static final String MODULE_TASK = "2"; //任务
    public static final String MODULE_RANK = "3"; //排行
    public static final String MODULE_CHALLENGE = "4"; //竞标赛
    public static final String MODULE_FRIEND_GAME_LIST = "5"; //好友游戏
    public static final String MODULE_PERSONAL_GAME_LIST = "6"; //个人游戏
    public static final String MODULE_PERSONAL_ACT = "7"; //个人活动
    public static final String MODULE_MATCH = "8"; //本地赛

    /**
     * These are the openmode values; clickJumpActivity calls equals on the constant, so a null
     * openmode matches neither and the click does nothing.
     */
    public static final String OPEN_MODEL_WEB = "1";
    public static final String OPEN_MODEL_MODULE = "2";

    /**
     * Not read by clickJumpActivity; reached only through its getter and setter.
     */
    private String gametype;
    private String gamename;

    public String getAdvtype() {
        return advtype;
    }

    public void setAdvtype(String advtype) {
        this.advtype = advtype;
    }

    public String getOpenmode() {
        return openmode;
    }

    public void setOpenmode(String openmode) {
        this.openmode = openmode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 点击Banner进行跳转
     */
    public void clickJumpActivity(Activity activity) {
        // For example, openmode "1" opens the web page at url, while openmode "2" with model "3"
        // opens the rank screen.
        if (OPEN_MODEL_WEB.equals(openmode)) {
            H5WebActivity.startActivity(activity,title,url);
        } else if (OPEN_MODEL_MODULE.equals(openmode)) {
            // A switch on a String throws NullPointerException when model is null, so model must
            // be set whenever openmode is "2"; values with no case navigate nowhere.
            switch (model) {
                case MODULE_SIGN://签到
                    ARouter.getInstance().build("/task/signin").navigation();
                    break;
                case MODULE_TASK://任务
                    ARouter.getInstance().build("/task/task").navigation();
                    break;
                case MODULE_RANK://排行
                    // Passes rankDateType=today as a query parameter along with the route.
                    Uri uri = Uri.parse("/game/gameRank?rankDateType=today");
                    ARouter.getInstance().build(uri).navigation();
                    break;
                case MODULE_CHALLENGE://挑战
                    // This route goes through Uri.parse, unlike most neighbouring cases, which
                    // pass the path string directly.
                    ARouter.getInstance().build(Uri.parse("/game/entertainmentGame")).navigation();
                    break;
                case MODULE_FRIEND_GAME_LIST://好友游戏列表
                    ARouter.getInstance().build("/game/friendGame").navigation();
                    break;
                case MODULE_PERSONAL_ACT://个人活动
                    ARouter.getInstance().build("/activity/actList").navigation();
                    break;
                case MODULE_MATCH:
                    ARouter.getInstance().build("/match/matchGame").navigation();
                    break;
            }
        }
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }
}
