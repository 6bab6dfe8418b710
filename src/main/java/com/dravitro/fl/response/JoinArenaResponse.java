/*
 * Reply to joining the arena, where Data carries the user's own coins, the minimum limit, a game
 * category label and auto-exchange info.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.model.AutoExchangeInfo;

/**
 * 加入金牌竞技场响应
 */
public class JoinArenaResponse extends BaseResponse {

    /**
     * 网络返回实体
     */
    public Data data;

    public class Data {
        public int ownCoins; // 自己的奖券
        public int minLimit;
        public String gameCategory; // 标签游戏名
        public AutoExchangeInfo autoExchangeInfoWxApp;
    }

}
