/*
 * Bridges Lua script calls to the WeChat SDK for login, sharing text, images and web pages,
 * opening the app, and payment, then reports results back to Lua as JSON strings. Each entry point
 * retains the Lua function handle it receives and stores it in a static field (loginCallback,
 * shareCallBack or payCallback). It then posts work through ActivityManager.runAndroidThread.
 * Login, share and open start an activity with a "wx_type" extra. Shares first store the built
 * request in the static req, which getReq exposes. The matching *CallBackLua method later posts
 * the JSON to the stored handle through runCocosThread and releases it, so only one pending
 * callback per kind exists and a new call overwrites the previous handle.
 */
package com.dravitro.fl.bridge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dravitro.fl.R;
import com.dravitro.fl.bitmap.CompressHelper;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class WXBridge {
    private static Context context;
    /**
     * Last share request built by a share method; replaced on every share, so getReq returns the
     * most recent one.
     */
    private static SendMessageToWX.Req req;
    /**
     * Lua function handles retained by the entry points and released by the matching success or
     * fail callback after it is invoked once.
     */
    private static int shareCallBack;
    private static int loginCallback;
    private static int payCallback;

    public static final String WXLOGIN = "wx_login";
    public static final String WXOPEN = "wx_open";
    public static final String WXSHARE = "wx_share";
    public static void init(Context context) {
        WXBridge.context = context;
    }

    /**
     * Returns whatever the latest shareText, shareImage or shareWebPage call stored, or null if
     * none has run yet.
     */
    public static SendMessageToWX.Req getReq() {
        return req;
    }


    /**
     * The handle is stored and retained before the activity launch is posted, so a result arriving
     * later can still reach it.
     */
    public static void login(final int callback) {
        loginCallback = callback;
        Cocos2dxLuaJavaBridge.retainLuaFunction(loginCallback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivityManager.getInstance().getActivity(), ActivityManager.getWXActivity());
                intent.putExtra("wx_type", WXLOGIN);
                ActivityManager.getInstance().getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Sends {"method":"succ","code":...} to the login callback; the "" + prefix turns a null code
     * into the string "null" rather than failing.
     */
    public static void wxLoginSuccessCallBackLua(final String code) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "succ");
            jsonObject.put("code", "" + code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("WXLogin","----"+loginCallback);
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                // Calling and then releasing means each retained login handle is used once; a
                // second result for the same login would hit an already released handle.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback,jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallback);
            }
        });
    }
    /**
     * Sends {"method":"fail","errCode":...,"errStr":...}; errCode is stringified, so Lua receives
     * e.g. "-2", not a number.
     */
    public static void wxLoginFailCallBackLua(final int errCode,final String errStr) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "fail");
            jsonObject.put("errCode", "" + errCode);
            jsonObject.put("errStr", "" + errStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback,jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallback);
            }
        });
    }

    /**
     * Share success carries only the method field, with no payload.
     */
    public static void wxShareSuccessCallBackLua() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "succ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallBack,jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallBack);
            }
        });
    }
    /**
     * Also called directly by shareImage and shareWebPage with errCode 404 when no thumbnail
     * bitmap can be decoded.
     */
    public static void wxShareFailCallBackLua(final int errCode,final String errStr) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "fail");
            jsonObject.put("errCode", "" + errCode);
            jsonObject.put("errStr", "" + errStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallBack,jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallBack);
            }
        });
    }
    /**
     * shareType is copied straight into req.scene, so the caller passes the SDK's scene constant.
     */
    public static void shareText(final int shareType,final String shareContent,final int callback) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(callback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // Set inside the posted runnable, so shareCallBack changes only when this share
                // actually runs.
                shareCallBack = callback;
                WXTextObject wxTextObject = new WXTextObject();
                wxTextObject.text = shareContent;

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = wxTextObject;
                msg.description = shareContent;

                req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("text");
                req.message = msg;
                req.scene = shareType;
                Intent intent = new Intent(ActivityManager.getInstance().getActivity(), ActivityManager.getWXActivity());
                intent.putExtra("wx_type", WXSHARE);
                ActivityManager.getInstance().getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The image is read twice: compressed through getBitmap for the shared payload, and decoded
     * again from the original path for the thumbnail.
     */
    public static void shareImage(final int shareType,final String imagePath,final String description,final int callback) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(callback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                shareCallBack = callback;
                WXImageObject wxImageObject = new WXImageObject(getBitmap(imagePath));

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = wxImageObject;


                // A failed decode reports through the share fail callback and returns before req
                // is replaced, so no activity is started.
                Bitmap bmp = null;
                bmp = BitmapFactory.decodeFile(imagePath);
                if(bmp == null){
                    wxShareFailCallBackLua(404, "this image cannot be loaded!");
                    Log.e("wxshare","分享失败");
                    return;
                }
                // Thumbnail is 100 pixels wide with height scaled by aspect ratio; e.g. 1080x1920
                // gives 100 * 1920 / 1080 = 177 after integer division.
                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100 * bmp.getHeight() / bmp.getWidth(), true);
                // The full-size bitmap is recycled once the scaled copy exists; only thumb is used
                // afterwards.
                bmp.recycle();
                // Thumbnail bytes are capped near 32 KB through bitmap2Bytes.
                msg.thumbData = bitmap2Bytes(thumb,32 * 1024);

                req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = shareType;
                Intent intent = new Intent(ActivityManager.getInstance().getActivity(), WXEntryActivity.class);
                intent.putExtra("wx_type", WXSHARE);
                ActivityManager.getInstance().getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Compresses the file to JPEG at quality 80 under the name share_record.jpg and decodes the
     * result, logging old and new sizes; the returned bitmap is null if decoding fails.
     */
    public static Bitmap getBitmap(String imageFile){
        File out = null;
        final CompressHelper compressHelper;
        File oldFile = new File(imageFile);
        Log.i("fileSize", "old file size " + getReadableFileSize(oldFile.length()));
        compressHelper = new CompressHelper.Builder(ActivityManager.getInstance().getActivity())
                .setQuality(80)       // 默认压缩质量80
                .setFileName("share_record.jpg") // 设置你需要修改的文件名
                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                .build();
        out = compressHelper.compressToFile(oldFile);
        Log.i("fileSize", "new file size " + getReadableFileSize(out.length()));
        return BitmapFactory.decodeFile(out.getAbsolutePath());
    }

    /*** 把bitmap转成字节数组*/
    public static byte[] bitmap2Bytes(Bitmap bm, int size) {//size是要限制的图片大小
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while ( baos.toByteArray().length > size && options != 10) {
            // Each attempt must start from an empty stream or the new encoding would be appended
            // to the old one.
            baos.reset(); // 清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }

    public static void shareWebPage(final int shareType,final String url,final String title,
                                    final String description,final String image,final int callback) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(callback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                shareCallBack = callback;
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = url;

                // A blank image path falls back to the launcher icon, so a web page share always
                // has a thumbnail unless decoding fails.
                WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
                msg.title = title;
                msg.description = description;
                Bitmap bmp = null;
                if(CommonUtil.isEmpty(image)){
                    bmp= BitmapFactory.decodeResource(ActivityManager.getInstance().getActivity().getResources(), R.mipmap.ic_launcher);
                }else{
                    bmp = BitmapFactory.decodeFile(image);
                }
                if(bmp == null){
                    wxShareFailCallBackLua(404, "this image cannot be loaded!");
                    Log.e("wxshare","分享失败");
                    return;
                }
                // Unlike shareImage, the bitmap is passed unscaled, so only the quality loop in
                // bitmap2Bytes limits the thumbnail size.
                msg.thumbData = bitmap2Bytes(bmp,32 * 1024);

                req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = shareType;
                Intent intent = new Intent(ActivityManager.getInstance().getActivity(), ActivityManager.getWXActivity());
                intent.putExtra("wx_type", WXSHARE);
                ActivityManager.getInstance().getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Takes no callback; the activity gets only the WXOPEN type.
     */
    public static void openWXApp(){
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivityManager.getInstance().getActivity(), ActivityManager.getWXActivity());
                intent.putExtra("wx_type", WXOPEN);
                ActivityManager.getInstance().getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Produces e.g. "webpage" followed by the current millisecond count, giving each request a
     * distinct transaction id; a null type yields just the digits.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * chargeInfo is decoded with CommonUtil.utfDecode and then parsed as JSON. It must contain
     * partnerid, prepayid, noncestr, timestamp, package and sign, and any missing key throws
     * JSONException. Results reach Lua only through wxPaySuccessCallBackLua or
     * wxPayFailCallBackLua, which release payCallback.
     */
    public static void pay(final String chargeInfo, final int callback) {
        payCallback = callback;
        Cocos2dxLuaJavaBridge.retainLuaFunction(callback);
        ActivityManager.getInstance().runAndroidThread(new Runnable() {
            @Override
            public void run() {
                // The API is created and registered with the app id on each payment before sending
                // the request.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(ActivityManager.getInstance().getActivity(), Constant.getWxAppId());
                msgApi.registerApp(Constant.getWxAppId());
                try {
                    JSONObject jsonObject = new JSONObject(CommonUtil.utfDecode(chargeInfo));
                    PayReq request = new PayReq();
                    // appId comes from Constant, not from chargeInfo, so the server data must have
                    // been signed for that same id.
                    request.appId = Constant.getWxAppId();
                    request.partnerId = jsonObject.getString("partnerid");//商户号
                    request.prepayId = jsonObject.getString("prepayid");//预支付交易会话ID
                    request.nonceStr = jsonObject.getString("noncestr");//随机字符串
                    request.timeStamp = jsonObject.getString("timestamp");
                    request.packageValue = jsonObject.getString("package");
                    request.sign = jsonObject.getString("sign");//签名

                    msgApi.sendReq(request);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Payment success sends only {"method":"succ"} to the stored pay handle.
     */
    public static void wxPaySuccessCallBackLua() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "succ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallback,jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallback);
            }
        });
    }

    /**
     * Same fail JSON shape as login and share, delivered to the pay handle.
     */
    public static void wxPayFailCallBackLua(final int errCode,final String errStr) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "fail");
            jsonObject.put("errCode", "" + errCode);
            jsonObject.put("errStr", "" + errStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityManager.getInstance().runCocosThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallback,jsonObject.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallback);
            }
        });
    }

    /**
     * Non-positive sizes return "0" with no unit.
     */
    public static String getReadableFileSize(long bytes) {
        if (bytes <= 0) {
            return "0";
        }

        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The unit index is floor(log base 1024 of bytes); e.g. 1536 gives index 1 and 1536 / 1024
        // formats as "1.5 KB", while 500 gives index 0 and "500 B".
        int index = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, index)) + " " + units[index];
    }
}
