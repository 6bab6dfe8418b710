package com.dravitro.module.club.iview;

import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.ClubMemberInfo;

import java.util.List;

public interface IMemberView {
    /**
     * Status codes passed to the callbacks below: 1 is success and 0 is failure, matching their
     * status notes.
     */
    int STATUS_QUERY_SUCCESS = 1;
    int STATUS_QUERY_FAILED = 0;

    /**
     * 请求查询赛事群的信息返回结果
     *
     * @param clubInfo
     */
    void onQueryClubInfo(ClubInfo clubInfo);

    /**
     * 请求赛事群的成员信息返回结果
     *
     * @param status  1:成功，0：失败
     */
    void onQueryMemberResponse(int status, boolean hangUp, List<ClubMemberInfo> memberList, boolean isQuery);

    /**
     * 返回操作推广员结果
     *
     * @param status 1:成功，0：失败
     */
    void onOperatePromoter(int status, String userId, String opt);

    /**
     * 返回操作管理员结果
     *
     * @param status 1:成功，0：失败
     */
    void onOperatePostType(int status);

    /**
     * 返回踢出成员结果
     *
     * @param status 1:成功，0：失败
     */
    void onRemoveClubMember(int status);

    /**
     * 请求返回搜索成员结果
     *
     * @param status
     * @param list
     */
    void onSearchMember(int status, List<ClubMemberInfo> list);

    /**
     * 请求返回申请入群结果
     *
     * @param status
     * @param size
     */
    void onQueryApplyJoinClub(int status, int size);

    /**
     * 返回转让群主请求
     *
     * @param status 1:成功，0：失败
     */
    void onChangeOwner(int status, boolean fm);

    /**
     * 返回赛事群的暂停返回结果
     *
     * @param status
     */
    public void onRequestHangUp(int status, String str);
}
