/*
 * Reply with its own code and errorMsg and a Data block holding one coin count.
 */
package com.dravitro.fl.response;

public class DoSignResponse {
    public int code;
    public String errorMsg;
    public Data data;

    public class Data{
        public int coins;
    }
}
