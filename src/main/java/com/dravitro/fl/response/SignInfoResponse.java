/*
 * Holds a check-in summary reply: a result code and error text, plus a record with today's date,
 * month and total check-in counts, coin figures, and several integer lists.
 */
package com.dravitro.fl.response;

import java.util.List;

public class SignInfoResponse {
    public int code;
    public String errorMsg;
    public Data data;

    public class Data {
        public String today;
        public int monthcnt;
        public int totalcnt;
        public int retrieveCoins;
        public int coins;

        public List<Integer> boxCoins;
        public List<Integer> boxStatus;
        public List<Integer> boxDays;
        public List<Integer> checkinDays;

    }
}
