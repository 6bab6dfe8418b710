/*
 * Shows the current user's invite screen. onCreate picks the invite code to display, loads a QR
 * image whose address getQRUrl builds from the user id, and requests the first page of invite
 * records. The record response sets the reward hint text, decides which hints and record rows are
 * visible, and fills numbered row views found by name. A row whose status is "1" gets a claim
 * button that calls requestGetAward. requestGetAward reports back through GetAwardListener only
 * after its response passes BusinessUtil.checkResponse.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.ShareCodeView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.manager.StatManager;
import com.dravitro.fl.response.QueryInviteListResponse;
import com.dravitro.fl.response.ReceiveAwardResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 邀请有礼界面
 */
@Route(path = "/home/homeInvite")
public class InviteActivity extends BaseActivity{

    /**
     * Used as the container handed to ShareCodeView, and as the source height for bgLayout once
     * records load.
     */
    protected RelativeLayout mRootLayout;
    protected TitleBarView mTitleBarView;

    protected ImageView mQRCodeImageView;
    protected TextView mInviteCodeTextView;

    protected LinearLayout mInviteRecordLayout;
    protected TextView mMoreTextView;
    protected ShapeTextView mPrizeInfoTextView;
    protected ShapeTextView mPrizeInfoTextView2;

    /**
     * Chosen in onCreate; both share methods do nothing while it is empty.
     */
    private String mInviteCode;
    /**
     * Its height is copied from mRootLayout at the end of a checked record response.
     */
    LinearLayout bgLayout;
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, InviteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // The view fields are used immediately below, so binding must come before any of them is
        // touched.
        ButterKnife.bind(this);

        mTitleBarView.setTitle("邀请有礼");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMoreTextView.getPaint().setUnderlineText(true);

        // Falls back to the user id when no invite code is set, e.g. an empty inviteCode with
        // userid "1001" displays "1001".
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        mInviteCode = TextUtils.isEmpty(userInfo.inviteCode) ? userInfo.userid : userInfo.inviteCode;
        mInviteCodeTextView.setText(mInviteCode);
        mInviteCodeTextView.setVisibility(View.VISIBLE);

        // The QR address is always built from userid, not from mInviteCode, so it does not change
        // when an invite code exists.
        Glide.with(this).load(getQRUrl(userInfo.userid)).into(mQRCodeImageView);
        queryInviteRecordList();
    }

    /**
     * The stat event is recorded even when the method returns early for a missing code.
     */
    void shareToFriend() {
        StatManager.stat(this, "share_hy");
        if (TextUtils.isEmpty(mInviteCode)) {
            return;
        }
        // The friend path passes 0 to ShareCodeView while shareToTimeLine passes 1; apart from the
        // stat key, that int is the only difference between the two methods.
        new ShareCodeView(this, mRootLayout, 0);
    }

    void shareToTimeLine() {
        StatManager.stat(this, "share_pyq");
        if (TextUtils.isEmpty(mInviteCode)) {
            return;
        }
        new ShareCodeView(this, mRootLayout, 1);
    }

    void onMoreRecordClick() {
        InviteHistoryActivity.startActivity(this);
    }

    /**
     * Only events of type 1 are handled. They close any loading dialog and toast success when
     * errCode is 0, and failure for any other code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXShareEvent(WXEvent wxEvent) {
        if (wxEvent.type == 1) {
            LoadingDialog.dismissDialog();

            if (wxEvent.errCode == 0) {
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the QR image address. The target link is a base address, the user id, a qid channel
     * parameter and a url parameter carrying an app-scheme link with a JSON payload. That whole
     * target is URL-encoded once and appended as the url query value of the QR image service.
     */
    private String getQRUrl(String userId) {
        JSONObject object = new JSONObject();
        try {
            // Payload example: userId "42" yields {"urlType":"inviteUser","inviteUserId":"42"};
            // the JSON is not encoded separately, only as part of the whole target.
            object.put("urlType", "inviteUser");
            object.put("inviteUserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url;
        // NetworkConfig.DEV selects which of two base paths the invite link points to.
        if (NetworkConfig.DEV) {
            url = "http://invite.example/server/tpromo/";
        } else {
            url = "http://invite.example/server/promo/";
        }
        StringBuffer shareurl = new StringBuffer();
        shareurl.append("http://pay.example/cgi/img/qrcode?url=");
        // Encoding the whole target keeps its own ? and & characters inside the single url
        // parameter of the QR service instead of splitting the outer query.
        shareurl.append(URLEncoder.encode(url + userId + "?qid=" + Constant.getChannelId() + "&url=" + "appscheme://appurl?json="+object.toString()));
        Log.i("qrcode", shareurl.toString());
        return shareurl.toString();
    }

    /**
     * 查询邀请记录
     */
    private void queryInviteRecordList() {
        Map<String, Object> request = new HashMap<>();
        // Asks for page 0 with three entries; the loop below needs a numbered row view for each
        // returned entry.
        request.put("pageNo", 0);
        request.put("pageSize", 3);
        NettyClient.getInstance().sendMessage(new Request("invite/queryinviterecordlist", request, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // A response that fails the check changes nothing on screen, not even bgLayout's
                // height.
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                QueryInviteListResponse responseObj = mGson.fromJson(response, QueryInviteListResponse.class);
                if (responseObj.code == 1) {
                    if (responseObj.data.inviteAwardNum > 0) {
                        // Both hint views get the same text with the award number highlighted;
                        // with a zero or negative award they keep the text from the layout.
                        Spanned prizeInfo = Html.fromHtml("<font color='#2D2F31' size='14'>每成功邀请一位玩家获得</font><font color='#FF493F' size='14'>" + responseObj.data.inviteAwardNum + "乐豆</font><font color='#2D2F31' size='14'>奖励</font>");
                        mPrizeInfoTextView.setText(prizeInfo);
                        mPrizeInfoTextView2.setText(prizeInfo);
                    }

                    int size = responseObj.data.list.size();
                    // With records present, a positive award hides only the first hint and leaves
                    // the second as it is; a zero award hides both hints.
                    if (size > 0) {
                        if (responseObj.data.inviteAwardNum > 0) {
                            mPrizeInfoTextView.setVisibility(View.GONE);
                        } else {
                            mPrizeInfoTextView.setVisibility(View.GONE);
                            mPrizeInfoTextView2.setVisibility(View.GONE);
                        }

                        mInviteRecordLayout.setVisibility(View.VISIBLE);
                        mMoreTextView.setVisibility(View.VISIBLE);
                        // Row views are found by name with a 1-based suffix: entry 0 uses
                        // layout_record1, tv_nickname1 and so on. Each id must exist in the layout
                        // for every index the server returns.
                        for (int i = 0; i < size; i++) {
                            final QueryInviteListResponse.InviteInfo info = responseObj.data.list.get(i);

                            findViewById(getResources().getIdentifier("layout_record" + (i + 1), "id", getPackageName())).setVisibility(View.VISIBLE);

                            TextView nicknameTextView =  findViewById(getResources().getIdentifier("tv_nickname" + (i + 1), "id", getPackageName()));
                            nicknameTextView.setText(info.nickName);

                            TextView timeTextView =  findViewById(getResources().getIdentifier("tv_time" + (i + 1), "id", getPackageName()));
                            // Keeps the first ten characters, e.g. a 19-character timestamp is cut
                            // to its date part. Empty or shorter values leave the time text
                            // untouched.
                            if (!StringUtil.isEmpty(info.regTime) && info.regTime.length() >= 10) {
                                timeTextView.setText(info.regTime.substring(0, 10));
                            }

                            ImageView headImageView =  findViewById(getResources().getIdentifier("iv_headpic" + (i + 1), "id", getPackageName()));
                            Glide.with(InviteActivity.this).load(ImageManager.getFullPath(info.headPic)).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle)).into(headImageView);

                            // Final because the click listener and the award callback both update
                            // this button.
                            final Button getPrizeBtn =  findViewById(getResources().getIdentifier("btn_getprize" + (i + 1), "id", getPackageName()));
                            // Only status "1" makes a row claimable; any other value, including
                            // null, shows the claimed state.
                            if ("1".equals(info.status)) {
                                getPrizeBtn.setText("领取");
                                getPrizeBtn.setEnabled(true);
                                getPrizeBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The button changes to claimed only when the award
                                        // callback fires. After a failed or rejected claim it
                                        // stays enabled, so it can be tapped again.
                                        requestGetAward(info.awardType, info.givenCode, new GetAwardListener() {
                                            @Override
                                            public void onSuccess() {
                                                getPrizeBtn.setText("已领取");
                                                getPrizeBtn.setEnabled(false);
                                            }
                                        });
                                    }
                                });
                            } else {
                                getPrizeBtn.setText("已领取");
                                getPrizeBtn.setEnabled(false);
                            }
                        }
                    } else {
                        // With no records, the list and the more link are hidden, and the first
                        // hint is shown only when the award is positive.
                        mInviteRecordLayout.setVisibility(View.GONE);
                        mMoreTextView.setVisibility(View.GONE);
                        if (responseObj.data.inviteAwardNum > 0) {
                            mPrizeInfoTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The server's error text is URL-decoded before display.
                    showErrorMsg(URLDecoder.decode(responseObj.errorMsg));
                }
                // Runs after both result-code branches and stretches bgLayout to the root layout's
                // current height.
                ViewGroup.LayoutParams layoutParams=bgLayout.getLayoutParams();
                layoutParams.height= mRootLayout.getHeight();
                bgLayout.setLayoutParams(layoutParams);
            }

            // A transport failure leaves the screen in its layout state.
            @Override
            public void onFail(int errorCode) {

            }
        }, getTagName()));
    }

    /**
     * Sends the award type as a string together with givenCode. On a checked response it shows
     * either the reward screen or a toast, then notifies the listener.
     */
    public void requestGetAward(int type, String givenCode, final GetAwardListener listener) {
        Map<String, String> request = new HashMap<>();
        request.put("awardType", String.valueOf(type));
        request.put("givenCode", givenCode);

        // The dialog cannot be cancelled by the user; both callbacks dismiss it before doing
        // anything else.
        LoadingDialog.showDialogUncancel(this);
        NettyClient.getInstance().sendMessage(new Request("receiveaward", request, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // Returning here skips the listener, so the caller's button keeps its claimable
                // state.
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                ReceiveAwardResponse responseObj = mGson.fromJson(response, ReceiveAwardResponse.class);
                // A positive awardNum opens the /task/signAward route with the amount and a title
                // image; zero or less only toasts success.
                if (responseObj.data.awardNum > 0) {
                    ARouter.getInstance().build("/task/signAward")
                            .withBoolean("showAnim", true)
                            .withInt("ledou", responseObj.data.awardNum)
                            .withInt("titleRes", R.drawable.title_lingqu_succ)
                            .navigation();
                } else {
                    ToastUtils.showShortToast(App.getContext(), "领取成功");
                }

                // Called in both branches, so the caller marks the award claimed whether or not
                // the reward screen opened.
                listener.onSuccess();
            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    /**
     * Callback for requestGetAward, invoked only after a response passes the response check.
     */
    public interface GetAwardListener {
        void onSuccess();
    }
}
