/*
 * Maps a balance reply through Gson SerializedName keys; balanceMap is a JSON object and only its
 * "M1" key has a field, so Gson ignores any other keys inside it.
 */
package com.dravitro.fl.response.model;

import com.google.gson.annotations.SerializedName;

public class BalanceBean {


    /**
     * code : 0
     * balanceMap : {"M1":{"value":3000,"moneyName":"金币"}}
     * errorMsg : null
     */

    @SerializedName("code")
    public int code;
    /**
     * Gson leaves this null when the reply has no balanceMap, and M1 is null when that key is
     * absent, so both levels need a null check before value is read.
     */
    @SerializedName("balanceMap")
    public BalanceMapEntity balanceMap;
    @SerializedName("errorMsg")
    public String errorMsg;

    public static class BalanceMapEntity {
        /**
         * M1 : {"value":3000,"moneyName":"金币"}
         */

        @SerializedName("M1")
        public M1Entity M1;

        public static class M1Entity {
            /**
             * value : 3000
             * moneyName : 金币
             */

            @SerializedName("value")
            public int value;
            @SerializedName("moneyName")
            public String moneyName;
        }
    }
}
