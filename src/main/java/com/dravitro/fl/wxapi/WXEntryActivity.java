/*
 * Bridge activity for the WeChat SDK. When started with a WX_TYPE extra, it sends a login, share
 * or open-app request and closes. When WeChat returns a result, handleIntent dispatches it to
 * onResp, which turns it into EventBus events or WXBridge callbacks and then finishes.
 * Registration under the app id must happen before any request is sent or intent is handled.
 */
package com.dravitro.fl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dravitro.fl.bridge.WXBridge;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.data.event.WXLoginEvent;
import com.dravitro.fl.util.ActivityManager;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Value of the WX_TYPE extra. Empty or unrecognized values send nothing, and onCreate then
     * does not finish the activity itself.
     */
    private String wxType;
    public static final String WX_TYPE="wx_type";
    /**
     * wxLogin compares this against getWXAppSupportAPI and shows an "update" toast when the
     * installed version is lower.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;


    private IWXAPI wxapi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxapi = WXAPIFactory.createWXAPI(this, Constant.getWxAppId(), false);
        wxapi.registerApp(Constant.getWxAppId());
        // Dispatches any SDK request or response carried by the launching intent to onReq or
        // onResp.
        wxapi.handleIntent(getIntent(), this);
        wxType=this.getIntent().getStringExtra(WX_TYPE);
        if(!CommonUtil.isEmpty(wxType)){
            if("wx_login".equals(wxType)){
                wxLogin();
            }else if("wx_share".equals(wxType)){
                // The share request is prepared beforehand and held by WXBridge; it is sent
                // unchanged.
                wxapi.sendReq(WXBridge.getReq());
                finish();
            }else if("wx_open".equals(wxType)){
                openWX();
            }
        }



    }

    /**
     * The install and version checks only show toasts; the auth request with scope snsapi_userinfo
     * is still sent. The resulting code arrives later through onResp.
     */
    private void wxLogin(){
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        }
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "Weixinauth";
        wxapi.sendReq(req);
        finish();
    }

    public void openWX(){
        wxapi.openWXApp();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != 0) {
            if (resp.getType() == 1) {
                EventBus.getDefault().post(new WXLoginEvent(1, "", resp.errCode, resp.errStr));
            } else if (resp.getType() == 2) {
                // When ActivityManager reports a current activity, the result goes to the WXBridge
                // callback; otherwise a WXEvent is posted on EventBus.
                Activity activity = ActivityManager.getInstance().getActivity();
                if (activity != null) {
                    WXBridge.wxShareFailCallBackLua(resp.errCode, resp.errStr);
                } else {
                    EventBus.getDefault().post(new WXEvent(1, 1, resp.errStr));
                }

            }
        } else {
            if (resp.getType() == 1) {
                String code = ((SendAuth.Resp) resp).code;
                EventBus.getDefault().post(new WXLoginEvent(0, code, 0, null));
            } else if (resp.getType() == 2) {
                Activity activity = ActivityManager.getInstance().getActivity();
                if (activity != null) {
                    WXBridge.wxShareSuccessCallBackLua();
                } else {
                    EventBus.getDefault().post(new WXEvent(1, 0, null));
                }

            }
        }

        // Runs for every response, including ignored types, so the activity never stays open after
        // a callback.
        finish();
    }
}
