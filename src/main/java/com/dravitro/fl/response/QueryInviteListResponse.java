/*
 * Reply whose data holds an invite award count and a list of invited users with award type,
 * status, registration time and a code.
 */
package com.dravitro.fl.response;

import java.util.List;

public class QueryInviteListResponse extends BaseResponse {

    public Data data;

    public class Data{
        public int inviteAwardNum;
        public List<InviteInfo> list;
    }

    public class InviteInfo {
        public String userid;
        public String nickName;
        public String headPic;
        public int awardType; //0-没有奖励 1-奖励话费 2-奖励1000金券 3-奖励5000金券 4 -奖励话费或者1000金券 5-奖励话费或者5000金券
        /**
         * A string, so compare codes such as "1" or "5" as text, while awardType beside it is an
         * int.
         */
        public String status;
        public String regTime;
        public String givenCode;
        //status 1：已注册，已获取到大转盘奖励的次数；
        //2：已注册，未获取到大转盘奖励的次数；
        //3：异常注册行为；
        //5：已注册，因该用户手机号错误注册一个用绿色key，一个是用红色key的错误信息。

    }
}
