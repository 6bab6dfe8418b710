/*
 * Lists pending requests to join a club and lets the user approve them, either from the list or
 * from a detail screen. When mShowAllClubApply is false, queryApplyJoinclub asks for mClubId's
 * requests; when it is true, it sends an empty club id. The reply fills mAdapter or shows
 * mExceptionLayout. A row's agree button sends operateapplyjoinclub directly. Tapping a row opens
 * ClubAuditActivity, which posts UpdateClubApplyListEvent on success, and onEventMainThread reacts
 * by querying again. onCreate must run initUI before initData, because the first query's callback
 * uses the adapter and the exception layout.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.event.UpdateClubApplyListEvent;
import com.dravitro.fl.data.event.UpdateClubMemberEvent;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.ClubApplyListResponse;
import com.dravitro.fl.response.model.ClubApplyInfo;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubApply")
public class ClubApplyManageActivity extends BaseActivity {

    private TitleBarView mTitleBarView;
    private ListView mFriendListView;
    private CommonAdapter mAdapter;
    private static final String INTENT_DATA_SHOWALL = "isAllClub";
    private static final String INTENT_DATA_CLUB_ID = "clubid";

    /**
     * With required set to false, a missing extra leaves the default, false.
     */
    @Autowired(name = INTENT_DATA_SHOWALL, required = false)
    boolean mShowAllClubApply;
    @Autowired(name = INTENT_DATA_CLUB_ID)
    String mClubId;
    private ExceptionLayout mExceptionLayout;

    /**
     * showAll 为 false 时查看当前俱乐部（ClubManager.getClubInfo）的申请
     */
    public static void startActivity(Activity activity, boolean showAll){
        // With no current club, a null club id is passed on and stored as the extra.
        ClubInfo clubInfo = ClubManager.getInstance().getClubInfo();
        startActivity(activity, showAll, clubInfo == null ? null : clubInfo.clubid);
    }

    public static void startActivity(Activity activity, boolean showAll, String clubId){
        Intent intent = new Intent(activity, ClubApplyManageActivity.class);
        intent.putExtra(INTENT_DATA_SHOWALL, showAll);
        intent.putExtra(INTENT_DATA_CLUB_ID, clubId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_manage);
        initUI();
        initData();
    }

    private void initUI() {
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setTitle("新人审批");
        mTitleBarView.setLeftImageVisible(View.VISIBLE);
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFriendListView = (ListView)findViewById(R.id.lv_member);
        mExceptionLayout = (ExceptionLayout)findViewById(R.id.exception_view);

        mExceptionLayout.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryApplyJoinclub();
            }
        });

        // Binds each ClubApplyInfo row to the avatar, nickname, bracketed club name, verify text
        // and an agree button.
        mAdapter = new CommonAdapter<ClubApplyInfo>(this, R.layout.item_apply_member) {
            @Override
            public void convert(ViewHolder holder, ClubApplyInfo applyInfo, int position) {


                // The head picture path goes through ImageManager.getFullPath and is loaded
                // circle-cropped, with a default circular head shown while it loads.
                Glide.with(ClubApplyManageActivity.this).load(ImageManager.getFullPath(applyInfo.headPic))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.head_default_circle))
                        .into((ImageView)holder.getView(R.id.iv_userlogo));
                ((TextView)holder.getView(R.id.tv_username)).setText(applyInfo.nickName);

                ((TextView)holder.getView(R.id.tv_clubname)).setText("【"+applyInfo.clubName+"】");
                ((TextView)holder.getView(R.id.tv_applyinfo)).setText(applyInfo.verifyInfo);
                // The listener is replaced on every bind, so a recycled row's button always acts
                // on the applyInfo bound last.
                holder.getView(R.id.iv_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //操作类型：2 同意用户申请加入
                        LoadingDialog.showDialog(ClubApplyManageActivity.this);
                        Map<String,Object> params = new HashMap<>();
                        params.put("clubid",applyInfo.clubid);
                        params.put("applyUserid",applyInfo.userid);
                        // Operate type "2" is the same agree code that ClubAuditActivity sends;
                        // "1" there means refuse.
                        params.put("operateType","2");
                        params.put("userCard",true);

                        NettyClient.getInstance().sendMessage(new Request("operateapplyjoinclub", params, new ResponseListener() {
                            @Override
                            public void onSuccess(String s) {
                                LoadingDialog.dismissDialog();
                                // The reply is parsed as a list response, but only its code is
                                // checked; any code other than 1, or an unparsable reply, just
                                // shows a failure toast.
                                ClubApplyListResponse result = mGson.fromJson(s, ClubApplyListResponse.class);
                                if(result == null || result.code != 1){
                                    Toast.makeText(ClubApplyManageActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // On success the list is fetched again so the approved request
                                // drops out, and member views are told to refresh.
                                queryApplyJoinclub();
                                EventBus.getDefault().post(new UpdateClubMemberEvent());
                            }

                            @Override
                            public void onFail(int i) {
                                // A transport failure only closes the dialog; the list and the
                                // user get no other feedback.
                                LoadingDialog.dismissDialog();
                            }
                        }, ClubApplyManageActivity.this.getTagName()));
                    }
                });
            }
        };

        mFriendListView.setAdapter(mAdapter);
        mFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到审批页面
                ClubAuditActivity.startActivity(ClubApplyManageActivity.this, (ClubApplyInfo)mAdapter.getData().get(position));
            }
        });
    }

    private void initData() {
        // Reads both extras again straight from the intent, using false when "isAllClub" is
        // absent.
        mShowAllClubApply = getIntent().getBooleanExtra(INTENT_DATA_SHOWALL, false);
        mClubId = getIntent().getStringExtra(INTENT_DATA_CLUB_ID);
        // Runs the first query before registering for events, so refresh events start arriving
        // only after it is sent.
        queryApplyJoinclub();
        EventBus.getDefault().register(this);

    }

    /**
     * Shows the loading dialog, sends queryapplyjoinclub and updates the list from the reply.
     */
    private void queryApplyJoinclub() {
        LoadingDialog.showDialog(this);
        Map<String,String> params = new HashMap<>();
        // With the flag false and mClubId null, the map holds a null value for "clubid".
        params.put("clubid",mShowAllClubApply ? "" : mClubId);
        NettyClient.getInstance().sendMessage(new Request("queryapplyjoinclub", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismissDialog();
                ClubApplyListResponse response = mGson.fromJson(data, ClubApplyListResponse.class);
                // If the reply is null, its code is not 1, or it has no list, the previous rows
                // and exception state are left as they were.
                if(response != null && response.code == 1 && response.clubapplylist != null){
                    // An empty list shows the no_apply_member empty state, whose refresh listener
                    // from initUI queries again. A non-empty list hides it.
                    if(response.clubapplylist.size() == 0){
                        mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty,R.string.no_apply_member);
                        mExceptionLayout.setVisibility(View.VISIBLE);
                    }else{
                        mExceptionLayout.setVisibility(View.GONE);
                    }
                    // The data is replaced even when it is empty, so rows that were approved
                    // elsewhere disappear.
                    mAdapter.setData(response.clubapplylist);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int i) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    @Subscribe
    public void onEventMainThread(UpdateClubApplyListEvent event){
        queryApplyJoinclub();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so a destroyed activity stops receiving
        // refresh events.
        EventBus.getDefault().unregister(this);
    }
}
