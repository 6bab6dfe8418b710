/*
 * Shows a match event's award list in a dialog and lets the user claim each unclaimed award
 * through the Netty client. onCreate binds views, builds a row adapter over mDataList, then calls
 * queryAwardList. That reply either fills the list or switches to the empty view. A row's claim
 * button calls requestGetAward with the row's givenCode; on success its Callback restyles that row
 * as claimed, then a red-packet dialog or a toast follows depending on the amount.
 */
package com.dravitro.fl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.response.QueryAwardResponse;
import com.dravitro.fl.response.ReceiveAwardResponse;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchRewardDialog extends Dialog {

    private Context mContext;
    /**
     * Sent as activityid when the award list is queried.
     */
    private String mActivityID;
    /**
     * Passed unchanged to the red-packet dialog shown after a claim with a positive amount.
     */
    private String mShareInfo;
    protected ListView mDataListView;
    protected TextView mEmptyTextView;
    protected RelativeLayout mTitleLayout;
    protected TextView mBottomTextView;
    /**
     * Starts empty so the adapter has a list before the query reply arrives; the reply replaces
     * this object rather than filling it.
     */
    private List<QueryAwardResponse.Award> mDataList = new ArrayList<>();
    private CommonAdapter mCommonAdapter;

    public MatchRewardDialog(Context context, String matchEventId, String shareInfo) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mActivityID = matchEventId;
        mShareInfo = shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_reward);

        // Binding needs the content view set first, since the views are looked up inside it.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        mCommonAdapter = new CommonAdapter<QueryAwardResponse.Award>(mContext, R.layout.item_reward_match_dialog) {
            @Override
            public void convert(ViewHolder helper, final QueryAwardResponse.Award itemData, int position) {
                // For rank 3 the first text reads 第3名; amount and win count get their unit
                // suffixes, and matchDate is shown as a string.
                helper.setText(R.id.tv_rank, "第" + itemData.rank + "名");
                helper.setText(R.id.tv_money, itemData.amount + "元");
                helper.setText(R.id.tv_round, itemData.winNum + "场");
                helper.setText(R.id.tv_time, "" + itemData.matchDate);

                final Button rewardBtn = (Button) helper.getView(R.id.btn_get_reward);
                // Status 2 gets the claimed style and every other status gets the claim style;
                // both branches set background, colour and text, so a row never keeps a mixed
                // style.
                if (itemData.status == 2) {
                    rewardBtn.setBackgroundResource(R.drawable.btn_match_prize_get_finish);
                    rewardBtn.setTextColor(ResourceUtil.getColor(R.color.color_FFFFFF));
                    rewardBtn.setText("已领取");
                } else {
                    rewardBtn.setBackgroundResource(R.drawable.btn_match_prize_get);
                    rewardBtn.setTextColor(ResourceUtil.getColor(R.color.color_A72309));
                    rewardBtn.setText("领取");
                }
                rewardBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only status 1 sends a request, so taps on claimed rows or on any other
                        // status do nothing.
                        if (itemData.status == 1) { //未领取
                            // winNum travels with the request only so the red-packet dialog can
                            // show it.
                            requestGetAward(itemData.givenCode, itemData.winNum, new Callback() {
                                @Override
                                public void onGetAward() {
                                    // The item is marked claimed so a redrawn row keeps the
                                    // claimed style.
                                    itemData.status = 2;
                                    rewardBtn.setBackgroundResource(R.drawable.btn_match_prize_get_finish);
                                    rewardBtn.setTextColor(ResourceUtil.getColor(R.color.color_FFFFFF));
                                    rewardBtn.setText("已领取");
                                }
                            });
                        }
                    }
                });
            }
        };
        // The adapter is attached before querying, so the reply only has to swap data and notify.
        mCommonAdapter.setData(mDataList);
        mDataListView.setAdapter(mCommonAdapter);
        // Runs last, after the adapter and views are in place, because its reply touches both.
        queryAwardList();
    }

    /**
     *        奖励列表
     */
    private void queryAwardList() {
        Map<String,String> map = new HashMap<>();
        map.put("activityid", mActivityID);
        NettyClient.getInstance().sendMessage(
                new Request("match/queryAwardList", map, new ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        QueryAwardResponse queryAwardResponse = new Gson().fromJson(result, QueryAwardResponse.class);
                        if(queryAwardResponse.code == 1){ // 请求成功
                            // A null or empty list counts as no awards and shows the empty view.
                            if (queryAwardResponse.data.awardList != null && queryAwardResponse.data.awardList.size() > 0) {
                                mDataListView.setVisibility(View.VISIBLE);
                                mTitleLayout.setVisibility(View.VISIBLE);
                                mBottomTextView.setVisibility(View.VISIBLE);
                                mEmptyTextView.setVisibility(View.INVISIBLE);
                                mDataList = queryAwardResponse.data.awardList;
                                // mDataList was just reassigned, so the adapter must be handed the
                                // new object, not merely notified.
                                mCommonAdapter.setData(mDataList);
                                mCommonAdapter.notifyDataSetChanged();
                            } else { // 如果没有查到奖励，就显示空视图
                                mDataListView.setVisibility(View.INVISIBLE);
                                mTitleLayout.setVisibility(View.INVISIBLE);
                                mBottomTextView.setVisibility(View.INVISIBLE);
                                mEmptyTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any code other than 1 shows the empty view and a toast with the
                            // server's errorMsg, URL-decoded as UTF-8; a decoding exception only
                            // prints its stack trace.
                            try {
                                mDataListView.setVisibility(View.INVISIBLE);
                                mTitleLayout.setVisibility(View.INVISIBLE);
                                mBottomTextView.setVisibility(View.INVISIBLE);
                                mEmptyTextView.setVisibility(View.VISIBLE);
                                ToastUtils.showShortToast(mContext, URLDecoder.decode(queryAwardResponse.errorMsg, "UTF-8"));
                            } catch (UnsupportedEncodingException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode) {

                    }
                }, ((Activity)mContext).getClass().getSimpleName())
        );
    }

    /**
     * 请求领取奖励
     * */
    public void requestGetAward(String givenCode, final int winNum, final Callback callback) {
        Map<String,String> map = new HashMap<>();
        map.put("givenCode", givenCode);
        // The loading dialog cannot be cancelled by the user, so both onSuccess and onFail dismiss
        // it.
        LoadingDialog.showDialogUncancel(mContext);
        NettyClient.getInstance().sendMessage(
                new Request("receiveaward", map, new ResponseListener() {

                    @Override
                    public void onSuccess(String result) {
                        LoadingDialog.dismissDialog();
                        ReceiveAwardResponse response = new Gson().fromJson(result, ReceiveAwardResponse.class);
                        if (response.code == 1) {
                            // The row is marked claimed before the amount is checked, so a
                            // zero-amount success still restyles the button.
                            callback.onGetAward();
                            // A positive amount opens a red-packet dialog with the amount in yuan,
                            // for example 5 becomes 5元; otherwise only a success toast appears.
                            if (response.data.awardNum > 0) {
                                MatchRedPacketDialog dialog = new MatchRedPacketDialog(mContext, response.data.awardNum + "元", winNum, mShareInfo);
                                dialog.show();
                            } else {
                                ToastUtils.showShortToast(App.getContext(), "领取成功");
                            }
                        } else if (response.code == 205) {
                            MatchCommonDialog donateDialog = new MatchCommonDialog(mContext, "领取失败，请关注“星游汇”公众号\n再回来领取奖励", "知道了", null);
                            donateDialog.show();
                        } else {
                            try {
                                ToastUtils.showShortToast(mContext, URLDecoder.decode(response.errorMsg, "UTF-8"));
                            } catch (UnsupportedEncodingException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode) {
                        LoadingDialog.dismissDialog();
                    }
                }, ((Activity)mContext).getClass().getSimpleName())
        );
    }

    /**
     * Lets a row's click handler learn that its claim succeeded without requestGetAward knowing
     * about rows.
     */
    private interface Callback {
        void onGetAward();
    }
}
