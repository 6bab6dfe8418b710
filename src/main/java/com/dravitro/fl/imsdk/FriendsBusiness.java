/*
 * Carries friend operations of the Tencent IM SDK to the game side: it reads the friend list,
 * sends and answers friend requests, counts unread relationship requests and searches pending
 * requests for one user, reporting each result to a listener id through CommonUtil. Profiles and
 * change notices become JSON objects whose values are mostly strings. The unread count and the
 * pending search share three sequence fields on the singleton; each of these calls resets them to
 * zero. fetchPendencyPage then advances them from each reply and calls itself again from its own
 * callback, page by page, until it finds the user, leaves the time window or gets a short page.
 */
package com.dravitro.fl.imsdk;

import com.dravitro.fl.model.TIMType;
import com.dravitro.fl.util.CommonUtil;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFriendshipProxy;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友业务逻辑类
 */
public class FriendsBusiness {

    private static final String TAG = "FriendBusiness";

    private static volatile FriendsBusiness instance;

    private static List<TIMUserProfile> friendList = new ArrayList<>();

    /**
     * 获取好友管理类实例
     */
    public static FriendsBusiness getInstance() {
        if (instance == null) {
            synchronized (FriendsBusiness.class){
                if (instance == null){
                    instance = new FriendsBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Values are strings, so nulls become "null"; allowType stays an int through TIMType, and sex
     * is the gender enum's ordinal as text, so it follows that enum's order.
     */
    public static JSONObject friendToJSON(TIMUserProfile timUserProfile){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("identify",timUserProfile.getIdentifier()+"");
            jsonObject.put("nickName",timUserProfile.getNickName()+"");
            jsonObject.put("allowType",TIMType.friendAllowTypeToInt(timUserProfile.getAllowType()));
            jsonObject.put("remark",timUserProfile.getRemark()+"");
            jsonObject.put("headPic",timUserProfile.getFaceUrl()+"");
            jsonObject.put("signature",timUserProfile.getSelfSignature()+"");
            jsonObject.put("sex",timUserProfile.getGender().ordinal()+"");
            jsonObject.put("birthday",timUserProfile.getBirthday()+"");
            jsonObject.put("language",timUserProfile.getLanguage() + "");
            jsonObject.put("location",timUserProfile.getLocation() + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 好友变更通知Json转换
     */
    public static JSONObject snsChangeInfoToJSON(TIMSNSChangeInfo timsnsChangeInfo){

        // Same string conversion as friendToJSON; a JSONException is only printed and the partly
        // filled object is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identify",timsnsChangeInfo.getIdentifier()+"");
            jsonObject.put("nickName",timsnsChangeInfo.getNickName() + "");
            jsonObject.put("remark",timsnsChangeInfo.getRemark() + "");
            jsonObject.put("source",timsnsChangeInfo.getSource() + "");
            jsonObject.put("wording",timsnsChangeInfo.getWording() + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the SDK's friend list synchronously. When that list is null, the listener gets an
     * empty string with cache forced to true, whatever the caller passed; an empty list instead
     * yields "[]" with the caller's flag.
     */
    public void getFriendsList(int listener,boolean cache){

        List<TIMUserProfile> timFriendList =  TIMFriendshipProxy.getInstance().getFriends();
        if (timFriendList == null){
            CommonUtil.callbackCocos(listener,"",true);
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (TIMUserProfile item:timFriendList){
            jsonArray.put(friendToJSON(item));
        }
        CommonUtil.callbackCocos(listener,jsonArray.toString(),cache);
    }

    /**
     * 添加好友
     */
    public void addFriends(final int listener, final String identify,String remark,String friendGroup,String addWording){
        // Sends a one-element request list, so onSuccess only needs the result whose identifier
        // matches.
        final List<TIMAddFriendRequest> friends = new ArrayList<>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setAddWording(addWording);// 请求添加好友时的验证信息
        req.setIdentifier(identify);// 要添加用户的 identifier
        req.setRemark(remark);//好友备注
        req.setFriendGroup(friendGroup);//好友分组名
        friends.add(req);
        TIMFriendshipManager.getInstance().addFriend(friends, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener,"fail",i,s);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                // If no result carries the requested identifier, the listener receives no callback
                // at all.
                for (TIMFriendResult item:timFriendResults){
                    if (item.getIdentifer().equals(identify)) {
                        // The SDK status is mapped to an int through TIMType and sent as the value
                        // of the key "status".
                        CommonUtil.callbackCocosJson(listener,"status",Integer.valueOf(TIMType.addFriendStatusToInt(item.getStatus())),true);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 同意好友请求
     */
    public static void acceptFriendRequest(final int listener, final String identify){
        // Accepting and refusing differ only in the response type set here; both report 1 "succ"
        // or the SDK error code and message.
        TIMFriendAddResponse response = new TIMFriendAddResponse();
        response.setIdentifier(identify); // 同意请求的用户identifier
        response.setType(TIMFriendResponseType.AgreeAndAdd); // 同意并加对方为好友
        TIMFriendshipManager.getInstance().addFriendResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener,"fail",i,s);
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                CommonUtil.callbackCocos(listener,"succ",1,"succ");
            }
        });
    }

    /**
     * 拒绝好友请求
     */
    public static void refuseFriendRequest(final int listener,final String identify){
        TIMFriendAddResponse response = new TIMFriendAddResponse();
        response.setIdentifier(identify); // 拒绝请求的用户identifier
        response.setType(TIMFriendResponseType.Reject); // 拒绝请求
        TIMFriendshipManager.getInstance().addFriendResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {
                CommonUtil.callbackCocos(listener,"fail",i,s);
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                CommonUtil.callbackCocos(listener,"succ",1,"succ");
            }
        });
    }

    /**
     * The three sequence fields are paging cursors shared by both lookups below; pageNum sets the
     * page size of 30.
     */
    private long recommendSeq,decideSeq,pendSeq,pageNum = 30;
    /**
     * 获取好友未读请求消息数
     */
    public void getFriendshipUnReadCnt(final int listener){
        // Starts from zeroed cursors, so only the first page's meta is used for the count.
        recommendSeq = 0;
        decideSeq = 0;
        pendSeq = 0;

        //拉取关系链
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(pageNum);                                          //每页数量
        meta.setPendencySeq(pendSeq);                                     //待决pendency起始seq
        meta.setDecideSeq(decideSeq);                                     //已决decide起始seq
        meta.setRecommendSeq(recommendSeq);                               //推荐数据起始seq
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);//拉取方向
        // Requests a single page; the cursors stored on success are not used to fetch further
        // pages here.
        TIMFriendshipManager.getInstance().getFutureFriends(11L, 9L, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG,"onError code" + i + " msg " + s);
                CommonUtil.callbackCocos(listener,"fail",i,s);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                pendSeq = timGetFriendFutureListSucc.getMeta().getPendencySeq();
                decideSeq = timGetFriendFutureListSucc.getMeta().getDecideSeq();
                recommendSeq = timGetFriendFutureListSucc.getMeta().getRecommendSeq();
                // The total is the sum of the pending, decided and recommended unread counts, so 2
                // + 0 + 1 gives 3, sent as the string "3" under "unReadNum".
                long unReadNum = timGetFriendFutureListSucc.getMeta().getPendencyUnReadCnt() + timGetFriendFutureListSucc.getMeta().getDecideUnReadCnt() + timGetFriendFutureListSucc.getMeta().getRecommendUnReadCnt();
                CommonUtil.callbackCocosJson(listener,"unReadNum",String.valueOf(unReadNum),true);
            }
        });
    }

    /**
     * 获取未处理的请求消息
     */
    public void getFriendshipPendencyMessage(final int listener,final int pendencyType,final String identify,final int waitTime){
        // Cursors reset so each search starts at the first page, independent of earlier lookups.
        recommendSeq = 0;
        decideSeq = 0;
        pendSeq = 0;
        fetchPendencyPage(listener,pendencyType,identify,waitTime);
    }

    private void fetchPendencyPage(final int listener,final int pendencyType,final String identify,final int waitTime){

        //拉取关系链
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(pageNum);                                          //每页数量
        meta.setPendencySeq(pendSeq);                                     //待决pendency起始seq
        meta.setDecideSeq(decideSeq);                                     //已决decide起始seq
        meta.setRecommendSeq(recommendSeq);                               //推荐数据起始seq
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);//拉取方向
        // OR-ing with 0L only widens the int pendencyType to long; its value is unchanged.
        TIMFriendshipManager.getInstance().getFutureFriends(11L, pendencyType | 0L, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG,"onError code" + i + " msg " + s);
                CommonUtil.callbackCocos(listener,"fail",i,s);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                TIMFriendFutureMeta futureMeta = timGetFriendFutureListSucc.getMeta();
                boolean isSuccess = false;

                for (TIMFriendFutureItem item:timGetFriendFutureListSucc.getItems()){
                    Log.i("friendsFuture","future time" + item.getAddTime());
                    // Age is measured in seconds, as currentTimeMillis is divided by 1000: with
                    // now 1000, addTime 940 and waitTime 60 the age is 60, which matches, while
                    // addTime 939 gives 61, which does not.
                    if (item.getIdentifier().equals(identify) && (System.currentTimeMillis()/1000 - item.getAddTime() <= waitTime)){
                        CommonUtil.callbackCocos(listener,"succ",1,"succ");
                        isSuccess = true;
                        break;
                    }
                }

                if (!isSuccess){
                    // Another page is fetched only when this one was full (30 or more items) and
                    // the reply's current pendency timestamp is still within waitTime; a page of
                    // 12 unmatched items ends the search with -1 "fail".
                    if (timGetFriendFutureListSucc.getItems().size() >= pageNum && (System.currentTimeMillis()/1000 - futureMeta.getCurrentPendencyTimestamp() <= waitTime)){
                        pendSeq = futureMeta.getPendencySeq();
                        decideSeq = futureMeta.getDecideSeq();
                        recommendSeq = futureMeta.getRecommendSeq();
                        // Each step is a new asynchronous request made from the previous callback,
                        // and every search ends in one callback: success, the SDK error or "fail".
                        fetchPendencyPage(listener,pendencyType,identify,waitTime);
                    } else {
                        CommonUtil.callbackCocos(listener,"fail",-1,"fail");
                    }
                }
            }
        });
    }

}
