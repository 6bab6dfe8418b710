/*
 * Exposes native features to a WebView page through @JavascriptInterface methods. These cover
 * reading the current user and launch context, sending named requests over the shared NettyClient,
 * routing to pages, vibrating, WeChat web-page sharing, friend checks, and joining or leaving a
 * team voice room. Asynchronous results go back through a CompletionHandler, and request failures
 * are reported as an empty string. exit and openPage post their work to mUIHandler on the main
 * looper, because interface methods are invoked off the UI thread. The held Activity serves as the
 * context for requests, permission prompts, sharing and finishing.
 */
package com.dravitro.fl.web;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.business.GvoiceBusinsess;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.Util;
import com.dravitro.fl.web.bridge.CompletionHandler;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptApi {

    /**
     * Host activity: it is finished by exit, prompted for permissions, and its simple class name
     * tags every network request sent from here.
     */
    private Activity mContext;
    /**
     * May be null; resLoaded checks it before notifying.
     */
    private ResourceLoadedListener mResLoadedListener;
    private Handler mUIHandler;
    private Gson mGson;
    /**
     * Must be JSON object text; getContext parses it again on every call.
     */
    private String mStartParams;
    /**
     * Format pattern whose single %s is replaced by the argument of getShareURL.
     */
    private static String BINDING_URL_PREFIX = "http://promo.example/server/tg/%s?qid=2000&url=";

    /**
     * isFriend returns these string flags rather than a boolean.
     */
    private static final String IS_FRIEND = "1";
    private static final String IS_NOT_FRIEND = "0";

    public JavaScriptApi(Activity context, String startParams, ResourceLoadedListener loadedListener) {
        mUIHandler = new Handler(Looper.getMainLooper());
        mGson = new Gson();
        mContext = context;
        mStartParams = startParams;
        mResLoadedListener = loadedListener;
    }

    /**
     * Ignores data and only notifies the listener given at construction, on the bridge thread
     * rather than the main thread.
     */
    @JavascriptInterface
    public void resLoaded(final Object data) {
        if (mResLoadedListener != null) {
            mResLoadedListener.onResourceLoaded();
        }
    }

    /**
     * A non-empty uid sends a "queryprofile" request with toUser set and passes back the raw
     * result, or "" on failure. A null or empty uid answers at once with the current user
     * serialized by Gson. A non-String uid throws ClassCastException.
     */
    @JavascriptInterface
    public void getUserinfo(Object uid, final CompletionHandler<String> complete) {
        if (uid != null && !StringUtil.isEmpty((String) uid)) {
            final String userid = (String) uid;
            Map<String, String> params = new HashMap<>();
            params.put("toUser", userid);
            NettyClient.getInstance().sendMessage(new Request("queryprofile", params, new ResponseListener() {

                @Override
                public void onSuccess(String result) {
                    complete.complete(result);
                }

                @Override
                public void onFail(int errcode) {
                    complete.complete("");
                }
            }, mContext.getClass().getSimpleName()));
            return;

        } else {
            //获取自己信息
            complete.complete(mGson.toJson(LoginManager.getInstance().getCurUserInfo(), UserInfo.class));
        }
    }

    /**
     * The data argument is ignored; finish is posted so that it runs on the main thread.
     */
    @JavascriptInterface
    public void exit(Object data) {
        mUIHandler.post(new Runnable() {
            public void run() {
                if (mContext != null) {
                    mContext.finish();
                }
            }
        });
    }


    @JavascriptInterface
    public void vibrate(Object data) {
        CommonUtil.Vibrate(App.getContext(), 500);
    }

    /**
     * page must be a String URI; ARouter builds the route from it and navigates on the main
     * thread.
     */
    @JavascriptInterface
    public void openPage(final Object page) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse((String) page);
                ARouter.getInstance().build(uri).navigation();
            }
        });
    }

    /**
     * object must be a JSONObject with string fields "method" and "params", where params is a
     * query string such as "a=1&b=2". A missing field throws JSONException, which is caught and
     * answered with "". An empty method or params also answers "" without sending anything.
     */
    @JavascriptInterface
    public void request(Object object, final CompletionHandler<String> complete) {
        JSONObject json = (JSONObject) object;
        try {
            String method = json.getString("method");
            String params = json.getString("params");
            if (!StringUtil.isEmpty(method) && !StringUtil.isEmpty(params)) {
                NettyClient.getInstance().sendMessage(new Request(method, getUrlParams(params), new ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        complete.complete(result);
                    }

                    @Override
                    public void onFail(int errcode) {
                        complete.complete("");
                    }


                }, mContext.getClass().getSimpleName()));
            } else {
                complete.complete("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            complete.complete("");
        }
    }

    /**
     * Splits on "&" and then "=", keeping only pairs that split into exactly two parts, and does
     * no URL decoding. For "a=1&b=&c=x=y&a=2" the result is {a=2}: "b=" yields one part, "c=x=y"
     * yields three, and the later "a" overwrites the earlier one.
     */
    public Map<String, String> getUrlParams(String params) {
        Map<String, String> urlParam = new HashMap<>();
        if ((StringUtil.isEmpty(params))) {
            return urlParam;
        }
        String[] paramArray = params.split("&");
        for (int i = 0; i < paramArray.length; i++) {
            String[] param = paramArray[i].split("=");
            if (param.length == 2) {
                urlParam.put(param[0], param[1]);
            }
        }
        return urlParam;
    }

    /**
     * Returns synchronously a JSON string with userid, sessionid, platform "android" and
     * startParams, which is mStartParams with gameCategory set to "2" (added or overwritten). If
     * mStartParams is not valid JSON, the exception is caught after the first three keys, so
     * startParams is absent.
     */
    @JavascriptInterface
    public String getContext(Object object) {
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userInfo.userid);
            jsonObject.put("sessionid", userInfo.sessionid);
            jsonObject.put("platform", "android");
            JSONObject params = new JSONObject(mStartParams);
            params.put("gameCategory", "2");
            jsonObject.put("startParams", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The argument's string form fills the %s, so a null argument produces the text "null" in the
     * URL.
     */
    @JavascriptInterface
    public String getShareURL(Object object) {
        return String.format(BINDING_URL_PREFIX, object);
    }

    /**
     * Reads title, desp, url and shareType from a JSONObject. Without a url it returns without
     * sending anything. shareType becomes the WeChat scene and defaults to 0. complete is not
     * called on either path.
     */
    @JavascriptInterface
    public void wxInvite(Object data, final CompletionHandler<String> complete) {
        JSONObject jsonObject = (JSONObject) data;
        String title = jsonObject.optString("title", "");
        String desp = jsonObject.optString("desp", "");
        String shareUrl = jsonObject.optString("url", "");
        int shareType = jsonObject.optInt("shareType", 0);
        if (StringUtil.isEmpty(shareUrl)) {
            return;
        }
        // The API is created and registered under the app id on each call, before the request is
        // sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, Constant.getWxAppId());
        wxapi.registerApp(Constant.getWxAppId());
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = desp;
        // The thumbnail is the launcher icon bitmap, converted to bytes by Util.bmpToByteArray.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(bmp, 32768);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareType;
        wxapi.sendReq(req);
    }


    /**
     * Appends the current millisecond count to type, e.g. "webpage" followed by the digits; a null
     * type yields just the digits. Ids therefore differ between calls made in different
     * milliseconds.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Implemented by the host and triggered when the page calls resLoaded.
     */
    public interface ResourceLoadedListener {
        void onResourceLoaded();
    }

    /**
     * Returns "1" only for a non-empty String id that FriendShipBusiness reports as a friend.
     * Null, empty or unknown ids return "0".
     */
    @JavascriptInterface
    public String isFriend(Object object) {
        String f = IS_NOT_FRIEND;
        if (object != null) {
            String fid = (String) object;
            if (!StringUtil.isEmpty(fid)) {
                if (FriendShipBusiness.getInstance().isFriend(fid)) {
                    f = IS_FRIEND;
                }
            }
        }
        return f;
    }


    /**
     * Joins the team's voice room only when checkPermission returns true. Otherwise a permission
     * prompt is shown and nothing retries after the user grants it, so joining needs another call
     * from the page.
     */
    @JavascriptInterface
    public void openLianMai(Object object) {
        if (object != null) {
            String teamId = (String) object;
            if (!StringUtil.isEmpty(teamId)) {
                //有权限时加入语音房间
                if (checkPermission()) {
                    GvoiceBusinsess.getInstance().joinTeamRoom(teamId);
                }
            }
        }
    }

    /**
     * Quits the room for a non-empty teamId without any permission check.
     */
    @JavascriptInterface
    public void closeLianMai(Object object) {
        if (object != null) {
            String teamId = (String) object;
            if (!StringUtil.isEmpty(teamId)) {
                //关闭连麦
                GvoiceBusinsess.getInstance().quitRoom(teamId);
            }
        }
    }

    /**
     * 申请麦克风权限
     *
     * @return true有权限
     */
    public boolean checkPermission() {
        // Checks the two permissions one at a time and prompts only for the first missing one,
        // with request code 1, returning false. Getting to true can therefore take two prompts and
        // two calls.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.MODIFY_AUDIO_SETTINGS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 1);
            return false;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        return true;
    }

}
