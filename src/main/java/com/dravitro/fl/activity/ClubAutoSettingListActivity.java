/*
 * Screen listing a club's automatic room-creation plans, up to ten, with pin and unpin controls.
 * On start and on each resume, queryClubCreateRule asks the server for the plans, keeps those
 * marked open, counts the pinned ones and hands the list to the adapter, whose convert method
 * matches each plan's game type against the game list from the same reply. Tapping a row opens
 * ClubAutoSettingActivity for that plan, tapping the footer routes to the choose screen with the
 * lowest free plan number, and a pin button calls modifyRule, which reloads the list on success.
 * The pin counters mTopRule and mMaxTopRule are shared between the reply handler and row binding,
 * so rows show correct buttons only after a reply has set them.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.ClubQueryCreateRuleResponse;
import com.dravitro.fl.response.model.CreateRuleInfo;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubAutoRoomList")
public class ClubAutoSettingListActivity extends BaseActivity {

    /**
     * Extra key for the club id; the same string is read by the ARouter injector and by initData,
     * and is the query parameter name in the choose-screen route.
     */
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    /**
     * Upper bound on plans: plan ids run from 1 to this value, the reply parser reads no keys
     * above it, and addNewRule refuses to add once this many are listed.
     */
    private static final int MAX_PLAN_NUMBER = 10;
    @BindView(R.id.title_bar)
    protected TitleBarView mTitleBar;
    @BindView(R.id.lv_game)
    protected ListView mGameListView;
    @BindView(R.id.exception_view)
    protected ExceptionLayout mExceptionLayout;
    @BindView(R.id.tv_tips)
    protected TextView mTipsTextView;
    /**
     * Filled from the "clubid" extra both by ARouter injection and again by initData;
     * package-private so the injector can write it.
     */
    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubID;
    private CommonAdapter mAdapter;
    private List<GameTypeInfo> mGameTypeInfoList = new ArrayList<>();
    private List<CreateRuleInfo> mCreateRuleList = new ArrayList<>();
    private int mMaxTopRule;//允许置顶的最大个数
    private int mTopRule;//当前已置顶的个数

    /**
     * Plain intent launch that stores the club id under the same extra key the route uses.
     */
    public static void startActivity(Activity activity, String mClubID) {
        Intent intent = new Intent(activity, ClubAutoSettingListActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID, mClubID);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createroom_setting);
        ButterKnife.bind(this);
        // The adapter is built here before initData sends the first query, because its reply
        // writes straight into mAdapter.
        initUI();
        initData();
    }

    private void initUI() {
        this.mTitleBar.setTitle("自动开房设置");
        this.mTitleBar.setLeftListener(v -> ClubAutoSettingListActivity.this.finish());

        initDataListView();
    }

    private void initData() {
        // Re-reads the club id from the intent before querying, so the value does not depend on
        // ARouter injection having run.
        mClubID = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        queryClubCreateRule();
    }

    private void initDataListView() {
        // The footer row acts as the add-plan button; it sits after all data rows, which is why
        // the click handler compares position with the adapter count.
        View clubListFooter = getLayoutInflater().inflate(R.layout.item_club_rulelist_footer, mGameListView, false);
        mGameListView.addFooterView(clubListFooter);
        mAdapter = new CommonAdapter<CreateRuleInfo>(this, R.layout.item_club_rulelist) {

            @Override
            public void convert(ViewHolder holder, final CreateRuleInfo itemData, int position) {
                GameTypeInfo gameTypeInfo = new GameTypeInfo();
                // Each plan's rule is a URL-encoded JSON string; decoding it and reading its
                // gameType field is how the row finds its game.
                JsonObject object = mGson.fromJson(URLDecoder.decode(itemData.rule), JsonObject.class);
                // Linear search of the game list from the last reply; the first match wins, and
                // with no match the empty GameTypeInfo created above stays in place.
                for (GameTypeInfo item : mGameTypeInfoList) {
                    if (item.gameType.equals(object.get("gameType").getAsString())) {
                        gameTypeInfo = item;
                        break;
                    }
                }
                // Rows whose game type found no match get no logo, name or button bound.
                if (!StringUtil.isEmpty(gameTypeInfo.gameType)) {
                    Glide.with(ClubAutoSettingListActivity.this)
                            .load(ImageManager.getFullPath(gameTypeInfo.mainLogo))
                            .apply(new RequestOptions().placeholder(R.drawable.head_default_circle).transform(new RoundedCorners(10)))
                            .into((ImageView) holder.getView(R.id.iv_gamelogo));
                    // Display name is the game name with the plan name in brackets when one is
                    // set, e.g. game name X and plan name A give X(A).
                    String name = gameTypeInfo.gameName;
                    if (!StringUtil.isEmpty(itemData.planName)) {
                        name = name + "(" + itemData.planName + ")";
                    }
                    ((TextView) holder.getView(R.id.tv_name)).setText(name);
                    Button optButton = (Button) holder.getView(R.id.btn_opt);
                    optButton.setOnClickListener(new android.view.View.OnClickListener() {
                        public void onClick(View v) {
                            // Sends the opposite of the current pin state, so one button both pins
                            // and unpins.
                            modifyRule(itemData.planid, !itemData.top);
                        }
                    });

                    // Pinned rows always show the button to unpin; unpinned rows show the pin
                    // button only while the pinned count is below the server's limit, e.g. with a
                    // limit of 2 and 2 pinned, every unpinned row hides it.
                    boolean isShow = false;
                    if (itemData.top) {
                        isShow = true;
                    } else {
                        if (mTopRule < mMaxTopRule) {
                            isShow = true;
                        }
                    }
                    optButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    if (isShow) {
                        if (itemData.top) {
                            optButton.setText("取消置顶");
                        } else {
                            optButton.setText("置顶");
                        }
                    }
                    holder.setVisible(R.id.iv_top, itemData.top ? View.VISIBLE : View.GONE);
                }
            }
        };
        mGameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With n plans the data rows sit at positions 0 to n-1 and the footer at n, e.g.
                // three plans put the footer at position 3.
                if (position == mAdapter.getCount()) {
                    addNewRule();
                } else {
                    CreateRuleInfo item = (CreateRuleInfo) mAdapter.getItem(position);
                    // Any other row opens the edit screen for that plan, passing the plan object
                    // and club id.
                    ClubAutoSettingActivity.startActivityForUpdate(ClubAutoSettingListActivity.this, item, mClubID);
                }
            }
        });
        mGameListView.setAdapter(mAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    /**
     * 添加新规则，空位置选择一个，选择后设置
     */
    private void addNewRule() {
        // At ten or more listed plans only a toast is shown and no screen opens.
        if (mCreateRuleList != null && mCreateRuleList.size() >= MAX_PLAN_NUMBER) {
            Toast.makeText(App.getContext(), "自动开房方案只能设置10套，无法继续添加！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCreateRuleList != null) {

            // Picks the lowest plan number from 1 to 10 that no listed plan uses; plan ids are
            // compared as strings, e.g. plans "1", "2" and "4" give 3.
            for (int i = 1; i < MAX_PLAN_NUMBER + 1; i++) {
                boolean isExit = false;
                for (CreateRuleInfo ruleInfo : mCreateRuleList) {
                    if (ruleInfo.planid.equals(String.valueOf(i))) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    // Builds a route URI with the club id and chosen plan number as query
                    // parameters, e.g. planid=3 for the case above, and returns after the first
                    // free number.
                    String url = "/club/clubAutoRoomChoose" + "?" + INTENT_KEY_CLUB_ID + "=" + mClubID + "&" + "planid" +
                            "=" + String.valueOf(i);

                    ARouter.getInstance().build(Uri.parse(url)).navigation();
                    return;
                }
            }

        }
    }


    /**
     * Fetches all plans and game types for the club; the loading dialog is dismissed in both the
     * success and failure callbacks.
     */
    private void queryClubCreateRule() {
        LoadingDialog.showDialog(ClubAutoSettingListActivity.this);

        Map datas = new HashMap<String, Object>();
        datas.put("clubid", mClubID);

        Request request = new Request("queryclubcreaterule", datas, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                ClubQueryCreateRuleResponse response = mGson.fromJson(result, ClubQueryCreateRuleResponse.class);
                if (response != null && response.code == 1) {
                    // The pinned count restarts at zero and is rebuilt only from the plans read
                    // below.
                    mTopRule = 0;
                    mAdapter.removeAll();
                    mMaxTopRule = response.autocreateTopValve;
                    JsonParser parser = new JsonParser();
                    // createRule is itself a JSON string holding an object keyed by plan number as
                    // text, "1" to "10".
                    JsonObject obj = parser.parse(response.createRule).getAsJsonObject();
                    // Missing keys are skipped, and plans whose open flag is false are neither
                    // listed nor counted toward the pinned total.
                    for (int i = 0; i < MAX_PLAN_NUMBER; ++i) {
                        JsonElement element = obj.get(String.valueOf(i + 1));

                        if (element != null) {
                            CreateRuleInfo ruleInfo = mGson.fromJson(element, CreateRuleInfo.class);
                            if (ruleInfo.open) {
                                mCreateRuleList.add(ruleInfo);
                                if (ruleInfo.top) {
                                    mTopRule++;
                                }

                            }
                        }
                    }
                    // Replaced before setData so convert sees this reply's game list when the rows
                    // are redrawn.
                    mGameTypeInfoList = response.gameTypeList;
                    // The tips text is shown only when at least one plan is listed.
                    if (mCreateRuleList.size() > 0) {
                        mTipsTextView.setVisibility(View.VISIBLE);
                    } else {
                        mTipsTextView.setVisibility(View.GONE);
                    }
                    mAdapter.setData(mCreateRuleList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int error) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());

        NettyClient.getInstance().sendMessage(request);
    }


    /**
     * Asks the server to set the pin flag of one plan; on code 1 the whole list is fetched again
     * so pinned counts and button states are recomputed, otherwise the URL-encoded error text is
     * decoded and shown.
     */
    private void modifyRule(String planId, boolean top) {

        Map datas = new HashMap<String, Object>();
        datas.put("clubid", mClubID);
        datas.put("planid", planId);
        datas.put("top", top);

        Request request = new Request("modifyautocreateroomtop", datas, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("test", result);
                BaseResponse response = mGson.fromJson(result, BaseResponse.class);
                if (response.code == 1) {
                    queryClubCreateRule();
                } else {
                    try {
                        showErrorMsg(URLDecoder.decode((response.errorMsg), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }

            @Override
            public void onFail(int error) {

            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Reloads each time the screen comes to the front, so changes made in the edit or choose
     * screens appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryClubCreateRule();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
