/*
 * Personal room screen that lists the game types available to a club, each row with a create
 * button that opens the auto-setting screen for that game type. onCreate reads the club id from
 * the intent, sets up the title bar and a list adapter, and then queries "queryallgametypes" for
 * game group 1 through the Netty client. A reply with code 1 fills the adapter and refreshes the
 * list. The query sends whatever club id the intent held.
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

import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 个人开房界面
 * */
@Route(path = "/club/clubPersonalRoomChoose")
public class ClubCreateRoomPersonalActivity extends BaseActivity{

    /**
     * The static starter writes this key and the Autowired annotation reads it, so the two must
     * stay equal.
     */
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;
    private TitleBarView mTitleBar;
    private ListView mRuleListView;
    private CommonAdapter mAdapter;
    public static void startActivity(Activity activity, String clubId){
        Intent intent = new Intent(activity,ClubCreateRoomPersonalActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID,clubId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_createrule);
        // Read directly from the intent, so the field is set whether or not ARouter injection has
        // run.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBar.setTitle("个人开房");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRuleListView = (ListView)findViewById(R.id.lv_rule);
        // convert runs for each row; the button listener captures that row's itemData, so each
        // button opens its own game type.
        mAdapter = new CommonAdapter<GameTypeInfo>(this,R.layout.item_gametype) {
            @Override
            public void convert(ViewHolder holder, final GameTypeInfo itemData, int position) {
                ImageView logoView = (ImageView)holder.getView(R.id.iv_gamelogo);
                // The logo is loaded from ImageManager's full path, with the default round head
                // image shown until it arrives.
                Glide.with(ClubCreateRoomPersonalActivity.this).load(ImageManager.getFullPath(itemData.mainLogo)).apply(new RequestOptions().placeholder(R.drawable.head_default_circle)).into(logoView);
                String clubName  = itemData.gameName;
                // A non-empty plan name is added in parentheses, for example game "A" with plan
                // "B" shows "A(B)".
                if(!StringUtil.isEmpty(itemData.planName)) {
                    clubName += "(" + itemData.planName + ")";
                }
                TextView textView = (TextView)holder.getView(R.id.tv_name);
                textView.setText(clubName);
                ClickButtonView button = (ClickButtonView)holder.getView(R.id.btn_opt);
                button.setText("创建");
                button.setDrawableLeft(R.drawable.icon_create_personal_club);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClubAutoSettingActivity.startActivityForPersonal(ClubCreateRoomPersonalActivity.this,itemData.gameType,mClubId);
                    }
                });
            }
        };
        mRuleListView.setAdapter(mAdapter);
        initData();
    }

    private void initData(){
        queryClubGameType();
    }

    private void queryClubGameType(){
        LoadingDialog.showDialog(this);
        Map<String,String> map = new HashMap<>();
        // This screen always asks for game group 1.
        map.put("gameGroup",String.valueOf(1));
        map.put("clubid",mClubId);
        NettyClient.getInstance().sendMessage(new Request("queryallgametypes", map, new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                LoadingDialog.dismissDialog();
                ClubQueryGameTypeResponse response = mGson.fromJson(message,ClubQueryGameTypeResponse.class);
                // Gson yields null for an empty message; the list is then left as it was.
                if(response == null)
                    return;
                // Any code other than 1 is ignored without telling the user.
                if(1 == response.code){
                    mAdapter.setData(response.gameTypeList);
                    mAdapter.refreash();
                }
            }

            @Override
            public void onFail(int message) {
                LoadingDialog.dismissDialog();
            }
        },getTagName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
