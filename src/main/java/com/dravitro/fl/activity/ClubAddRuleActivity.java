/*
 * Lists the game types available to a club, so that the user can pick one to set up automatic room
 * opening for a plan. onCreate builds the adapter, then initData reads the club and plan ids from
 * the intent and sends queryallgametypes over Netty, with a loading dialog shown until a reply or
 * failure. A reply with code 1 replaces the adapter's rows, and each row's add button opens
 * ClubAutoSettingActivity with that row's game type plus the plan and club ids.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.ClubQueryGameTypeResponse;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubAutoRoomChoose")
public class ClubAddRuleActivity extends BaseActivity {

    private static final String INTENT_KEY_CLUB_ID = "clubid";
    private static final String INTENT_DATA_PLANID = "planid";

    private TitleBarView mTitleBar;

    private ListView mRuleListView;
    private CommonAdapter mAdapter;
    private List<GameTypeInfo> mGameTypeInfoList = new ArrayList<>();

    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubID;

    @Autowired(name = INTENT_DATA_PLANID)
    String mPlanId;

    /**
     * The plan id comes before the club id in this signature, and each is stored under its own
     * key, so callers must keep the order.
     */
    public static void startActivity(Activity activity, String planId, String clubId) {
        Intent intent = new Intent(activity, ClubAddRuleActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID, clubId);
        intent.putExtra(INTENT_DATA_PLANID, planId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_createrule);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("自动开房设置");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRuleListView = findViewById(R.id.lv_rule);
        mAdapter = new CommonAdapter<GameTypeInfo>(this, R.layout.item_gametype) {
            @Override
            public void convert(ViewHolder viewHolder, final GameTypeInfo itemData, int position) {
                Glide.with(ClubAddRuleActivity.this).load(ImageManager.getFullPath(itemData.mainLogo))
               .apply(new RequestOptions().placeholder(R.drawable.head_default_circle))
                        .into((ImageView) viewHolder.getView(R.id.iv_gamelogo));
                String gameName = itemData.gameName;
                // A non-empty plan name is appended in parentheses: game "X" with plan "Y" shows
                // "X(Y)".
                if (!StringUtil.isEmpty(itemData.planName)){
                    gameName += "("+itemData.planName+")";
                }
                ((TextView) viewHolder.getView(R.id.tv_name)).setText(gameName);
                ClickButtonView addButton = (ClickButtonView) viewHolder.getView(R.id.btn_opt);
                addButton.setDrawableLeft(R.drawable.icon_create_personal_club);
                addButton.setText("添加");
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The plan and club ids read in initData are passed on unchanged with this
                        // row's game type.
                        ClubAutoSettingActivity.startActivity(ClubAddRuleActivity.this,itemData.gameType,mPlanId,mClubID);
                    }
                });
            }
        };
        mRuleListView.setAdapter(mAdapter);
        // The query runs only after the adapter is attached, so the reply always has somewhere to
        // put its rows.
        initData();
    }

    private void initData() {
       // Both ids are re-read from the intent, so they do not depend on whether the ARouter
       // injection ran.
       mClubID  = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        mPlanId = getIntent().getStringExtra(INTENT_DATA_PLANID);
        queryClubGameType();
    }

    private void queryClubGameType() {
        LoadingDialog.showDialog(this);
        Map<String, String> map = new HashMap<>();
        // The game group is fixed at "1" and sent together with the club id.
        map.put("gameGroup", "1");
        map.put("clubid", mClubID);
        NettyClient.getInstance().sendMessage(new Request("queryallgametypes", map, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                ClubQueryGameTypeResponse clubQueryGameTypeResponse = mGson.fromJson(response, ClubQueryGameTypeResponse.class);
                // A null reply or one with a code other than 1 leaves the list empty, and a
                // failure only closes the dialog.
                if (clubQueryGameTypeResponse != null && clubQueryGameTypeResponse.code == 1) {
                    mAdapter.setData(clubQueryGameTypeResponse.gameTypeList);
                    mAdapter.refreash();
                }

            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
