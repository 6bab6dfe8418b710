/*
 * Shows the current user's game records for today or yesterday in a two-column grid, optionally
 * limited to one club. onCreate reads the club flag and id from the intent, sets the title, and
 * wires the tabs, pull-to-refresh and load-more to two request methods. loadData resets paging to
 * page 0 and replaces the list; loadMore asks for the next page of the same range and appends to
 * it. Both send a "queryroomrecordlist" request through the shared NettyClient and parse the reply
 * with mGson, and currentType and currentPage carry the state between them.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.RecordAdapter;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.RecordResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.response.model.Record;
import com.dravitro.fl.util.SizeUtils;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.GridSpacingItemDecoration;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubRecord")
public class RecordActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private static final String PARAM_CLUB = "isFromClub";
    /**
     * Also used as the request map key for the club filter, so the intent extra and the server
     * parameter share one name.
     */
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    /**
     * Tab 0 maps to TYPE_TODAY and tab 1 to TYPE_YESTERDAY; requests send "today" only for
     * TYPE_TODAY and "yesterday" for any other value.
     */
    private static final int TYPE_TODAY = 1;
    private static final int TYPE_YESTERDAY = 2;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_head)
    ImageView headView;
    @BindView(R.id.emptyView)
    RelativeLayout emptyView;
    @BindView(R.id.ll_club_hint)
    LinearLayout clubHintLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.xtab_layout)
    XTabLayout xTabLayout;
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    private RecordAdapter recordAdapter;

    /**
     * Index of the last requested page: loadData resets it to 0, and loadMore raises it before
     * sending and lowers it again on failure.
     */
    private int currentPage = 0;
    /**
     * Range of the data currently shown, kept so that loadMore asks for the same range; it stays 0
     * until the first loadData call.
     */
    private int currentType = 0;

    /**
     * Set by the ARouter injector and set again from the intent in onCreate; it is sent to the
     * server only when isClub is true.
     */
    @Autowired (name = INTENT_KEY_CLUB_ID)
    String mClubid;
    @Autowired(name = PARAM_CLUB)
    boolean isClub;

    /**
     * Collects the game type entries from each successful reply; loadData hands the whole list to
     * the adapter.
     */
    private List<GameTypeInfo> gameTypeList = new ArrayList<>();

    @Override
    public boolean isShowStatusBarDarkIcon() {
        return false;
    }

    /**
     * Puts the club flag and id into the intent as extras; with isFromClub false the screen never
     * reads the id.
     */
    public static void startActivity(Activity activity,boolean isFromClub,String clubid) {
        Intent intent=new Intent(activity,RecordActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID,clubid);
        intent.putExtra(PARAM_CLUB,isFromClub);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        StatusBarUtil.setTranslucent(this,0);
        // Binding must follow setContentView, because the view fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent=getIntent();
        // Read here straight from the intent, so the fields are set even without the ARouter
        // injector; a missing flag means false.
        isClub=intent.getBooleanExtra(PARAM_CLUB,false);
        mClubid=intent.getStringExtra(INTENT_KEY_CLUB_ID);

        titleBarView.setLeftListener(view -> finish());
        if(isClub) {
            // The club name becomes the title only when the info arrives; on failure the title and
            // the hint layout are left as they are.
            ClubManager.getInstance().queryClubInfo(mClubid, new ClubManager.Callback() {
                @Override
                public void onSuccess(ClubInfo clubInfo) {
                    titleBarView.setTitle(clubInfo.clubName);
                    clubHintLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }else{
            titleBarView.setTitle("我的战绩");
            // INVISIBLE rather than GONE, so the hint still takes its space in the layout.
            clubHintLayout.setVisibility(View.INVISIBLE);
        }

        // Expects a logged-in user; the avatar is loaded with Glide and cropped to a circle.
        String headPic=LoginManager.getInstance().getCurUserInfo().headPic;
        Glide.with(this).load(ImageManager.getFullPath(headPic)).apply(RequestOptions.circleCropTransform()).into(headView);

        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tabs without a custom view are skipped; the selected title grows to 20 and the
                // unselected one drops back to 15, matching the starting sizes set below.
                View view = tab.getCustomView();
                if (view == null) return;
                TextView tabTitle = view.findViewById(R.id.tab_title);
                tabTitle.setTextSize(20);
                int pos=tab.getPosition();
                // Switching tabs reloads from page 0; any position other than 0 or 1 does nothing.
                switch (pos){
                    case 0:
                        loadData(TYPE_TODAY);
                        break;
                    case 1:
                        loadData(TYPE_YESTERDAY);
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view == null) return;
                TextView tabTitle = view.findViewById(R.id.tab_title);
                tabTitle.setTextSize(15);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Relies on the tab layout already holding two tabs; the first starts at the selected size
        // 20, in line with the first loadData call.
        String[] titles = {"今日战绩", "昨日战绩"};
        for (int i = 0; i < titles.length; i++) {
            XTabLayout.Tab tab = xTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_custom_tab_item);
            TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title);
            tabTitle.setText(titles[i]);
            tabTitle.setTextSize(i == 0 ? 20 : 15);
        }

        // The decoration gets the same span count as the layout manager, so its gaps line up with
        // the two grid columns.
        final int spanCount = 2;
        int spacing = SizeUtils.dp2px(10);
        boolean includeEdge = false;
        GridSpacingItemDecoration itemDecoration =
                new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(itemDecoration);
        recordAdapter=new RecordAdapter(R.layout.item_record);
        // Fires as the list scrolls to its end and requests the next page of the current range.
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },recyclerView);
        recordAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(recordAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads the selected tab's range from page 0.
                int pos=xTabLayout.getSelectedTabPosition();
                switch (pos){
                    case 0:
                        loadData(TYPE_TODAY);
                        break;
                    case 1:
                        loadData(TYPE_YESTERDAY);
                        break;
                }
            }
        });

        loadData(TYPE_TODAY);
    }

    private void loadData(int type){
        // The dialog and the refresh spinner are closed in both callbacks, on success and on
        // failure.
        LoadingDialog.showDialog(this);
        currentType=type;
        currentPage=0;
        String userid=LoginManager.getInstance().getCurUserInfo().userid;
        Map<String,String> map=new HashMap<>();
        // For example, tab 1 passes TYPE_YESTERDAY, so rangeType is "yesterday" and pageNo is "0".
        map.put("rangeType",TYPE_TODAY==type?"today":"yesterday");
        map.put("queryUserid",userid);
        map.put("pageNo",String.valueOf(currentPage));
        if(isClub){
            map.put(INTENT_KEY_CLUB_ID,mClubid);
        }
        NettyClient.getInstance().sendMessage(new Request("queryroomrecordlist", map, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismissDialog();
                refreshLayout.finishRefresh();
                // Only a non-null reply with code 1 changes anything; any other reply leaves the
                // list and the views as they were.
                RecordResponse response=mGson.fromJson(data,RecordResponse.class);
                if(response!=null&&response.code==1){
                    gameTypeList.addAll(response.gameTypeList);
                    recordAdapter.setGameTypeInfos(gameTypeList);
                    List<Record> records=response.recordList;
                    if(records!=null&&records.size()>0){
                        // setNewData replaces the items, so a refresh or a tab switch does not mix
                        // records from two ranges.
                        recordAdapter.setNewData(records);
                        // Fewer than 20 records marks the last page: 7 records turn load-more off,
                        // while a full 20 leave it on, so loadMore can ask for page 1.
                        if(records.size()<20){
                            recordAdapter.setEnableLoadMore(false);
                        }
                        emptyView.setVisibility(View.INVISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }else{
                        // An empty first page hides the list and shows the empty view in its
                        // place.
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
                refreshLayout.finishRefresh();
            }
        },getTagName()));
    }

    private void loadMore(){
        // Raised before sending, so the request asks for the next page; after loadData fetched
        // page 0, this call sends pageNo 1.
        currentPage++;
        String userid=LoginManager.getInstance().getCurUserInfo().userid;
        Map<String,String> map=new HashMap<>();
        map.put("rangeType",TYPE_TODAY==currentType?"today":"yesterday");
        map.put("queryUserid",userid);
        map.put("pageNo",String.valueOf(currentPage));
        if(isClub){
            map.put(INTENT_KEY_CLUB_ID,mClubid);
        }
        NettyClient.getInstance().sendMessage(new Request("queryroomrecordlist", map, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // Unlike loadData, this reply does not touch the loading dialog or the refresh
                // spinner, since load-more shows its own footer.
                RecordResponse response=mGson.fromJson(data,RecordResponse.class);
                if(response!=null&&response.code==1){
                    gameTypeList.addAll(response.gameTypeList);
                    List<Record> records=response.recordList;
                    if(records!=null&&records.size()>0){
                        recordAdapter.addData(records);
                        if(records.size()<20){
                            // A short page, or an empty one below, ends paging for this range; the
                            // true argument hides the end footer.
                            recordAdapter.loadMoreEnd(true);
                        }else{
                            // a full page: the next one may follow
                            recordAdapter.loadMoreComplete();
                        }
                    }else{
                        recordAdapter.loadMoreEnd(true);
                    }
                }else{
                    // Rolling the page back makes a retry ask for the same page again: a failed
                    // page 2 leaves currentPage at 1, so the next attempt sends 2.
                    currentPage--;
                    recordAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFail(int code) {
                currentPage--;
                recordAdapter.loadMoreFail();
            }
        },getTagName()));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list, so the cast relies on every item being a
        // Record; the detail screen also gets the game info the adapter holds for the record's
        // gameType.
        Record record= (Record) adapter.getData().get(position);
        RecordDetailActivity.startActivity(this, record,recordAdapter.getGameInfo(record.gameType));
    }
}
