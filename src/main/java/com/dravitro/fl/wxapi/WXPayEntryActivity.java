package com.dravitro.fl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.manager.PayManager;
import com.dravitro.fl.util.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：WeChat 回到这里，发出支付事件，并向服务器查询订单状态
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxapi = WXAPIFactory.createWXAPI(this, Constant.getWxAppId(), false);
        wxapi.handleIntent(getIntent(), this);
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
        EventBus.getDefault().post(new WXEvent(WXEvent.WX_TYPE_PAY, resp.errCode, resp.errStr));
        PayManager.queryOrderStatus();
        finish();
    }
}
