/*
 * Offers a reward for watching a video. The constructor only stores the context, reward text and
 * callback; onCreate builds the views. If reward text was given, it is shown at once. Otherwise
 * requestAdStatus sends a queryhomepagegamelist request through NettyClient with the current city
 * codes, then sets the text and the confirm button's background from the response's adStatusMsg.
 * Confirm runs the callback and dismisses; close only dismisses.
 */
package com.dravitro.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.model.ResultModel;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HomeVideoAlertDialog extends Dialog {
    /**
     * May be null; only the confirm button calls it.
     */
    private Callback mCallback;
    /**
     * Kept for the request in requestAdStatus, which passes its toString as the last Request
     * argument.
     */
    private Context mContext;
    /**
     * Null or empty makes onCreate fetch the status from the server instead.
     */
    private String mAwardInfo;

    @BindView(R.id.tv_content)
    TextView mContentView;

    @BindView(R.id.btn_confirm)
    ClickButtonView mConfirmBtn;

    @BindView(R.id.iv_close)
    ImageView mCloseImageView;

    public HomeVideoAlertDialog(Context context, String awardInfo, Callback callback) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mCallback = callback;
        mAwardInfo = awardInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only from here on. Bound fields stay null until onCreate runs on first
        // show.
        setContentView(R.layout.layout_home_video_alert);
        ButterKnife.bind(this);
        // Plain listeners set here, not @OnClick, so the binder adds no debouncing to these
        // buttons.
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
                dismiss();
            }
        });

        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // TextUtils.isEmpty treats null and "" the same, so both take the network path.
        if (TextUtils.isEmpty(mAwardInfo)) {
            requestAdStatus();
        } else {
            // The reward text goes inside the red font tag, between the two grey runs.
            mContentView.setText(Html.fromHtml("<font color='#2D2F31'>看视频免费得</font><font color='#FE3636'>" + mAwardInfo + "</font><font color='#2D2F31'>金币</font><font color='#FE3636'>"));
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    public interface Callback {
        void onConfirm();
    }

    /**
     * Writes to the bound views, so call it only after onCreate. Each call sends a new request.
     */
    public void requestAdStatus() {
        Map<String, String> params = new HashMap<>();
        // Without a current city the params map is sent empty.
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            params.put("cityCode", cityInfo.cityCode);
            params.put("adCode", cityInfo.areaCode);
        }
        NettyClient.getInstance().sendMessage(new Request("queryhomepagegamelist", params, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                // The TypeToken keeps the generic type, so Gson parses data as GameListModel and
                // not as a plain map.
                Type type = new TypeToken<RestfulModel<ResultModel.GameListModel>>() {
                }.getType();
                RestfulModel<ResultModel.GameListModel> model = new Gson().fromJson(response, type);
                // A server error is reported to Bugly with its code, and the view is left
                // unchanged.
                if (model != null && model.isError()) {
                    CrashReport.postCatchedException(new Throwable("queryhomepagegamelist Error,errCode = " + model.code));
                }
                if (model != null && !model.isError() && model.data != null &&
                        model.data.adStatusMsg != null) {
                    // Status 1 shows adStatusMsg.msg as the reward and sets the coin button
                    // background. Any other status shows a fixed message and the continue button
                    // background.
                    if (model.data.adStatusMsg.status == 1) {
                        mContentView.setText(Html.fromHtml("<font color='#2D2F31'>看视频免费得</font><font color='#FE3636'>"
                                + model.data.adStatusMsg.msg + "</font><font color='#2D2F31'>金币</font><font color='#FE3636'>"));
                        mContentView.setVisibility(View.VISIBLE);
                        mConfirmBtn.setBackgroundResource(R.drawable.btn_video_coin);
                    } else {
                        mContentView.setText("今日视频奖励已领取完毕");
                        mContentView.setVisibility(View.VISIBLE);
                        mConfirmBtn.setBackgroundResource(R.drawable.btn_video_continue);
                    }
                }
            }

            @Override
            public void onFail(int i) {
                // On failure only the code is reported; the content text keeps whatever state it
                // had.
                CrashReport.postCatchedException(new Throwable("queryhomepagegamelist Failed,errCode = " + i));

            }
        }, mContext.toString()));
    }

}
