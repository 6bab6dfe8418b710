/*
 * Shows a match event screen in one of three phases: pre-booking, running and finished. Each
 * resume sends match/queryMatchInfo over the Netty client and stores a successful reply in
 * mResponse. It then fills the shared header and shows exactly one of three layouts, chosen by
 * matchActivityStatus. In the pre and running phases a single CountDownTimer shows the remaining
 * time and queries again when it runs out, so the screen refreshes itself; onPause stops it. Taps
 * go through onClick, which reads mResponse to open dialogs, send start or abandon requests, or
 * set GameBridge parameters before opening TransitionActivity.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.QueryMatchInfoResponse;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.EZHHMatchShareView;
import com.dravitro.fl.view.EzhhMatchInviteView;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.MatchCommonDialog;
import com.dravitro.fl.view.MatchConfirmDialog;
import com.dravitro.fl.view.MatchRankDialog;
import com.dravitro.fl.view.MatchRecordDialog;
import com.dravitro.fl.view.MatchRewardDialog;
import com.dravitro.fl.view.MatchShareDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:鄂州晃晃比赛
 */

public class EZHHMatchActivity extends BaseActivity implements IBalanceView, View.OnClickListener {

    /**
     * Compared with data.countDownType. In onTick they pick the label prefix, and in
     * showGameEndToast the START value blocks joining.
     */
    private static final int COUNT_DOWN_TYPE_START = 1;
    private static final int COUNT_DOWN_TYPE_FINISH = 2;
    /**
     * Values of data.matchActivityStatus that choose the layout loader in queryMatchInfo; FINISH
     * also turns off the join guard in showGameEndToast.
     */
    private static final int MATCH_ACTIVITY_STATUS_PRE = 1;
    private static final int MATCH_ACTIVITY_STATUS_START = 2;
    private static final int MATCH_ACTIVITY_STATUS_FINISH = 3;
    /**
     * Values of data.challengeStatus that decide which of the join, continue and again buttons
     * loadStartActivityInfo shows; any other value leaves their visibility as it was.
     */
    private static final int MATCH_CHALLENGE_STATUS_START = 1;
    private static final int MATCH_CHALLENGE_STATUS_AGAIN = 2;
    private static final int MATCH_CHALLENGE_STATUS_CONTINUE = 3;
    /**
     * Used both to put the extra in startActivity and to read it in initUI, so the two must stay
     * equal.
     */
    private static final String INTENT_KEY_ACTIVITY_CODE = "activityid";
    /**
     * Null until the first successful query. Most click handlers check it and do nothing while it
     * is null.
     */
    private QueryMatchInfoResponse mResponse;
    protected TitleBarView mTitleBarView;
    protected TextView mAddLedouTextView;
    protected TextView mAddCoinsTextView;
    protected TextView mAddCardTextView;
    protected TextView mPrizeTipsTextView;
    protected RelativeLayout mPreLayout;
    protected ImageView mUseCardImageView;
    protected ClickImageView mGetCardImageView;
    protected TextView mCardNumTextView;
    protected MarqueeView mMarqueeView;
    protected TextView mCountDownTextView;
    protected RelativeLayout mStartLayout;
    protected ImageView mJoinImageView;
    protected ImageView mGiveUpImageView;
    protected ImageView mGoRankImageView;
    protected TextView mProgressTextView;
    protected TextView mMatchRewardInfoTextView;
    protected TextView mCountDownOffTextView;
    protected TextView mJiangChiNumTextView;
    protected TextView mJoinCoinTextView;
    protected ImageView mTopImageView;
    protected RelativeLayout mFinishLayout;
    protected TextView mMatchFinishTextView1;
    protected TextView mMatchFinishTextView2;
    protected TextView mMatchFinishTextView3;
    protected TextView mMatchFinishTextView4;
    protected TextView mMatchFinishTextView5;
    protected TextView mMatchFinishRewardTextView;
    protected TextView mMatchFinishBestTextView;
    protected ClickButtonView mMatchFinishShareButton;
    protected ClickImageView mMatchFinishGetRewardImageView;
    protected ClickImageView mMatchFinishGetCardImageView;
    protected ClickImageView mGetPrizeImageView;
    protected ClickImageView mShareImageView;
    protected ImageView mContinueImageView;
    protected TextView mContinueLianshengTextView;
    protected ImageView mAgainImageView;
    protected TextView mFinishCardNumTextView;
    protected TextView mAgainCardNumTextView;
    protected TextView mAgainLianshengTextView;
    protected ViewGroup mRootLayout;
    private BalancePresenter mBalancePresenter;
    private String mActivityId;//比赛活动id
    private String mShareInfo;//分享信息
    /**
     * Set from the reply in loadCommonInfo and passed to GameBridge when continuing or using a
     * revive card.
     */
    private String mGameType;
    /**
     * The only timer; startCountDown cancels the old one before replacing it, so only one
     * countdown updates views and triggers a re-query.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * @param curActivity
     * @param activityid  活动id
     */
    public static void startActivity(Activity curActivity, String activityid) {
        // Only the activity id is put here. A screen launched through this method finds no
        // "shareinfo" extra, so mShareInfo stays null.
        Intent intent = new Intent(curActivity, EZHHMatchActivity.class);
        intent.putExtra(INTENT_KEY_ACTIVITY_CODE, activityid);
        curActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezhh_match);
        // Runs before initUI, because initUI sets listeners on the views right away.
        ButterKnife.bind(this);
        // Passed unchanged to every share, invite and reward view this screen creates.
        mShareInfo = getIntent().getStringExtra("shareinfo");
        // No data is loaded here; the first query comes from onResume, which runs after onCreate.
        initUI();
    }

    /**
     * Routes every clickable view, including both title bar sides, to this activity's onClick, and
     * creates the presenter with this activity as its view so balance results come back through
     * onUpdateBalance.
     */
    private void initUI() {
        mTitleBarView.setLeftListener(this);
        mTitleBarView.setRightImageVisible(View.VISIBLE);
        mTitleBarView.setRightImageResource(R.drawable.icon_friendpk_rule);
        mTitleBarView.setRightListener(this);
        // Null when the extra is missing; it is sent as "activityid" in the info query and the
        // start request.
        mActivityId = getIntent().getStringExtra(INTENT_KEY_ACTIVITY_CODE);
        mBalancePresenter = new BalancePresenter(this,this);
        mAddLedouTextView.setOnClickListener(this);
        mAddCoinsTextView.setOnClickListener(this);
        mAddCardTextView.setOnClickListener(this);
        mGetCardImageView.setOnClickListener(this);
        mJoinImageView.setOnClickListener(this);
        mGiveUpImageView.setOnClickListener(this);
        mGoRankImageView.setOnClickListener(this);
        mMatchFinishShareButton.setOnClickListener(this);
        mMatchFinishGetRewardImageView.setOnClickListener(this);
        mMatchFinishGetCardImageView.setOnClickListener(this);
        mGetPrizeImageView.setOnClickListener(this);
        mShareImageView.setOnClickListener(this);
        mContinueImageView.setOnClickListener(this);
        mAgainImageView.setOnClickListener(this);
        mUseCardImageView.setOnClickListener(this);
    }

    /**
     * Called from onResume, from the timer's onFinish and after a successful abandon. Each call
     * shows the loading dialog, and both callbacks close it.
     */
    private void queryMatchInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("activityid", mActivityId);
        LoadingDialog.showDialog(this);
        NettyClient.getInstance().sendMessage(new Request("match/queryMatchInfo", params, new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                // Closed before parsing, so the dialog also goes away when the reply carries an
                // error.
                LoadingDialog.dismissDialog();
                QueryMatchInfoResponse response = mGson.fromJson(message, QueryMatchInfoResponse.class);
                // mResponse is replaced only when the result code reports success. The click
                // handlers and dialogs read whatever the last successful reply held.
                if (response.code == 1) {
                    mResponse = response;
                    // Runs before the phase loader so mGameType and the title are set first; the
                    // record dialog it may open appears on top of whichever layout follows.
                    loadCommonInfo();
                    // A status other than 1, 2 or 3 leaves all three layouts as they were.
                    switch (response.data.matchActivityStatus) {
                        case MATCH_ACTIVITY_STATUS_PRE://活动预约阶段
                            loadPreActivityInfo();
                            break;
                        case MATCH_ACTIVITY_STATUS_START://活动开始阶段
                            loadStartActivityInfo();
                            break;
                        case MATCH_ACTIVITY_STATUS_FINISH://活动结束
                            loadFinishActivityInfo();
                            break;
                        default:
                            break;
                    }
                } else {
                    // The one-argument URLDecoder.decode uses the platform default charset, while
                    // the other requests here decode as UTF-8.
                    showErrorMsg(URLDecoder.decode(response.errorMsg));
                }
            }

            @Override
            public void onFail(int code) {
                // On failure only the dialog closes; mResponse keeps the previous reply and the
                // views keep showing it.
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    /**
     * Sets the game type, title and prize tips. When the reply carries preAwardResultInfo, it also
     * opens a record dialog for the earlier result.
     */
    private void loadCommonInfo() {
        mGameType = mResponse.data.gameType;
        mTitleBarView.setTitle(mResponse.data.activityName);
        mPrizeTipsTextView.setText(mResponse.data.prizeTips);
        if (null != mResponse.data.preAwardResultInfo) {
            MatchRecordDialog matchRecordDialog = new MatchRecordDialog(this, mResponse.data.preAwardResultInfo, new MatchRecordDialog.CallBack() {
                @Override
                public void callback() {
                    // Decides what the dialog leads to: canObtainRMB 0 opens the rank list, and a
                    // value such as 5 opens the reward dialog instead.
                    if (mResponse.data.preAwardResultInfo.canObtainRMB > 0) {
                        getReward();
                    } else {
                        showRankDialog();
                    }
                }
            });
            matchRecordDialog.show();
            // Sent right after the dialog is shown, whatever the user then taps, and its reply is
            // ignored.
            updatePreAwardResultStatus(mResponse.data.preAwardResultInfo.awardRankId);
        }
    }

    /**
     * Shows only the pre-phase layout, the revive card count, the tip marquee and the start
     * countdown.
     */
    private void loadPreActivityInfo() {
        mPreLayout.setVisibility(View.VISIBLE);
        mFinishLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.GONE);
        int reviveCardNum = mResponse.data.reviveCardNum;//复活卡数量
        // With zero cards the count line is hidden, not shown as zero.
        if(reviveCardNum>0){
            mCardNumTextView.setText(Html.fromHtml("<font color='#ECBA75'>已有 </font>" +
                    "<font color='#FFC24D'>" + reviveCardNum + "张 </font>" +
                    "<font color='#ECBA75'>复活卡</font>"));
            mCardNumTextView.setVisibility(View.VISIBLE);
        }else{
            mCardNumTextView.setVisibility(View.GONE);
        }
        // Tips are packed four per marquee page. With 10 tips, the builder is flushed at i=4 and
        // i=8, and the last 2 are added after the loop, giving pages of 4, 4 and 2. The empty
        // check stops a blank first page at i=0, and an empty tip list gives an empty marquee.
        List<String> list = new ArrayList<String>();//跑马灯内容
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mResponse.data.reviveCardDetailList.size(); i++) {
            if ((i % 4 == 0) && (!StringUtil.isEmpty(stringBuilder.toString()))) {
                list.add(stringBuilder.toString());
                stringBuilder = new StringBuilder();
            }
            stringBuilder.append(mResponse.data.reviveCardDetailList.get(i).tip + "\r\n\r\n");
        }
        if (!StringUtil.isEmpty(stringBuilder.toString())) {
            list.add(stringBuilder.toString());
        }
        mMarqueeView.startWithList(list);
        // Writes into the pre-phase label; the reply's countDownType chooses the prefix.
        startCountDown(mResponse.data.countDownSecond, mCountDownTextView, mResponse.data.countDownType);//开启倒计时
    }

    /**
     * Shows the running-phase layout. It fills the balance, pot, streak target, progress and best
     * record, then sets the challenge buttons.
     */
    private void loadStartActivityInfo() {
        mStartLayout.setVisibility(View.VISIBLE);
        mPreLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        // Asynchronous; the amounts reach the views later through onUpdateBalance.
        mBalancePresenter.requestBalance();
        mAddCardTextView.setText("" + mResponse.data.reviveCardNum);
        startCountDown(mResponse.data.countDownSecond, mCountDownOffTextView, mResponse.data.countDownType);
        mJiangChiNumTextView.setText(mResponse.data.awardNum + "元");
        // A nextRecord of -1 hides the streak target line.
        if (mResponse.data.nextRecord == -1) {
            mMatchRewardInfoTextView.setVisibility(View.GONE);
        } else {
            mMatchRewardInfoTextView.setVisibility(View.VISIBLE);
            mMatchRewardInfoTextView.setText(Html.fromHtml("<font color='#ECBA75'>再获 </font>" +
                    "<font color='#FFF5C5'>" + mResponse.data.nextRecord + " </font>" +
                    "<font color='#ECBA75'>连胜</font>" +
                    "<font color='#ECBA75'>即可参与瓜分 </font>" +
                    "<font color='#FFF5C5'>" + mResponse.data.nextCanObtainRMB + " </font>" +
                    "<font color='#ECBA75'>元奖金</font>"));
        }
        // Progress and the give-up button appear only while a round is in progress. For example, 3
        // of 7 shows "3/7", and 0 or less hides both.
        if (mResponse.data.currNumOfRound <= 0) {
            mProgressTextView.setVisibility(View.GONE);
            mGiveUpImageView.setVisibility(View.GONE);
        } else {
            mProgressTextView.setVisibility(View.VISIBLE);
            mGiveUpImageView.setVisibility(View.VISIBLE);
            mProgressTextView.setText("当前进度：" + mResponse.data.currNumOfRound + "/" + mResponse.data.currTotalNumOfRound);
        }
        mMatchFinishRewardTextView.setText(mResponse.data.canObtainRMB + "元");
        String s = "";
        // -1 means no record today and shows dashes. A positive rank adds the rank after the win
        // count, and otherwise only the win count is shown.
        if (mResponse.data.todayBestWinNum == -1) {
            s = "今日最佳战绩:--";
        } else if (mResponse.data.todayBestRank > 0) {
            s = "今日最佳战绩:" + mResponse.data.todayBestWinNum + "连胜(第" + mResponse.data.todayBestRank + "名)";
        } else {
            s = "今日最佳战绩:" + mResponse.data.todayBestWinNum + "连胜";
        }
        mMatchFinishBestTextView.setText(s);//最高战绩
        mFinishCardNumTextView.setText("已有" + mResponse.data.reviveCardNum + "张");
        //比赛状态
        if (mResponse.data.challengeStatus == MATCH_CHALLENGE_STATUS_START) {//开始挑战
            mJoinImageView.setVisibility(View.VISIBLE);
            mContinueImageView.setVisibility(View.INVISIBLE);
            mContinueLianshengTextView.setVisibility(View.INVISIBLE);
            mAgainImageView.setVisibility(View.INVISIBLE);
            mAgainCardNumTextView.setVisibility(View.INVISIBLE);
            mAgainLianshengTextView.setVisibility(View.INVISIBLE);
            mUseCardImageView.setVisibility(View.INVISIBLE);
        } else if (mResponse.data.challengeStatus == MATCH_CHALLENGE_STATUS_AGAIN) {//重新挑战
            mJoinImageView.setVisibility(View.INVISIBLE);
            mContinueImageView.setVisibility(View.INVISIBLE);
            mContinueLianshengTextView.setVisibility(View.INVISIBLE);
            mAgainImageView.setVisibility(View.VISIBLE);
            mAgainCardNumTextView.setVisibility(View.VISIBLE);
            mAgainCardNumTextView.setText(mResponse.data.againCardNum + "");
            mAgainLianshengTextView.setVisibility(View.VISIBLE);
            mAgainLianshengTextView.setText(String.format("继续挑战%d连胜", mResponse.data.currWinNum));
            mUseCardImageView.setVisibility(View.VISIBLE);
            // The layout params are changed in place. Each branch removes the other branch's rule
            // with addRule(verb, 0), so switching canRevive between refreshes never leaves left
            // alignment and centering on the button together.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAgainImageView.getLayoutParams();
            // When canRevive is "2", the again button moves left with a 29dp margin so the
            // use-card button fits beside it. Otherwise it is centered, and the card button and
            // its labels are hidden.
            if (mResponse != null && "2".equals(mResponse.data.canRevive)) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = ScreenUtil.dp2px(this, 29);
                mUseCardImageView.setVisibility(View.VISIBLE);
                mAgainLianshengTextView.setVisibility(View.VISIBLE);
                mAgainCardNumTextView.setVisibility(View.VISIBLE);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mUseCardImageView.setVisibility(View.INVISIBLE);
                mAgainLianshengTextView.setVisibility(View.INVISIBLE);
                mAgainCardNumTextView.setVisibility(View.INVISIBLE);
            }
        } else if (mResponse.data.challengeStatus == MATCH_CHALLENGE_STATUS_CONTINUE) {
            mJoinImageView.setVisibility(View.INVISIBLE);
            mContinueImageView.setVisibility(View.VISIBLE);
            mContinueLianshengTextView.setVisibility(View.VISIBLE);
            mContinueLianshengTextView.setText(String.format("挑战%d连胜", mResponse.data.currWinNum));
            mAgainImageView.setVisibility(View.INVISIBLE);
            mAgainCardNumTextView.setVisibility(View.INVISIBLE);
            mAgainLianshengTextView.setVisibility(View.INVISIBLE);
            mUseCardImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the summary layout. If awardConclusion is null, the text views keep whatever the
     * layout holds.
     */
    private void loadFinishActivityInfo() {
        mFinishLayout.setVisibility(View.VISIBLE);
        mPreLayout.setVisibility(View.GONE);
        mStartLayout.setVisibility(View.GONE);
        QueryMatchInfoResponse.Data.AwardConclusion awardConclusion = mResponse.data.awardConclusion;

        if (null != awardConclusion) {
            // A maxWinNum of -1 marks a player who took no part; only the first line stays.
            if (awardConclusion.maxWinNum == -1) {//未参加比赛
                mMatchFinishTextView1.setText(Html.fromHtml("<font color='#4D1612'>你未参与鄂州晃晃新春大奖赛</font>"));
                mMatchFinishTextView2.setVisibility(View.GONE);
                mMatchFinishTextView3.setVisibility(View.GONE);
                mMatchFinishTextView4.setVisibility(View.GONE);
            } else {
                mMatchFinishTextView1.setText(Html.fromHtml("<font color='#4D1612'>总共参加了 </font>" +
                        "<font color='#D12D34'>" + awardConclusion.totalNum + " </font>" +
                        "<font color='#4D1612'>场比赛</font>"));
                // The streak line appears only from 50 percent up; for example, 49 hides it.
                if (awardConclusion.exceedPercent >= 50) {
                    mMatchFinishTextView2.setVisibility(View.VISIBLE);
                    mMatchFinishTextView2.setText(Html.fromHtml("<font color='#4D1612'>最高连胜场数为 </font>" +
                            "<font color='#D12D34'>" + awardConclusion.maxWinNum + " </font>" +
                            "<font color='#4D1612'>场,超过了 </font>" +
                            "<font color='#D12D34'>" + awardConclusion.exceedPercent + "% </font>" +
                            "<font color='#4D1612'>玩家</font>"));
                } else {
                    mMatchFinishTextView2.setVisibility(View.GONE);
                }
                // A total of zero or less shows the prize total the player missed; a positive
                // total shows the sum and the best day with its amount.
                if (awardConclusion.totalRMB <= 0) {
                    mMatchFinishTextView3.setText(Html.fromHtml("<font color='#4D1612'>共有 </font>" +
                            "<font color='#D12D34'>" + awardConclusion.totalAwardNum + "元 </font>" +
                            "<font color='#4D1612'>与你擦肩而过 </font>"));
                    mMatchFinishTextView4.setText(Html.fromHtml("<font color='#4D1612'>下次继续努力</font>"));
                } else {
                    mMatchFinishTextView3.setText(Html.fromHtml("<font color='#4D1612'>总获得 </font>" +
                            "<font color='#D12D34'>" + awardConclusion.totalRMB + "元</font>"));
                    mMatchFinishTextView4.setText(Html.fromHtml("<font color='#4D1612'>" + awardConclusion.maxDay + "获得奖金最高，获得 </font>" +
                            "<font color='#D12D34'>" + awardConclusion.maxRMB + "元</font>"));
                }
            }
        }
    }

    /**
     * A ticketType of "1" or "2" asks the user to confirm paying ticketAmount of coins or of the
     * other currency. Any other value, including null, starts at once without asking.
     */
    private void startMatch() {
        if (mResponse != null) {
            String str = mResponse.data.ticketType;
            String tip = "";
            if ("1".equals(str)) {
                tip = "金币";
            } else if ("2".equals(str)) {
                tip = "乐豆";
            }
            if (!StringUtil.isEmpty(tip)) {
                new MatchConfirmDialog(this, "是否使用" + mResponse.data.ticketAmount + tip + "参加比赛", "确认", "取消", new MatchConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        doStartMatch();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            } else {
                doStartMatch();
            }
        }
    }

    /**
     * Asks the server to join a match for mActivityId. On code 1 it stores the join parameters in
     * GameBridge and opens TransitionActivity.
     */
    private void doStartMatch() {
        mGameType = "ezhouhh";
        if (mGameType == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "competeGame");
        params.put("gameType", mGameType);
        params.put("cancelMatch", false);
        params.put("activityid", mActivityId);//活动id
        params.put("preJoin", true);
        NettyClient.getInstance().sendMessage(new Request("match/startMatch", params, new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                // When BusinessUtil.checkInRoom returns true for the raw reply, the reply is not
                // parsed further.
                if (BusinessUtil.checkInRoom(message)) {
                    return;
                }
                BaseResponse response = mGson.fromJson(message, BaseResponse.class);
                if (response.code == 1) {
                    GameBridge.setJoinMatchParams(mGameType, false, mActivityId, false);
                    TransitionActivity.startActivity(EZHHMatchActivity.this);
                } else if (response.code == 303) {
                    new MatchCommonDialog(EZHHMatchActivity.this, "金币不足，快去兑换金币吧", "去兑换", new MatchCommonDialog.Callback() {
                        @Override
                        public void onClick() {
                            ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=1")).navigation();
                        }
                    }).show();
                } else {
                    // A decoding failure only prints the stack trace, and no message is shown.
                    try {
                        showErrorMsg(URLDecoder.decode(response.errorMsg, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code) {

            }
        }, getTagName()));
    }

    /**
     * 继续挑战
     *
     * @param roundId 对局id
     */
    private void continueMatch(String roundId) {
        // Sends no request; it only passes the round id and game type to GameBridge before
        // switching screens.
        GameBridge.setContinueMatchParams(roundId, mGameType, false);
        TransitionActivity.startActivity(this);
    }

    /**
     * 放弃挑战
     *
     * @param roundId 对局id
     */
    private void abandonCurrChallenge(String roundId) {
        // On success it queries again, so the screen picks up the new challenge status; errors
        // show the decoded message.
        Map<String, String> params = new HashMap<>();
        params.put("roundid", roundId);
        NettyClient.getInstance().sendMessage(new Request("match/abandonCurrChallenge", params, new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                BaseResponse response = mGson.fromJson(message, BaseResponse.class);
                if (response.code == 1) {
                    queryMatchInfo();
                } else {
                    try {
                        showErrorMsg(URLDecoder.decode(response.errorMsg, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code) {

            }
        }, getTagName()));
    }

    /**
     * leaveTime is in seconds and is turned into milliseconds with one tick per second, so 90
     * gives 90000 ms and about 90 ticks. A value of 0 gives no tick and goes straight to onFinish,
     * which queries again. With any countDownType other than 1 or 2 the label is never updated.
     */
    private void startCountDown(long leaveTime, final TextView countDownView, final int countDownType) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(leaveTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownType == COUNT_DOWN_TYPE_START) {
                    countDownView.setText("开始倒计时:" + DateUtils.formatTime(millisUntilFinished));
                } else if (countDownType == COUNT_DOWN_TYPE_FINISH) {
                    countDownView.setText("结束倒计时:" + DateUtils.formatTime(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                queryMatchInfo();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        // Join and again both pass showGameEndToast before startMatch. The three card entries open
        // the same invite dialog with different titles, and the left and right title texts close
        // the screen or open the rule page.
        switch (view.getId()) {
            case R.id.left_text:
                finish();
                break;
            case R.id.iv_join:
                if (!showGameEndToast()) {
                    startMatch();
                }
                break;
            case R.id.iv_giveup:
                giveUpMatch();
                break;
            case R.id.iv_go_rank:
                showRankDialog();
                break;
            case R.id.iv_share:
                showOff();
                break;
            case R.id.iv_continue:
                if (mResponse != null) {
                    continueMatch(mResponse.data.roundid);
                }
                break;
            case R.id.iv_again:
                if (!showGameEndToast()) {
                    startMatch();
                }
                break;
            case R.id.iv_use_card:
                userResurrectionCard();
                break;
            case R.id.btn_match_finish_share:
                shareRecord();
                break;
            case R.id.iv_match_finish_getreward:
                getReward();
                break;
            case R.id.iv_match_finish_getcard:
                getResurrectionCard("成功邀请一人注册，可获得一张复活卡");
                break;
            case R.id.iv_getprize:
                getReward();
                break;
            case R.id.tv_add_card:
                getResurrectionCard("成功邀请一人注册，可获得一张复活卡");
                break;
            case R.id.btn_get_card:
                getResurrectionCard("成功邀请一人注册，可获得两张复活卡");
                break;
            case R.id.tv_add_ledou:
                //充值页面
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=0")).navigation();
                break;
            case R.id.tv_add_coins://购买金币
                //充值页面
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=1")).navigation();
                break;
            case R.id.right_text:
                if (mResponse != null) {
                    SimpleWebActivity.startActivity(this, mResponse.data.activityName, mResponse.data.ruleUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 比赛还没开始的时候点击开始比赛，继续挑战等按钮会提示“比赛暂未开始”
     */
    private boolean showGameEndToast() {

        // Returns true (join blocked, toast shown) only while a reply exists, the phase is not
        // finished and the countdown counts toward the start. With no reply it returns false.
        if (mResponse != null && mResponse.data.matchActivityStatus != MATCH_ACTIVITY_STATUS_FINISH) {
            if (mResponse.data.countDownType == COUNT_DOWN_TYPE_START) {
                int remainSecondsOneDay = DateUtils.getRemainSecondsOneDay(new Date());
                if (remainSecondsOneDay < mResponse.data.countDownSecond) {
                    ToastUtils.showShortToast(App.getContext(), "比赛暂未开始");
                } else {
                    ToastUtils.showShortToast(App.getContext(), "比赛暂未开始");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 显示排行榜 Dialog
     */
    private void showRankDialog() {
        // Uses the activity id from the reply, not mActivityId.
        if (mResponse != null) {
            new MatchRankDialog(EZHHMatchActivity.this, mResponse.data.activityid).show();
        }
    }

    /**
     * 分享战绩
     */
    private void shareRecord() {
        if (mResponse == null) {
            return;
        }
        // A best streak of -1, meaning none today, is shared as 0.
        int result = mResponse.data.todayBestWinNum == -1 ? 0 : mResponse.data.todayBestWinNum;
        // Building the share view with the root layout and mShareInfo is enough to present it;
        // setText then fills its three lines.
        EZHHMatchShareView share = new EZHHMatchShareView(EZHHMatchActivity.this, mRootLayout, 1, mShareInfo);
        share.setText("我正在参与鄂州晃晃万元现金大奖赛已获得了", result + "连胜", "快来一起瓜分现金吧");
    }

    /**
     * 领取奖励
     */
    private void getReward() {
        if (mResponse != null) {
            new MatchRewardDialog(this, mResponse.data.activityid, mShareInfo).show();
        }
    }

    /**
     * Builds share text from the nickname, the best streak and the total prize, formatted with two
     * decimals, so 12.5 becomes "12.50". A total of zero or less falls back to the same text as
     * shareRecord.
     */
    private void showOff() {
        try {
            String nickName = LoginManager.getInstance().getCurUserInfo().nickName;
            String title = "";
            String result = String.format("%.2f", mResponse.data.awardConclusion.totalRMB);
            title = "<font color='#FF455C'>" + StringUtil.subString(nickName) + "</font>以连胜<font color='#FF455C'>" + mResponse.data.awardConclusion.maxWinNum + "</font>场成绩获得了奖金";
            result += "元";
            String content = "还在等什么，赶紧一起来参加吧";

            if (mResponse.data.awardConclusion.totalRMB <= 0) {
                title = "我正在参与鄂州晃晃万元现金大奖赛已获得了";
                result = (mResponse.data.todayBestWinNum == -1 ? 0 : mResponse.data.todayBestWinNum) + "连胜";
                content = "快来一起瓜分现金吧";
            }

            EZHHMatchShareView share = new EZHHMatchShareView(this, mRootLayout, 1, mShareInfo);
            share.setText(title, result, content);
        } catch (Exception e) {
            LogUtils.logError("EZHHMatch", e.getMessage());
        }

    }

    /**
     * 获取复活卡
     */
    private void getResurrectionCard(String title) {
        // The friend-circle choice builds the invite view with mode 1 and the WX choice with mode
        // 0; both attach to mRootLayout.
        MatchShareDialog dialog = new MatchShareDialog(this, title, new MatchShareDialog.CallBack() {
            @Override
            public void onFriendCircleClick() {
                new EzhhMatchInviteView(EZHHMatchActivity.this, mRootLayout, 1, mShareInfo);
            }

            @Override
            public void onWXClick() {
                new EzhhMatchInviteView(EZHHMatchActivity.this, mRootLayout, 0, mShareInfo);
            }
        });
        dialog.show();
    }

    private void userResurrectionCard() {
        if (mResponse == null) {
            return;
        }
        // Uses a card only when the stock covers the cost: 2 owned against a cost of 1 passes, and
        // 0 against 1 opens the invite dialog instead.
        if (mResponse.data.reviveCardNum >= mResponse.data.againCardNum) {//拥有背包里的复活卡
            //比赛还没开始的时候点击会提示“比赛暂未开始”
            if (showGameEndToast()) {
                return;
            }
            GameBridge.setUseCardMatchParams(mResponse.data.roundid, mGameType);
            TransitionActivity.startActivity(this);
        } else {
            MatchShareDialog dialog = new MatchShareDialog(this, "复活卡不足，邀请好友获取复活卡", new MatchShareDialog.CallBack() {
                @Override
                public void onFriendCircleClick() {
                    new EzhhMatchInviteView(EZHHMatchActivity.this, mRootLayout, 1, mShareInfo);
                }

                @Override
                public void onWXClick() {
                    new EzhhMatchInviteView(EZHHMatchActivity.this, mRootLayout, 0, mShareInfo);
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks before abandoning. mResponse is read when the user confirms, so the round id comes from
     * the latest reply.
     */
    private void giveUpMatch() {
        new MatchConfirmDialog(this, "放弃进度，会以当前的连胜场次作为本次比赛成绩，是否放弃？", "确认", "取消", new MatchConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                if (mResponse != null) {
                    abandonCurrChallenge(mResponse.data.roundid);
                }
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * 更改领取奖励状态
     */
    private void updatePreAwardResultStatus(int playid) {
        // Sends the award rank id under "awardRankId"; both callbacks are empty, so neither
        // success nor failure changes the screen.
        Map<String, Object> params = new HashMap<>();
        params.put("awardRankId", playid);
        NettyClient.getInstance().sendMessage(new Request("match/updatePreAwardResultStatus", params, new ResponseListener() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onFail(int code) {

            }
        }, getTagName()));
    }

    @Override
    public void onUpdateBalance(int ledou, int bonusLedou, int coins, int extraCoins, boolean isSuccess, int code) {
        mAddLedouTextView.setText(BusinessUtil.formatNumOverWan(ledou));
        mAddCoinsTextView.setText(BusinessUtil.formatNumOverWan(coins));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the phase and buttons after returning from a game
        // screen and restarts the countdown that onPause stopped.
        queryMatchInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticks and the re-query while the screen is hidden. Only the pre and running
        // loaders start a new timer, so the finished phase runs none.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
