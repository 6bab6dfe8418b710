/*
 * Backs a friend's profile screen with three independent requests, each sent through the
 * NettyClient singleton and parsed with Gson. The first loads the profile with its club data and
 * in-club info. The second loads recent games, capped at four. The third creates an invite code
 * for a game and sends it to the user as a custom C2C message. The only state is the view, and the
 * onFail bodies are empty, so failures never reach it.
 */
package com.dravitro.module.message.presenter;

import android.text.TextUtils;

import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.QueryProfileResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.iview.IProfileView;
import com.dravitro.module.message.model.RecentGame;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMConversationType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendProfilePresenter {

    private IProfileView view;

    public FriendProfilePresenter(IProfileView view) {
        this.view = view;
    }

    public void requestProfileData(String userid, String clubId) {
        Map<String, String> params = new HashMap<>();
        // toUser names the profile owner, and isShowJoinClub is always sent as "2".
        params.put("toUser", userid);
        params.put("isShowJoinClub", "2");
        // inClubid is added only when clubId is non-empty, so a null or "" value leaves it out.
        if (!TextUtils.isEmpty(clubId)) {
            params.put("inClubid", clubId);
        }
        Request request = new Request("queryprofile", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                // When the check fails, nothing at all is shown: no profile, no clubs and no game
                // info.
                boolean checkResult = BusinessUtil.checkResponse(response);
                if (!checkResult) {
                    return;
                }

                QueryProfileResponse profileResponse = new Gson().fromJson(response, QueryProfileResponse.class);
                // The parsed profile is wrapped in a new UserInfo because the view takes a
                // UserInfo.
                if (profileResponse != null && profileResponse.profile != null) {
                    UserInfo userme = new UserInfo();
                    userme.setProfile(profileResponse.profile);
                    view.showFriendProfile(userme);
                }

                // When LoginManager.isShenhe() is true, the club list is ignored. Each reply that
                // passes the check leads to exactly one of showClubList or showNoClub.
                if (LoginManager.isShenhe()) {
                    view.showNoClub();
                } else if (profileResponse != null && profileResponse.clubList != null && profileResponse.clubList.size() > 0) {
                    view.showClubList(profileResponse.clubList);
                } else {
                    view.showNoClub();

                }

                // This runs independently of the checks above. A reply with no profile but with
                // inClubInfo still calls showClubGameInfo.
                if (profileResponse != null && profileResponse.inClubInfo != null) {
                    view.showClubGameInfo(profileResponse.inClubInfo);
                }
            }

            @Override
            public void onFail(int error) {

            }
        }, view.getClass().getSimpleName());

        NettyClient.getInstance().sendMessage(request);
    }

    public void requestRecentGame(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("toUser", userId);

        // Unlike the other requests, this one passes the presenter's own class name as the last
        // Request argument, not the view's.
        Request request = new Request("queryrecentgame", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<GsonModel.ResultListModel<RecentGame>>() {
                }.getType();

                GsonModel.ResultListModel<RecentGame> data = new Gson().fromJson(response, type);
                // There is no checkResponse step here. A null parse result, or a missing or empty
                // list, leads to showNoRecentGame.
                if (data != null && data.result != null && data.result.size() > 0) {
                    List<RecentGame> results = data.result;
                    // The list is cut to four entries. With seven games, only indices 0 to 3 reach
                    // the view.
                    if (data.result.size() > 4) {
                        results = data.result.subList(0, 4);
                    }
                    view.showRecentGame(results);
                } else {
                    view.showNoRecentGame();
                }
            }

            @Override
            public void onFail(int error) {

            }
        }, getClass().getSimpleName());

        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Both parameters are final because the response listener captures them.
     */
    public void createYaoqing(final RecentGame game, final String userid) {
        //发送请求服务器，创建游戏邀请码
        Map<String, String> params = new HashMap<>();
        params.put("gameType", game.getGameType());
        params.put("action", "s-createyaoqing");
        Request request = new Request("coregame", params, new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                Type type = new TypeToken<GsonModel.MiniGameCodeModel<String>>() {
                }.getType();
                GsonModel.MiniGameCodeModel<String> minimodel = new Gson().fromJson(s, type);
                // A message is built only when code is 1 and the invite code is non-empty;
                // otherwise nothing happens.
                if (minimodel != null && minimodel.code == 1 && !TextUtils.isEmpty(minimodel.yaoQingCode)) {
                    JSONObject msgData = new JSONObject();
                    try {
                        msgData.put("cusType", "littleGame");
                        msgData.put("yaoQingCode", minimodel.yaoQingCode);
                        // The game is serialized by Gson and parsed back into a JSONObject, so
                        // gameInfo nests as an object rather than as a quoted string.
                        msgData.put("gameInfo", new JSONObject(new Gson().toJson(game)));

                        // The view is notified after sendCustomMessage returns. If a JSONException
                        // is thrown while the message is built, neither the send nor the callback
                        // happens.
                        ConversationBusiness.getInstance().sendCustomMessage(TIMConversationType.C2C, userid, msgData.toString());
                        view.onSendYaoqingMessage();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int i) {

            }
        },view.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }
}
