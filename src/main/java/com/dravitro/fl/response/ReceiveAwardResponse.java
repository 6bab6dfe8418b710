/*
 * Reply whose Data holds only the awardNum count.
 */
package com.dravitro.fl.response;

public class ReceiveAwardResponse extends BaseResponse {

    public Data data;

    public class Data {
        public int awardNum;
    }
}
