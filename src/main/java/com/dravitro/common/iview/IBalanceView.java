/*
 * Callback contract through which a view receives updated balance figures.
 */
package com.dravitro.common.iview;

public interface IBalanceView {
    /**
     * 获取余额
     * @param coins 游戏币
     */
    void onUpdateBalance(int coins,int prize,int diamonds,int points,boolean isFirst,int firstGameCnt);
}
