/*
 * Reply with a currency type and a map of coin values that are kept as strings.
 */
package com.dravitro.fl.response;

import java.util.Map;

public class QueryCoinsResponse extends BaseResponse{

    public Data data;

    public class Data{
        public String currencyType;
        public Map<String,String> coins;
    }
}
