/*
 * Holds the result of an agent binding: the agent's user data, a string friend state, the joined
 * club and a list of ClubInfo entries.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubInfo;

import java.util.List;

public class BindAgentResponse extends BaseResponse {



    /**
     * 推广员用户信息：用户id、头像、昵称
     */
    public AgentUser agentUser;

    /**
     * isFriend : 是否是已经通过审核的朋友 1:等待接受  2：已经是朋友 ---控制【推广员】的显示状态
     * joinedClub : 参加推广员的俱乐部--控制按钮显示文案
     */

    public String isFriend;
    public JoinedClubBean joinedClub; // 已经加入的俱乐部

    /**
     * 推广员绑定时返回的俱乐部数据列表
     */
    public List<ClubInfo> agentClubList;

    /**
     * True only for the exact string "2"; null, "1" or any other value gives false.
     */
    public boolean getIsFriend() {
        return "2".equals(isFriend);
    }

    /**
     * Static nested, so it can be built without an outer BindAgentResponse; clubId is reached only
     * through its getter and setter.
     */
    public static class JoinedClubBean {
        private String clubId;

        public String getClubId() {
            return clubId;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }
    }

    public class AgentUser {
        public String userid;
        public String headPic;
        public String nickName;
    }
}
