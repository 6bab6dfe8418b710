package com.dravitro.module.message.model;

/**
 * 小游戏房间状态（s-queryroomstatus 的 roomStatus），也以 json 存在消息的 customStr 里
 */
public class MiniGameStatus {
    /**
     * 0 已失效，1 准备中，2 游戏中，3 已结束
     */
    private String status;
    /**
     * 2 有胜者
     */
    private String hasWinner;
    private String headpic;
    /**
     * 准备阶段剩余秒数
     */
    private int lefttime;

    public String getStatus() {
        return status;
    }

    public String getHasWinner() {
        return hasWinner;
    }

    public String getHeadpic() {
        return headpic;
    }

    public int getLefttime() {
        return lefttime;
    }
}
