/*
 * Shows a player's result for a past prize-match day, taken from the PreAwardResultInfo passed in.
 * onCreate titles it with the match date's month and day and picks one of two layouts. With a
 * positive canObtainRMB, the money layout shows rank, best streak and amount, and the button gets
 * the prize-claim background. Otherwise the rank layout shows rank and streak, and the button gets
 * the other background. The button runs the caller's CallBack, and only the close icon dismisses
 * the dialog.
 */
package com.dravitro.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.response.QueryMatchInfoResponse;

/**
 * 大奖赛-赛绩
 */

public class MatchRecordDialog extends Dialog implements View.OnClickListener{

    protected Button mGetPrizeBtn;
    protected ImageView mCloseImageView;
    protected TextView mTitleTextView;
    protected RelativeLayout mRankLayout;
    protected TextView mRankTextView;
    protected TextView mLianshengTextView;
    protected RelativeLayout mMoneyLayout;
    protected TextView mRankTextView2;
    protected TextView mLianshengTextView2;
    protected TextView mRewardTextView;

    public interface CallBack {
        void callback();
    }

    /**
     * Must be non-null by onCreate, which reads its fields directly.
     */
    private QueryMatchInfoResponse.Data.PreAwardResultInfo mPreAwardResultInfo;

    /**
     * May be null, in which case the button does nothing.
     */
    private CallBack mCallback;

    public MatchRecordDialog(Context context, QueryMatchInfoResponse.Data.PreAwardResultInfo pre, CallBack callback) {
        super(context, R.style.dialogStyle);
        mPreAwardResultInfo = pre;
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_record);
        ButterKnife.bind(this);

        mTitleTextView.setText(formatDate(mPreAwardResultInfo.matchDate)+"大奖赛战绩");
        if (mPreAwardResultInfo.canObtainRMB > 0) {
            mRankLayout.setVisibility(View.GONE);
            mMoneyLayout.setVisibility(View.VISIBLE);
            mRankTextView2.setText(String.format("第%d名", mPreAwardResultInfo.rank));
            mLianshengTextView2.setText(String.format("最佳战绩:%d连胜", mPreAwardResultInfo.maxWinNum));
            mRewardTextView.setText(mPreAwardResultInfo.canObtainRMB+"元");
            mGetPrizeBtn.setBackgroundResource(R.drawable.btn_match_record_getprize);
        } else {
            mRankLayout.setVisibility(View.VISIBLE);
            mMoneyLayout.setVisibility(View.GONE);
            mRankTextView.setText(String.format("第%d名", mPreAwardResultInfo.rank));
            mLianshengTextView.setText(String.format("最佳战绩:%d连胜", mPreAwardResultInfo.maxWinNum));
            mGetPrizeBtn.setBackgroundResource(R.drawable.btn_match_record_rank);
        }

        mGetPrizeBtn.setOnClickListener(this);
        mCloseImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getprize:
                // 立即兑奖
                if (mCallback != null) {
                    mCallback.callback();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private String formatDate(String date) {
        try {
            // Takes the second and third hyphen-separated parts, so a year-month-day string
            // becomes month/day. Input with fewer than three parts, or null, lands in the catch
            // and is returned unchanged.
            String[] array = date.split("-");
            return array[1]+"/"+array[2];
        } catch (Exception e) {
            return date;
        }
    }
}
