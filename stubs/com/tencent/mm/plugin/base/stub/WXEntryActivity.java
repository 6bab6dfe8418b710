// Stands in for the WeChat app's side of the WeChat open SDK: the activity in WeChat that the SDK
// sends an app's requests to (com.tencent.mm/.plugin.base.stub.WXEntryActivity). It answers each
// request at once, as WeChat does once its user has confirmed: a login (SendAuth) with a code, a share
// (SendMessageToWX) as sent, a pay as not paid (the user left the pay page); the answer goes back to
// the asking app's wxapi activity in the form the SDK's handleIntent accepts.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXEntryActivity extends Activity {

    /**
     * The login code of the WeChat account signed in on this phone. It is the same on every login:
     * the game-server stand-in takes the code for the account.
     */
    public static final String CODE = "wxuser1";

    private static final String WECHAT = "com.tencent.mm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Bundle bundle = request.getExtras();
        String appPackage = request.getStringExtra("_mmessage_appPackage");
        String entry = ".wxapi.WXEntryActivity";
        BaseReq req;
        BaseResp resp;
        switch (request.getIntExtra("_wxapi_command_type", 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                req = new SendAuth.Req(bundle);
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = CODE;
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                req = new SendMessageToWX.Req(bundle);
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                req = new PayReq();
                req.fromBundle(bundle);
                resp = new PayResp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                // pay answers go to the app's pay entry
                entry = ".wxapi.WXPayEntryActivity";
                break;
            default:
                finish();
                return;
        }
        resp.transaction = req.transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = request.getStringExtra("_mmessage_content");
        startActivity(new Intent()
                .setClassName(appPackage, appPackage + entry)
                .putExtras(answer)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
