/*
 * Sends club member operations to the server for an IMemberView and reports each outcome back
 * through that view's callbacks, with 1 for success and 0 for failure. queryApplyJoinClub,
 * removeClubMember and queryClubMember choose between HttpClient, with a "/p/" path, and
 * NettyClient, based on App.isHttpMod(). The other requests go over NettyClient, except
 * getClubMemberInfo, which goes through ClubManager. HTTP replies carry their payload as a string
 * "data" field that is pulled out before parsing, while Netty replies are parsed as they arrive.
 * The only state kept between calls is the page counter that queryClubMember advances or resets.
 */
package com.dravitro.module.club.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.log.FLLog;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.ClubApplyListResponse;
import com.dravitro.fl.response.ClubMemberResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.ClubMemberInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.module.club.iview.IMemberView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubMemberPresenter {
    /**
     * One Gson instance shared by every callback here to turn reply strings into response objects.
     */
    private Gson mGson = new Gson();
    private IMemberView mIClubMemberView;
    /**
     * Page index for queryClubMember; it starts at 0 and is changed only by that method.
     */
    private int mCurPageNum;

    public ClubMemberPresenter(IMemberView iClubMemberView){
        mIClubMemberView = iClubMemberView;
    }

    /**
     * Delegates the lookup to ClubManager. onFail has an empty body, so on failure the view gets
     * no callback at all.
     */
    public void getClubMemberInfo(String clubId){
        ClubManager.getInstance().queryClubInfo(clubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo clubInfo) {
                mIClubMemberView.onQueryClubInfo(clubInfo);
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    /**
     * Posts (1, applyNum) to the view only when the parsed code is 1. Every other outcome posts
     * (0, 0).
     */
    public void queryApplyJoinClub(String clubId){
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("onlyNum", "2");
        // Both branches send the same params map, clubid plus onlyNum set to "2"; only the
        // transport and the reply unwrapping differ.
        if(App.isHttpMod()) {
            HttpClient.getInstance().request("/p/queryapplyjoinclub", params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String response) {
                    if(!BusinessUtil.checkResponse(response)){
                        mIClubMemberView.onQueryApplyJoinClub(0, 0);
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject(response);
                        // The HTTP body holds the payload as a string "data" field, which Gson
                        // then parses. If "data" is missing, getString throws JSONException and
                        // the catch below reports (0, 0).
                        String data = result.getString("data");
                        ClubApplyListResponse clubApplyListResponse = mGson.fromJson(data, ClubApplyListResponse.class);
                        if (clubApplyListResponse.code == 1) {
                            mIClubMemberView.onQueryApplyJoinClub(1, clubApplyListResponse.applyNum);
                        } else {
                            mIClubMemberView.onQueryApplyJoinClub(0, 0);
                        }
                    } catch (JSONException e) {
                        mIClubMemberView.onQueryApplyJoinClub(0, 0);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    mIClubMemberView.onQueryApplyJoinClub(0, 0);
                }
            },mIClubMemberView.getClass().getSimpleName());
        }else {
            Request request = new Request("queryapplyjoinclub", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // The Netty reply is parsed as a whole, with no "data" unwrapping and no
                    // BusinessUtil.checkResponse call before the code check.
                    ClubApplyListResponse clubApplyListResponse = mGson.fromJson(response, ClubApplyListResponse.class);
                    if (clubApplyListResponse.code == 1) {
                        mIClubMemberView.onQueryApplyJoinClub(1, clubApplyListResponse.applyNum);
                    } else {
                        mIClubMemberView.onQueryApplyJoinClub(0, 0);
                    }
                }

                @Override
                public void onFail(int e) {
                    mIClubMemberView.onQueryApplyJoinClub(0, 0);
                }
            },mIClubMemberView.getClass().getSimpleName());
            NettyClient.getInstance().sendMessage(request);
        }
    }

    public void requestHangUp(String clubId, final ClubMemberInfo clubMemberInfo){
        // Toggles the member's play state. For example, playState "2" sends state "1", while "1",
        // null or any other value sends "2".
        final String state = ("2".equals(clubMemberInfo.playState))?"1":"2";
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("memberUserid", clubMemberInfo.userid);
        params.put("state", state);

        Request request = new Request("operateclubuserplaystate", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if(!BusinessUtil.checkResponse(response)){
                    mIClubMemberView.onRequestHangUp(0, null);
                    return;
                }
                // On success the view receives the state that was sent, not a value read from the
                // reply, so the view learns the new state from the request.
                mIClubMemberView.onRequestHangUp(1, state);
            }

            @Override
            public void onFail(int code) {
                mIClubMemberView.onRequestHangUp(0, null);
            }
        },mIClubMemberView.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * The reply handling is shared through onRemoveClubMemberResponse. The HTTP branch passes it
     * the unwrapped "data" string, and the Netty branch passes the raw reply.
     */
    public void removeClubMember(String clubId, String memberUserId){
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("memberUserid", memberUserId);

        if(App.isHttpMod()) {
            HttpClient.getInstance().request("/p/removeclubmember", params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String response) {
                    if(!BusinessUtil.checkResponse(response)){
                        mIClubMemberView.onRemoveClubMember(0);
                        return;
                    }
                    JSONObject result = null;
                    try {
                        result = new JSONObject(response);
                        String data = result.getString("data");
                        onRemoveClubMemberResponse(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mIClubMemberView.onRemoveClubMember(0);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    mIClubMemberView.onRemoveClubMember(0);
                }
            },mIClubMemberView.getClass().getSimpleName());
        }else {
            Request request = new Request("removeclubmember", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    onRemoveClubMemberResponse(response);
                }

                @Override
                public void onFail(int code) {
                    mIClubMemberView.onRemoveClubMember(0);
                }
            },mIClubMemberView.getClass().getSimpleName());
            NettyClient.getInstance().sendMessage(request);
        }
    }

    /**
     * Only BusinessUtil.checkResponse decides success here; the reply body is not parsed any
     * further.
     */
    private void onRemoveClubMemberResponse(String response) {
        if(!BusinessUtil.checkResponse(response)){
            mIClubMemberView.onRemoveClubMember(0);
            return;
        }
        mIClubMemberView.onRemoveClubMember(1);
    }

    public void operatePostType(String clubId, final ClubMemberInfo clubMemberInfo){
        // Toggles the member's post type: a current "2" sends "20", and any other value, null
        // included, sends "2".
        final String  postType = (("2".equals(clubMemberInfo.postType))? "20":"2");
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("memberUserid", clubMemberInfo.userid);
        params.put("postType", postType);

        Request request = new Request("operateposttype", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if(!BusinessUtil.checkResponse(response)){
                    mIClubMemberView.onOperatePostType(0);
                    return;
                }
                mIClubMemberView.onOperatePostType(1);
            }

            @Override
            public void onFail(int code) {
                mIClubMemberView.onOperatePostType(0);
            }
        },mIClubMemberView.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

//    type：2/设置推广员，1/取消
    public void operatePromoter(String clubId, final ClubMemberInfo clubMemberInfo){
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("memberUserid", clubMemberInfo.userid);
        // Sends the opposite of the current flag. For example, isPromoter "2" sends type "1", and
        // "1" or null sends "2".
        params.put("type", (("2".equals(clubMemberInfo.isPromoter))? "1":"2"));

        Request request = new Request("operatepromoter", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                // The view is notified only inside this null check; if Gson returns null, no
                // callback is made.
                if(baseResponse != null) {
                    if(baseResponse.code == 1) {
                        // clubMemberInfo.isPromoter is not updated here, so the view receives the
                        // value from before the toggle and must work out the new one itself.
                        mIClubMemberView.onOperatePromoter(1, clubMemberInfo.isPromoter, clubMemberInfo.nickName);
                    }else{
                        if (baseResponse.errorMsg != null) {
                            // errorMsg is URL-decoded with the one-argument URLDecoder.decode,
                            // which uses the platform default charset, before it is shown as a
                            // short toast.
                            Toast.makeText(App.getContext(), URLDecoder.decode(baseResponse.errorMsg), Toast.LENGTH_SHORT).show();
                        }
                        mIClubMemberView.onOperatePromoter(0, null, null);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                mIClubMemberView.onOperatePromoter(0, null, null);
            }
        },mIClubMemberView.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    //转让建馆长或者进行建馆长
    public void changeOwner(String clubId, final ClubMemberInfo clubMemberInfo, String eventType, String time, final boolean changeOwner){
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("memberuserid", clubMemberInfo.userid);
        if("applytransferleader".equals(eventType)){
            // An empty or null time means transferType "1". Otherwise transferType is "2" and
            // ":00" is appended before encoding, so "12:30" becomes "12:30:00" and is sent as
            // "12%3A30%3A00".
            if(TextUtils.isEmpty(time)){
                params.put("transferType", "1");
            }else{
                params.put("transferType", "2");
                params.put("transferTime", URLEncoder.encode(time+":00"));
            }
        }
        Request request = new Request(eventType, params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if(!BusinessUtil.checkResponse(response)){
                    mIClubMemberView.onChangeOwner(0, false);
                    return;
                }
                // The caller's changeOwner flag is passed through unchanged on success, while
                // failure always reports false.
                mIClubMemberView.onChangeOwner(1, changeOwner);
            }

            @Override
            public void onFail(int code) {
                mIClubMemberView.onChangeOwner(0, false);
            }
        },mIClubMemberView.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    public void queryClubMember(final boolean loadMore, String clubId){
        // loadMore true restarts at page 0, and false advances the page. For example, calls with
        // true, false, false send pageNo 0, 1, 2.
        if(loadMore){
            mCurPageNum = 0;
        }else{
            mCurPageNum ++ ;
        }
        // A raw Map lets pageNo go in as an Integer next to the String clubid.
        Map params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("pageNo", mCurPageNum);
        if (App.isHttpMod()){
            HttpClient.getInstance().request("/p/queryclubmember", params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String response) {
                    if(!BusinessUtil.checkResponse(response)){
                        mIClubMemberView.onQueryMemberResponse(0, loadMore, null, false);
                        return;
                    }
                    String data;
                    try {
                        JSONObject result = new JSONObject(response);
                         // The unwrapped "data" string is handed to onQueryClubMemberResponse,
                         // which runs checkResponse on it a second time. A JSONException here only
                         // prints the stack trace, with no view callback.
                         data = result.getString("data");
                        onQueryClubMemberResponse(loadMore, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    mIClubMemberView.onQueryMemberResponse(0, loadMore, null, false);
                }
            },mIClubMemberView.getClass().getSimpleName());
        }else {
            Request request = new Request("queryclubmember", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    FLLog.log("member",response);
                    onQueryClubMemberResponse(loadMore, response);
                }

                @Override
                public void onFail(int code) {
                    mIClubMemberView.onQueryMemberResponse(0, loadMore, null, false);
                }
            },mIClubMemberView.getClass().getSimpleName());
            NettyClient.getInstance().sendMessage(request);
        }
    }

    /**
     * Passes loadMore back to the view along with the parsed list and serverSearchMod, so the view
     * can tell which request this result answers.
     */
    private void onQueryClubMemberResponse(boolean loadMore, String response) {
        if(!BusinessUtil.checkResponse(response)){
            mIClubMemberView.onQueryMemberResponse(0, loadMore, null, false);
            return;
        }
        ClubMemberResponse clubMemberResponse = mGson.fromJson(response, ClubMemberResponse.class);
        mIClubMemberView.onQueryMemberResponse(1, loadMore, clubMemberResponse.clubMemberList, clubMemberResponse.serverSearchMod);
    }

    public void searchMember(String search,String clubId){
        Map<String, String> params = new HashMap<>();
        try {
            // clubid is put after keyword inside the same try, so if encoding threw, neither
            // parameter would be set. Java guarantees UTF-8 support, so that catch is not reached
            // for this charset.
            params.put("keyword", URLEncoder.encode(search, "UTF-8"));
            params.put("clubid", clubId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Request request = new Request("searchclubmember", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if(!BusinessUtil.checkResponse(response)){
                    mIClubMemberView.onSearchMember(0, null);
                    return;
                }
                // The parsed member list goes straight to the view, with no paging; mCurPageNum is
                // neither read nor changed by a search.
                ClubMemberResponse clubMemberResponse = mGson.fromJson(response, ClubMemberResponse.class);
                mIClubMemberView.onSearchMember(1, clubMemberResponse.clubMemberList);
            }

            @Override
            public void onFail(int code) {
                mIClubMemberView.onSearchMember(0, null);
            }
        },mIClubMemberView.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }
}
