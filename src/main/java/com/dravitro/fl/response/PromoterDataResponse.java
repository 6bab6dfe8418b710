/*
 * Reply with a total count and a list of promoter users, each carrying profile strings and a match
 * count.
 */
package com.dravitro.fl.response;

import java.util.List;

public class PromoterDataResponse extends BaseResponse {

    public int totalNum;
    public List<PromoterDataBean> list;

    public static class PromoterDataBean {
        public String userid;
        public String headPic;
        public String nickName;
        public String sex;
        public int matchNum;
    }
}
