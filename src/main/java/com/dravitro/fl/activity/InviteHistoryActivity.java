/*
 * Shows the user's invite records as a paged, pull-to-refresh list, and lets them claim the reward
 * for each eligible row. A refresh asks the server for page 0 and replaces the list, and a
 * load-more asks for the next page and appends it. Both share mCurPageNum, mDataList and
 * mHasMoreData, which only the response callbacks change. A tap on a row's claim button calls
 * requestGetAward, and only a successful server reply switches that row's item and button to the
 * claimed state. ButterKnife.bind must follow setContentView so the bound views exist.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.QueryInviteListResponse;
import com.dravitro.fl.response.ReceiveAwardResponse;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请记录
 */
public class InviteHistoryActivity extends BaseActivity {
    /**
     * Also used to detect the last page: a reply with fewer rows than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    protected TitleBarView mTitleBarView;
    protected SmartRefreshLayout mRefreshLayout;
    protected ListView mDataListView;
    private CommonAdapter mCommonAdapter;
    /**
     * Zero-based page index, changed before each request and stepped back when a load-more fails.
     */
    private int mCurPageNum = 0;
    /**
     * The adapter is given this same instance, so a refresh clears it in place.
     */
    private List<QueryInviteListResponse.InviteInfo> mDataList = new ArrayList<>();
    /**
     * Starts false, so a load-more gesture before the first reply only stops its indicator.
     */
    private boolean mHasMoreData;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, InviteHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_history);
        ButterKnife.bind(this);
        mTitleBarView.setTitle("邀请记录");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryInviteRecordList(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Once the last page is known, no request is sent and the indicator is ended at
                // once.
                if (mHasMoreData) {
                    queryInviteRecordList(false);
                }else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        mCommonAdapter = new CommonAdapter<QueryInviteListResponse.InviteInfo>(this, R.layout.item_invite_history) {
            @Override
            public void convert(ViewHolder holder, final QueryInviteListResponse.InviteInfo itemData, int position) {
                // The avatar path is made into a full path and loaded with a circle crop, and the
                // default round head shows until it arrives.
                Glide.with(InviteHistoryActivity.this).load(ImageManager.getFullPath(itemData.headPic)).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle)).into((ImageView) holder.getView(R.id.iv_headpic));
                holder.setText(R.id.tv_nickname, itemData.nickName);
                // Shows only the first ten characters of regTime. An empty value or one shorter
                // than ten clears the time view.
                if (!StringUtil.isEmpty(itemData.regTime) && itemData.regTime.length() >= 10) {
                    holder.setText(R.id.tv_time, itemData.regTime.substring(0, 10));
                } else {
                    holder.setText(R.id.tv_time, "");
                }
                final Button getPrizeBtn = (Button) holder.getView(R.id.btn_getprize);
                // Only status "1" gets a working claim button; any other value, null included,
                // shows a disabled "已领取".
                if ("1".equals(itemData.status)) {
                    getPrizeBtn.setEnabled(true);
                    getPrizeBtn.setText("领取");
                    getPrizeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InviteHistoryActivity.this.requestGetAward(itemData.awardType, itemData.givenCode, new GetAwardListener() {
                                @Override
                                public void onSuccess() {
                                    // Changing the item itself keeps the row disabled when it is
                                    // drawn again later.
                                    itemData.status = "2";
                                    getPrizeBtn.setText("已领取");
                                    getPrizeBtn.setEnabled(false);
                                }
                            });
                        }
                    });
                } else {
                    getPrizeBtn.setEnabled(false);
                    getPrizeBtn.setText("已领取");
                }
            }
        };
        mCommonAdapter.setData(mDataList);
        mDataListView.setAdapter(mCommonAdapter);
        queryInviteRecordList(true);
    }

    /**
     * Example: after pages 0 and 1 are loaded mCurPageNum is 1, so load-more sends pageNo 2; if
     * that fails it goes back to 1, and the next load-more asks for page 2 again.
     */
    private void queryInviteRecordList(final boolean isRefresh) {
        Map params = new HashMap();
        if (isRefresh) {
            mCurPageNum = 0;
        } else {
            mCurPageNum++;
        }
        params.put("pageNo", mCurPageNum);
        params.put("pageSize", PAGE_SIZE);
        // The request carries this activity's tag name along with the page number and size.
        Request myRequest = new Request("invite/queryinviterecordlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The indicator matching the request type is ended before the response and result
                // code are checked, so it stops on both success and error codes.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                // A rejected response leaves the list as it is; load-more rolls back its page step
                // so the same page is asked for again.
                if (!BusinessUtil.checkResponse(response)) {
                    if (!isRefresh) {
                        mCurPageNum--;
                    }
                    return;
                }
                QueryInviteListResponse inviteListResponse = mGson.fromJson(response, QueryInviteListResponse.class);
                // Only code 1 changes the list; any other code shows the server's URL-encoded
                // errorMsg after decoding it.
                if (inviteListResponse.code == 1) {
                    if (isRefresh) {
                        mDataList.clear();
                    }
                    // Example: 10 rows means more may follow and 7 rows means this is the end; a
                    // last page of exactly 10 leads to one more request that returns 0 rows.
                    if (inviteListResponse.data.list.size() < PAGE_SIZE) {
                        mHasMoreData = false;
                    } else {
                        mHasMoreData = true;
                    }
                    mDataList.addAll(inviteListResponse.data.list);
                    mCommonAdapter.setData(mDataList);
                    mCommonAdapter.notifyDataSetChanged();
                } else {
                    showErrorMsg(URLDecoder.decode(inviteListResponse.errorMsg));
                }
            }

            @Override
            public void onFail(int errorCode) {
                // A transport failure ends the matching indicator the same way; only load-more has
                // a page step to undo.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                    mCurPageNum--;
                }
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(myRequest);
    }

    /**
     * Sends the claim as awardType, turned into a string, plus givenCode, and calls the listener
     * only after a valid server reply.
     */
    public void requestGetAward(int awardType, String givenCode, final GetAwardListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("awardType", String.valueOf(awardType));
        params.put("givenCode", givenCode);
        // The dialog cannot be cancelled, so the user cannot tap again while the claim is pending.
        LoadingDialog.showDialogUncancel(this);
        Request request = new Request("receiveaward", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // When the check fails the listener is not called, so the row's button stays
                // enabled and the user can try again.
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                ReceiveAwardResponse awardResponse = mGson.fromJson(response, ReceiveAwardResponse.class);
                // Example: awardNum 5 opens the /task/signAward route with ledou 5 and the
                // animation flag; awardNum 0 only shows a toast.
                if (awardResponse.data.awardNum > 0) {
                    ARouter.getInstance().build("/task/signAward").withBoolean("showAnim", true).withInt("ledou", awardResponse.data.awardNum).withInt("titleRes", R.drawable.title_lingqu_succ).navigation();
                } else {
                    ToastUtils.showShortToast(App.getContext(), "领取成功");
                }
                listener.onSuccess();
            }

            @Override
            public void onFail(int errorCode) {
                // the uncancelable loading dialog must not stay on screen after a failure
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Lets a row update its own item and button once its claim succeeds.
     */
    public interface GetAwardListener {
        void onSuccess();
    }
}
