/*
 * Gives the game side the Tencent IM SDK's joined-group data and one per-group message-receive
 * setting. getGroupList reads the SDK's group cache, converts each entry through groupToJSON into
 * a JSON array and passes its text to CommonUtil with the caller's cache flag.
 * setReceiveMessageOpt maps an int option through TIMType, changes it for one group, and reports 1
 * "succ" or the SDK's error code and message to the listener.
 */
package com.dravitro.fl.imsdk;

import com.dravitro.fl.model.TIMType;
import com.dravitro.fl.util.CommonUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupBasicSelfInfo;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组业务逻辑类
 */
public class GroupBusiness {

    private static final String TAG = "GroupBusiness";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GroupBusiness instance;

    private static List<TIMGroupDetailInfo> gropuList = new ArrayList<>();

    public static GroupBusiness getInstance(){
        if (instance == null){
            synchronized (GroupBusiness.class){
                if (instance == null){
                    instance = new GroupBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Merges the group's details with the current user's membership info into one object. Most
     * values are strings, nulls becoming "null", but groupOwner is put as returned, role becomes
     * an int through TIMType, and recvMsgOption is the enum ordinal, which follows the SDK enum's
     * order.
     */
    public static JSONObject groupToJSON(TIMGroupCacheInfo timGroupCacheInfo){
        TIMGroupDetailInfo groupDetailInfo = timGroupCacheInfo.getGroupInfo();
        TIMGroupBasicSelfInfo groupSelfInfo = timGroupCacheInfo.getSelfInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId",groupDetailInfo.getGroupId() + "");
            jsonObject.put("groupName",groupDetailInfo.getGroupName() + "");
            jsonObject.put("groupOwner",groupDetailInfo.getGroupOwner());
            jsonObject.put("groupNotice",groupDetailInfo.getGroupNotification() + "");
            jsonObject.put("groupIntroduction",groupDetailInfo.getGroupIntroduction() + "");
            jsonObject.put("groupFaceUrl",groupDetailInfo.getFaceUrl() + "");
            jsonObject.put("groupType",groupDetailInfo.getGroupType() + "");
            jsonObject.put("createTime",groupDetailInfo.getCreateTime() + "");
            jsonObject.put("lastInfoTime",groupDetailInfo.getLastInfoTime() + "");
            jsonObject.put("lastMsgTime",groupDetailInfo.getLastMsgTime() + "");
            jsonObject.put("memberNum",groupDetailInfo.getMemberNum() + "");
            jsonObject.put("maxMemberNum",groupDetailInfo.getMaxMemberNum() + "");
            jsonObject.put("onlineMemberNum",groupDetailInfo.getOnlineMemberNum() + "");
            jsonObject.put("joinTime",groupSelfInfo.getJoinTime() + "");
            jsonObject.put("role", TIMType.groupMemberRoleTypeToInt(groupSelfInfo.getRole()));
            jsonObject.put("recvMsgOption",groupSelfInfo.getRecvMsgOption().ordinal());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void getGroupList(int listener,boolean cache){
        // A null result is treated like no groups, so the listener still receives "[]".
        List<TIMGroupCacheInfo> timGroupDetailInfoList = TIMGroupAssistant.getInstance().getGroups(null);
        JSONArray jsonArray = new JSONArray();
        if (timGroupDetailInfoList != null){
            for (TIMGroupCacheInfo item: timGroupDetailInfoList){
                jsonArray.put(groupToJSON(item));
            }
        }
        // The listener always gets a reply here, even when there are no groups.
        CommonUtil.callbackCocos(listener,jsonArray.toString(),cache);
    }

    public static void setReceiveMessageOpt(int listener, String identify, int option){
        // The int option is mapped through TIMType before the call; the result arrives
        // asynchronously in one of the two callbacks below.
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(identify,TIMType.intToGroupReceiveMessageOpt(option), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener,"fail",i,s);
            }

            @Override
            public void onSuccess() {
                CommonUtil.callbackCocos(listener,"succ",1,"succ");
            }
        });
    }
}
