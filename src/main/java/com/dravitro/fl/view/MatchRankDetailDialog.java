/*
 * Shows the ranking details of one match in a list fetched over NettyClient when the dialog is
 * created. onCreate binds the views, attaches a CommonAdapter to the still empty mDataList, wires
 * the back button and sends a match/queryRankDetailList request for mActivityID and mRank. A
 * successful reply replaces the list and refreshes the adapter; an error reply shows its decoded
 * message as a toast.
 */
package com.dravitro.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.response.QueryRankDetailResponse;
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
 * 比赛排行详情
 */
public class MatchRankDetailDialog extends Dialog {

    private Context mContext;
    private List<QueryRankDetailResponse.MatchRankDetail> mDataList = new ArrayList<>();
    private CommonAdapter mDataAdapter;//列表adapter
    private Gson mGson = new Gson();
    private String mActivityID;//比赛场次
    private int mRank;//查看详情的排名

    public MatchRankDetailDialog(Context context, String activityID, int rank) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mActivityID = activityID;
        mRank = rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_rank_detail);
        setCanceledOnTouchOutside(true);
        // Binding must follow setContentView, because the binder looks the views up under the
        // window's decor view, and must precede the use of mDataListView and mBackBtn below.
        ButterKnife.bind(this);
        mDataAdapter = new CommonAdapter<QueryRankDetailResponse.MatchRankDetail>(mContext, R.layout.item_match_rank_detail) {
            @Override
            public void convert(ViewHolder holder, QueryRankDetailResponse.MatchRankDetail data, int position) {
                // Each row shows rank, amount, user id and win count with unit text, e.g. rank 3
                // appears as 第3名.
                holder.setText(R.id.tv_rank, "第" + data.rank + "名");
                holder.setText(R.id.tv_money, data.canObtainRMB + "元");
                holder.setText(R.id.tv_id, data.userid);
                holder.setText(R.id.tv_winnum, data.winNum + "场");
            }
        };
        mDataAdapter.setData(mDataList);
        mDataListView.setAdapter(mDataAdapter);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        queryMatchRankDetailList();
    }

    @BindView(R.id.lv_data)
    protected ListView mDataListView;
    @BindView(R.id.btn_back)
    protected Button mBackBtn;


    /**
     * 查询比赛排行详情列表
     */
    private void queryMatchRankDetailList() {
        Map<String, Object> params = new HashMap<>();
        params.put("activityDetailId", mActivityID);
        params.put("rank", mRank);
        // The last Request argument is the simple class name of the context the dialog was built
        // with.
        NettyClient.getInstance().sendMessage(new Request("match/queryRankDetailList", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                QueryRankDetailResponse response = mGson.fromJson(result, QueryRankDetailResponse.class);
                // Only code 1 counts as success; the list reference is replaced rather than
                // merged, so the adapter is handed the new list before the refresh.
                if (response.code == 1) {
                    mDataList = response.data.rankDetailList;
                    mDataAdapter.setData(mDataList);
                    mDataAdapter.refreash();
                } else {
                    try {
                        // errorMsg is URL-decoded as UTF-8 before it is shown with the application
                        // context.
                        ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(response.errorMsg, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFail(int code) {

            }
        }, mContext.getClass().getSimpleName()));
    }
}
