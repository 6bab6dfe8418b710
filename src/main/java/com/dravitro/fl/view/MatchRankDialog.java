/*
 * Shows one day's prize-match ranking in a dialog that the left and right arrows move a day at a
 * time. onCreate wires the views and the top-three header, sets the date to today and calls
 * queryRankList, and each date change calls it again with the new mCurDateString. A successful
 * reply goes to onQueryRankResponse. It fills the bottom bar with the player's own rank, writes
 * the first three entries into the header and gives the remaining entries to the list adapter. The
 * activityDetailId from the latest successful reply is kept for opening MatchRankDetailDialog from
 * the header counts or a list row.
 */
package com.dravitro.fl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.QueryRankListResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.StringUtil;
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

/**
 * 大奖赛-排行榜
 */

public class MatchRankDialog extends Dialog implements View.OnClickListener{

    /**
     * ButterKnife.bind in onCreate fills these through MatchRankDialog_ViewBinding from the dialog
     * window. The header fields below are looked up by hand from the inflated header view instead.
     */
    protected ImageView mLeftImageView;
    protected ImageView mRightImageView;
    protected TextView mDateTextView;
    protected ListView mDataListView;
    protected ImageView mHeadPicImageView;
    protected TextView mRankTextView;
    protected TextView mRewardTextView;
    protected TextView mWinTextView;
    protected RelativeLayout mBottomLayout;

    private TextView mRewardTextView1;
    private TextView mRewardTextView2;
    private TextView mRewardTextView3;
    private Button mLianshengBtn1;
    private Button mLianshengBtn2;
    private Button mLianshengBtn3;
    private TextView mUserCntTextView1;
    private TextView mUserCntTextView2;
    private TextView mUserCntTextView3;

    private View mHeaderView;

    /**
     * The date currently shown and queried. It starts as today, moves one day per arrow click and
     * is never moved past today.
     */
    private String mCurDateString;
    private String mActivityId;
    /**
     * Set from each successful reply and null until the first one. List rows check it before
     * opening the detail dialog.
     */
    private String mActivityDetailId;
    /**
     * The constructor casts the context to Activity, so any other Context fails there. It is later
     * used for Glide, resources, the loading dialog and the detail dialogs.
     */
    private Activity mContext;

    private CommonAdapter mDataAdapter;

    /**
     * Sent as pageNo. Nothing here changes it, so each query asks for the first page of up to
     * PAGE_SIZE entries.
     */
    private int mCurPageNum = 0;

    private static final int PAGE_SIZE = 50;

    private Gson mGson = new Gson();

    /**
     * Replaced by the reply's list on each successful query. When it has more than three entries
     * its first three are then removed.
     */
    private List<QueryRankListResponse.RankInfo> mRankList = new ArrayList<>();

    public MatchRankDialog(Context context, String activityId) {
        super(context, R.style.dialogStyle);
        mContext = (Activity)context;
        mActivityId = activityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_rank);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        mLeftImageView.setOnClickListener(this);
        mRightImageView.setOnClickListener(this);

        // The header holds the top three ranks. It is added before the adapter is set, so it
        // scrolls as the first item of the list.
        mHeaderView = getLayoutInflater().inflate(R.layout.header_match_rank, null);
        mRewardTextView1 = (TextView) mHeaderView.findViewById(R.id.tv_money_1);
        mLianshengBtn1 = (Button) mHeaderView.findViewById(R.id.btn_liansheng_1);
        mUserCntTextView1 = (TextView) mHeaderView.findViewById(R.id.tv_user_cnt_1);

        mRewardTextView2 = (TextView) mHeaderView.findViewById(R.id.tv_money_2);
        mLianshengBtn2 = (Button) mHeaderView.findViewById(R.id.btn_liansheng_2);
        mUserCntTextView2 = (TextView) mHeaderView.findViewById(R.id.tv_user_cnt_2);

        mRewardTextView3 = (TextView) mHeaderView.findViewById(R.id.tv_money_3);
        mLianshengBtn3 = (Button) mHeaderView.findViewById(R.id.btn_liansheng_3);
        mUserCntTextView3 = (TextView) mHeaderView.findViewById(R.id.tv_user_cnt_3);

        mUserCntTextView1.setOnClickListener(this);
        mUserCntTextView2.setOnClickListener(this);
        mUserCntTextView3.setOnClickListener(this);

        mDataListView.addHeaderView(mHeaderView);

        // Each row shows one rank with its win count and player count. Tapping the count opens the
        // detail for that row's rank once a detail id is known.
        mDataAdapter = new CommonAdapter<QueryRankListResponse.RankInfo>(mContext, R.layout.item_match_rank) {
            @Override
            public void convert(ViewHolder holder, final QueryRankListResponse.RankInfo itemData, int position) {
                holder.setText(R.id.tv_rank, "第"+itemData.rank+"名");
                holder.setText(R.id.tv_round, itemData.winNum+"场");
                holder.setText(R.id.tv_user_cnt, itemData.peopleNum+"人");

                holder.getView(R.id.tv_user_cnt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(mActivityDetailId)) {
                            new MatchRankDetailDialog(mContext, mActivityDetailId, itemData.rank).show();
                        }
                    }
                });
            }
        };
        mDataAdapter.setData(mRankList);
        mDataListView.setAdapter(mDataAdapter);

        // Start on today. The right arrow compares against the same call to stop at today.
        mCurDateString = DateUtils.getShortString(null);
        mDateTextView.setText(mCurDateString);

        queryRankList();
    }

    private void queryRankList() {
        // Dismissed in both onSuccess and onFail, so each query closes it when the reply or the
        // failure arrives.
        LoadingDialog.showDialog(mContext);

        Map<String, Object> params = new HashMap<>();
        params.put("queryDate", mCurDateString);
        params.put("activityid", mActivityId);
        params.put("pageNo", mCurPageNum);
        params.put("pageSize", PAGE_SIZE);

        // The last argument tags the request with the hosting Activity's simple class name.
        Request query = new Request("match/queryRankList", params,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingDialog.dismissDialog();

                        QueryRankListResponse resp = mGson.fromJson(response, QueryRankListResponse.class);
                        // Code 1 means success. Otherwise the error text arrives URL-encoded, is
                        // decoded as UTF-8 and then shown as a toast.
                        if (resp.code == 1) {
                            onQueryRankResponse(resp);
                            // Stored only after the views are updated. From then on the header
                            // counts and rows open the detail for this day.
                            mActivityDetailId = resp.data.activityDetailId;
                        } else {
                            try {
                                ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(resp.errorMsg, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        LoadingDialog.dismissDialog();
                    }
                }, mContext.getClass().getSimpleName());

        NettyClient.getInstance().sendMessage(query);
    }

    /**
     * 处理排行榜
     * @param resp
     */
    private void onQueryRankResponse(QueryRankListResponse resp) {
        // The adapter is cleared first, so a reply with three or fewer entries leaves the list
        // body empty and only the header filled.
        mDataAdapter.removeAll();
        mDataAdapter.notifyDataSetChanged();

        if (resp == null) {
            return;
        }

        QueryRankListResponse.RankInfo rankInfo = resp.data.ownRank;
        if (rankInfo != null) {
            UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();

            mBottomLayout.setVisibility(View.VISIBLE);

            // Uses the logged-in user's picture, cropped to a circle, with a default head image
            // while loading.
            Glide.with(mContext).load(ImageManager.getFullPath(userInfo.headPic))
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.head_default_circle)).into(mHeadPicImageView);

            // A rank of 0 or less shows as not ranked. Further down, a negative winNum shows as
            // "--胜".
            String rankString = rankInfo.rank>0 ? "第"+rankInfo.rank+"名" : "未入榜";
            mRankTextView.setText(rankString);
            if (rankInfo.canObtainRMB > 0) {
                mRewardTextView.setText(Html.fromHtml("获得<font color='#FF0000'>" + rankInfo.canObtainRMB + "元</font>"));
            } else {
                mRewardTextView.setText("");
            }
            if (rankInfo.winNum >= 0) {
                mWinTextView.setText(rankInfo.winNum+"胜");
            } else {
                mWinTextView.setText("--胜");
            }
        } else {
            // INVISIBLE hides the bottom bar but keeps its space in the layout.
            mBottomLayout.setVisibility(View.INVISIBLE);
        }

        // The response's list becomes mRankList and is trimmed in place. Entries 1 to 3 fill the
        // header. The header slots are cleared first, so with fewer than three entries the unused
        // ones stay empty.
        // Any exception here is swallowed, so the header keeps whatever was filled before it.
        mRewardTextView1.setText("");
        mLianshengBtn1.setText("");
        mUserCntTextView1.setText("");
        mRewardTextView2.setText("");
        mLianshengBtn2.setText("");
        mUserCntTextView2.setText("");
        mRewardTextView3.setText("");
        mLianshengBtn3.setText("");
        mUserCntTextView3.setText("");
        mRankList = resp.data.rankList;
        if (mRankList.size() > 0) {
            try {
                // 处理前3名
                setAtlasHtmlString(mRewardTextView1, mRankList.get(0).canObtainRMB, true);
                mLianshengBtn1.setText(mRankList.get(0).winNum + "胜");
                mUserCntTextView1.setText(mRankList.get(0).peopleNum+"人");

                if (mRankList.size() > 1) {
                    setAtlasHtmlString(mRewardTextView2, mRankList.get(1).canObtainRMB, false);
                    mLianshengBtn2.setText(mRankList.get(1).winNum + "胜");
                    mUserCntTextView2.setText(mRankList.get(1).peopleNum+"人");
                }
                if (mRankList.size() > 2) {
                    setAtlasHtmlString(mRewardTextView3, mRankList.get(2).canObtainRMB, false);
                    mLianshengBtn3.setText(mRankList.get(2).winNum + "胜");
                    mUserCntTextView3.setText(mRankList.get(2).peopleNum+"人");
                }

                // 从第4名开始显示在ListView中
                if (mRankList.size() > 3) {
                    // Example: with five entries, ranks 1 to 3 fill the header. Three removals at
                    // index 0 leave ranks 4 and 5, which become the adapter's data.
                    mRankList.remove(0);
                    mRankList.remove(0);
                    mRankList.remove(0);
                    mDataAdapter.setData(mRankList);
                    mDataAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
    }

    private void setAtlasHtmlString(TextView view, double value, boolean isBig) {
        // The amount is truncated to whole yuan, and each digit becomes an image tag, followed by
        // the yuan image. For example, 128.7 with isBig true gives atlas_l_1, atlas_l_2, atlas_l_8
        // and atlas_yuan.
        String str = String.valueOf((int)(value));
        char[] array = str.toCharArray();

        String htmlString = "";
        for (int i = 0; i < array.length; i++) {
            if (isBig) {
                htmlString += "<img src=\"" + "atlas_l_" + array[i] + "\" />";
            } else {
                htmlString += "<img src=\"" + "atlas_s_" + array[i] + "\" />";
            }
        }
        htmlString += "<img src=\"atlas_yuan\" />";
        view.setText(Html.fromHtml(htmlString, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    // Resolves the image name by reading the R.drawable field with that name. A
                    // name with no such field throws, and null is returned.
                    int rId = Integer.parseInt(R.drawable.class.getField(source).get(null).toString());
                    drawable = mContext.getResources().getDrawable(rId);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return drawable;
            }

        }, null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // 前一天
                mCurDateString = DateUtils.getDayBefore(mCurDateString);
                mDateTextView.setText(mCurDateString);
                queryRankList();
                break;
            case R.id.iv_right:
                // 后一天，不超过今天
                String today = DateUtils.getShortString(null);
                // At today the click does nothing: no query is sent and the date stays.
                if (mCurDateString.equals(today)) {
                    return;
                }
                mCurDateString = DateUtils.getDayAfter(mCurDateString);
                mDateTextView.setText(mCurDateString);
                queryRankList();
                break;
            // The header counts pass the fixed ranks 1 to 3 together with mActivityDetailId as it
            // currently stands.
            case R.id.tv_user_cnt_1:
                new MatchRankDetailDialog(mContext, mActivityDetailId, 1).show();
                break;
            case R.id.tv_user_cnt_2:
                new MatchRankDetailDialog(mContext, mActivityDetailId, 2).show();
                break;
            case R.id.tv_user_cnt_3:
                new MatchRankDetailDialog(mContext, mActivityDetailId, 3).show();
                break;
        }
    }
}
