/*
 * Drives a login-then-list flow. login reuses a cached LoginModel for the same platform user
 * through sessionLogin, and otherwise calls platformLogin, whose request is signed over the user's
 * profile fields; a session login failing with code -4 falls back to platformLogin. Each
 * successful login keeps the returned model in the loginModel field and in preferences under
 * "dravitro_user_info", then requests the game list, whose result or failure goes to the view.
 * When built with player info, loadGameListForPlayer and buildUserJson work from the player's own
 * fields instead of a login result.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dravitro.sdk.model.BaseModel;
import com.dravitro.sdk.model.FLPlayerInfo;
import com.dravitro.sdk.model.FLUserInfo;
import com.dravitro.sdk.model.GameModel;
import com.dravitro.sdk.model.LoginModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePresenter2 {
    private FLUserInfo userInfo;
    private FLPlayerInfo playerInfo;
    private GameListView view;
    private Activity activity; //上下文
    /**
     * Set only by the two login success callbacks and cleared by clearLoginModel;
     * getCachedLoginModel prefers it over the stored copy.
     */
    private LoginModel loginModel;
    /**
     * Set to true when either login succeeds; nothing in this class sets it back to false.
     */
    public boolean loggedIn; //登录情况

    public GamePresenter2(Activity activity, GameListView view, FLUserInfo userInfo) {
        this.activity = activity;
        this.view = view;
        this.userInfo = userInfo;
    }

    //使用玩家信息的构造函数
    public GamePresenter2(Activity activity, GameListView view, FLPlayerInfo playerInfo) {
        this.activity = activity;
        this.view = view;
        this.playerInfo = playerInfo;
    }

    /**
     * A cached model from a different platform user, or no cached model at all, sends the request
     * through platformLogin instead of reusing the old session.
     */
    public void login() {
        LoginModel loginModel = getCachedLoginModel();
        if (loginModel != null && userInfo.getPlatuserid().equals(loginModel.getPlatuserid())) {
            sessionLogin(loginModel);
        } else {
            platformLogin();
        }
    }

    //使用平台的用户ID和密钥登录
    public void platformLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("platid", userInfo.getPlatid());
        params.put("platuserid", userInfo.getPlatuserid());
        params.put("nickname", userInfo.getNickname());
        params.put("headpic", userInfo.getHeadpic());
        params.put("sign", LoginHelper.signUserInfo(userInfo));
        String url = ServerConfig.serverUrl + "login";
        HttpClient2.post(url, new RequestParams(params), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // loggedIn is set before the response is parsed, so it stays true even if parsing
                // throws.
                loggedIn = true;
                Type type = new TypeToken<BaseModel.DataModel<LoginModel>>() {
                }.getType();
                BaseModel.DataModel<LoginModel> model = new Gson().fromJson(response.toString(), type);
                loginModel = model.data;
                // These values are copied from userInfo before caching because login() later
                // compares the cached platuserid, and sessionLogin signs with the cached key.
                loginModel.setPlanid(userInfo.getPlatid());
                loginModel.setKey(userInfo.getKey());
                loginModel.setPlatuserid(userInfo.getPlatuserid());


                try {
                    // The stored string is read back by getCachedLoginModel; an IOException is
                    // only printed, so the list still loads but no cache is written.
                    PreferenceUtils.putString(activity, "dravitro_user_info", ObjectSerializer.serialize(model.data));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Must run after loginModel is assigned above, since loadGameListForUser reads its
                // userid.
                loadGameListForUser();
            }

            @Override
            public void onFailure(Object e) {
                Log.e("gamePresenter", "登陆失败" + e.toString());
                Toast.makeText(activity, "登陆失败", Toast.LENGTH_LONG).show();
                activity.finish();
            }
        });
    }


    //使用游戏的用户ID和SessionID发起登录请求
    public void sessionLogin(final LoginModel current) {
        Map<String, String> params = new HashMap<>();
        params.put("platid", userInfo.getPlatid());
        params.put("userid", current.getUserid());
        params.put("sessionid", current.getSessionid());
        // The sign is the MD5 hex of platid, userid and the cached key concatenated with no
        // separator.
        params.put("sign", Md5Utils.md5Hash(userInfo.getPlatid() + current.getUserid() + current.getKey()));
        String url = ServerConfig.serverUrl + "session_login";
        HttpClient2.post(url, new RequestParams(params), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loggedIn = true;
                Type type = new TypeToken<BaseModel.DataModel<LoginModel>>() {
                }.getType();
                BaseModel.DataModel<LoginModel> model = new Gson().fromJson(response.toString(), type);
                loginModel = model.data;
                // The platform id comes from the cached model here, whereas platformLogin takes it
                // from userInfo.
                loginModel.setPlanid(current.getPlanid());
                loginModel.setKey(current.getKey());
                loginModel.setPlatuserid(userInfo.getPlatuserid());
                try {
                    PreferenceUtils.putString(activity, "dravitro_user_info", ObjectSerializer.serialize(model.data));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadGameListForUser();
            }

            @Override
            public void onFailure(Object e) {
                // The failure object is cast to ApiException, so this path expects every failure
                // to carry a code and data.
                ApiException exception = (ApiException) e;
                if (exception.getCode() == -4) {
                    platformLogin(); //错误码为-4时改用平台登录
                } else {
                    Toast.makeText(activity, exception.getData().toString(), Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        });
    }

    /**
     * Requires a completed login, because loginModel is dereferenced for the userid.
     */
    public void loadGameListForUser() {
        Map<String, String> params = new HashMap<>();
        params.put("platid", userInfo.getPlatid());
        params.put("platuserid", userInfo.getPlatuserid());
        params.put("userid", loginModel.getUserid());
        requestGameList(params);
    }

    //使用玩家信息请求游戏列表
    public void loadGameListForPlayer() {
        Map<String, String> params = new HashMap<>();
        params.put("platid", playerInfo.getPlatid());
        params.put("platuserid", playerInfo.getPlatid());
        params.put("userid", playerInfo.getUserid());
        requestGameList(params);
    }

    /**
     * All three request builders funnel here; on failure the view is told before the toast shows
     * the server's message.
     */
    public void requestGameList(Map<String, String> params) {
        String url = ServerConfig.serverUrl + "listgame";
        HttpClient2.post(url, new RequestParams(params), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseModel.DataModel<List<GameModel>>>() {
                }.getType();
                BaseModel.DataModel<List<GameModel>> gameList = new Gson().fromJson(response.toString(), type);
                view.showGameList(gameList.data);
            }

            @Override
            public void onFailure(Object e) {
                view.getGameListFail();
                ApiException exception = (ApiException) e;

                Toast.makeText(activity, exception.getData().toString(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Without player info this needs a cached login model, because the fields of
     * getCachedLoginModel's result are read directly.
     */
    public String buildUserJson() {
        JsonObject json = new JsonObject();
        //有玩家信息时使用玩家信息，否则使用登录信息
        if (playerInfo != null) {
            json.addProperty("userid", playerInfo.getUserid());
            json.addProperty("sessionid", playerInfo.getSessionid());
            json.addProperty("nickname", playerInfo.getNickname());
            // The avatar URL first has its custom scheme rewritten by resolveUrlScheme, then is
            // URL-encoded before it goes into the JSON.
            json.addProperty("headpic", URLEncoder.encode(LoginHelper.resolveUrlScheme(playerInfo.getHeadpic())));
        } else {
            LoginModel loginModel = getCachedLoginModel();
            json.addProperty("userid", loginModel.getUserid());
            json.addProperty("sessionid", loginModel.getSessionid());
            json.addProperty("nickname", loginModel.getNickname());
            json.addProperty("headpic", URLEncoder.encode(LoginHelper.resolveUrlScheme(loginModel.getHeadpic())));
        }
        return json.toString();
    }


    /**
     * Returns the in-memory model first, then the deserialized preference string, and null when
     * nothing is stored or deserialization fails. A restored model is not assigned to the field,
     * so each such call deserializes again.
     */
    public LoginModel getCachedLoginModel() {
        if (loginModel != null) {
            return loginModel;
        }
        //如果为空则尝试去缓存中取
        String jsonLoginModel = PreferenceUtils.getString2(activity, "dravitro_user_info");
        if (!TextUtils.isEmpty(jsonLoginModel)) {
            try {
                return (LoginModel) ObjectSerializer.deserialize(jsonLoginModel);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only the in-memory copy is dropped; the stored preference remains, so getCachedLoginModel
     * still returns it afterwards.
     */
    public void clearLoginModel() {
        loginModel = null;
    }

}
