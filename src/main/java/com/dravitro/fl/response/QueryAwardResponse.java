/*
 * Reply whose data wraps a list of awards, each with a rank, a date, a claim status, an amount, a
 * win count and a code.
 */
package com.dravitro.fl.response;

import java.util.List;

public class QueryAwardResponse extends BaseResponse {
    public Data data;

    public class Data{
        public List<Award> awardList;
    }

    /**
     * amount is a double, so sums over several awards can pick up rounding error.
     */
    public class Award{
        public int rank;
        public String matchDate;
        public String userid;
        public int status;//0-未领取 1-已领取
        public double amount;
        public int winNum;
        public String givenCode;
        /*
            1:实物奖励 2:话费 3:支付宝 4:微信零钱
            5、5折代金券，
         */
    }

}
