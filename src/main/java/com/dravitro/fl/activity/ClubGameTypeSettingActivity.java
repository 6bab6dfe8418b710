/*
 * Lists the current club's game types, lets each be deleted after a confirm dialog, and opens
 * ClubAddGameTypeActivity for adding. queryClubGameType loads the server list into both the
 * adapter and mGameTypeInfoList. It shows the title-bar icon when there are rows and the add
 * button when there are none. Confirming a delete removes the row from mGameTypeInfoList and
 * remembers the row and its index. modifyClubGameType then sends the remaining types: on success
 * it gives the adapter a fresh copy, on failure it puts the row back. Between onCreate and
 * onDestroy the screen listens for UpdateGameTypeEvent and queries again when one arrives.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.event.UpdateGameTypeEvent;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.ClubQueryGameTypeResponse;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.CommonAlertDialog;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClubGameTypeSettingActivity extends BaseActivity {
    private TitleBarView mTitleBar;
    private ListView mGameListView;
    private Button mAddGameTypeButton;
    private CommonAdapter mAdapter;
    /**
     * A separate copy of the rows, kept for building the modify request. The adapter always holds
     * its own list of rows.
     */
    private List<GameTypeInfo> mGameTypeInfoList = new ArrayList<>();
    /**
     * The row whose delete request is in flight. It is set on confirm, cleared when the request
     * ends, and read by onFail to restore it.
     */
    private GameTypeInfo mDeletingGameType;
    /**
     * Former position of that row. It is -1 before any delete, and also when indexOf does not find
     * the item.
     */
    private int mDeletingIndex = -1;
    private CommonAlertDialog mAlertDialog;

    public static void startActivity(Activity activity) {
        Intent intent =  new Intent(activity, ClubGameTypeSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gametype_setting);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setTitle("玩法设置");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title-bar icon and the add button open the same screen; which one is visible depends
        // on whether the club has any types.
        mTitleBar.setRightImageResource(R.drawable.btn_top_more);
        mTitleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubAddGameTypeActivity.startActivity(ClubGameTypeSettingActivity.this);
            }
        });
        mGameListView = (ListView) findViewById(R.id.lv_game);
        mAddGameTypeButton = (Button) findViewById(R.id.btn_add);
        mAddGameTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubAddGameTypeActivity.startActivity(ClubGameTypeSettingActivity.this);
            }
        });
        mAdapter = new CommonAdapter<GameTypeInfo>(this, R.layout.item_gametype) {
            @Override
            public void convert(ViewHolder helper, final GameTypeInfo itemData, int position) {
                ImageView iconImageView = (ImageView) helper.getView(R.id.iv_gamelogo);
                Glide.with(ClubGameTypeSettingActivity.this).load(ImageManager.getFullPath(itemData.mainLogo))
                        .apply(new RequestOptions().placeholder(R.drawable.head_default_circle))
                        .into(iconImageView);
                String gameNameString = itemData.gameName;
                if (!StringUtil.isEmpty(itemData.planName)) {
                    gameNameString = gameNameString+"("+itemData.planName+")";
                }
                TextView nameTextView = (TextView) helper.getView(R.id.tv_name);
                nameTextView.setText(gameNameString);
                View optButton = helper.getView(R.id.btn_opt);
                // The tapped row's item is captured, so the dialog deletes that exact entry.
                optButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenuDialog("删除后，自动开房和个人开房将不再开放此玩法", itemData);
                    }
                });
            }
        };
        mGameListView.setAdapter(mAdapter);
        // initData runs after the adapter is set, so the query response always has an adapter to
        // fill.
        initData();
    }

    private void initData() {
        // Registration is undone in onDestroy. EventBus throws if the same object registers twice,
        // and initData runs once per onCreate.
        EventBus.getDefault().register(this);
        queryClubGameType();
    }

    /**
     * A new dialog is built for each tap, capturing the item to delete. The old reference is
     * dropped without dismissing it.
     */
    private void showMenuDialog(String msg, final GameTypeInfo gameTypeInfo) {
        if (mAlertDialog != null) {
            mAlertDialog = null;
        }
        mAlertDialog = new CommonAlertDialog(this, msg, "删除玩法", new CommonAlertDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // only drop the game type once the user has confirmed
                mDeletingIndex = mGameTypeInfoList.indexOf(gameTypeInfo);
                // indexOf must run before remove, because the item is gone from the list
                // afterwards.
                mDeletingGameType = gameTypeInfo;
                mGameTypeInfoList.remove(gameTypeInfo);
                modifyClubGameType();
            }
        });
        mAlertDialog.show();
    }

    private void dismissMenuDialog() {
        // Dismisses only a dialog that is still showing, and clears the reference so the next
        // showMenuDialog starts fresh.
        if (mAlertDialog != null&&mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    private void queryClubGameType() {
        LoadingDialog.showDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("clubid", ClubManager.getInstance().getClubInfo().clubid);
        Request request = new Request("queryclubgametypes", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                ClubQueryGameTypeResponse queryGameTypeResponse = mGson.fromJson(response, ClubQueryGameTypeResponse.class);
                if (queryGameTypeResponse.code == 1) {
                    // A null list and an empty list both take the empty branch.
                    if (queryGameTypeResponse.gameTypeList != null && queryGameTypeResponse.gameTypeList.size()>0) {
                        mTitleBar.setRightImageVisible(View.VISIBLE);
                        mAddGameTypeButton.setVisibility(View.GONE);
                        // The adapter keeps the response list itself, while mGameTypeInfoList is
                        // refilled with its own entries through addAll.
                        mAdapter.setData(queryGameTypeResponse.gameTypeList);
                        mAdapter.refreash();
                        mGameTypeInfoList.clear();
                        mGameTypeInfoList.addAll(queryGameTypeResponse.gameTypeList);
                    } else {
                        mTitleBar.setRightImageVisible(View.GONE);
                        mAddGameTypeButton.setVisibility(View.VISIBLE);
                        mAdapter.setData(new ArrayList<GameTypeInfo>());
                        mAdapter.refreash();
                        mGameTypeInfoList.clear();
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    private void modifyClubGameType() {
        LoadingDialog.showDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("clubid", ClubManager.getInstance().getClubInfo().clubid);
        String types = "";
        // Joins the remaining types with commas, e.g. a, b, c give "a,b,c". Deleting the only type
        // sends an empty string.
        for(int index=0; index<mGameTypeInfoList.size(); index++){
            if(index!=0){
                types+=",";
            }
            types+=mGameTypeInfoList.get(index).gameType;
        }
        map.put("gameTypes", types);
        Request request = new Request("modifyclubgametype", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // Clearing the marker here means a later failure has no row to restore.
                mDeletingGameType = null;
                // Visibility follows the remaining count. Deleting the last type hides the title
                // icon and shows the add button.
                if(mGameTypeInfoList!=null&&mGameTypeInfoList.size()>0){
                    mTitleBar.setRightImageVisible(View.VISIBLE);
                    mAddGameTypeButton.setVisibility(View.GONE);
                }else{
                    mTitleBar.setRightImageVisible(View.GONE);
                    mAddGameTypeButton.setVisibility(View.VISIBLE);
                }
                // The adapter gets its own copy of mGameTypeInfoList.
                mAdapter.setData(new ArrayList<GameTypeInfo>(mGameTypeInfoList));
                mAdapter.refreash();
            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
                // An index up to size inclusive is valid for add, because the list shrank by one.
                // For example, with 3 rows, deleting index 2 leaves size 2, and add(2, row)
                // re-appends it at the end. The adapter was not changed before the request, so the
                // shown rows already match.
                if (mDeletingGameType != null && mDeletingIndex >= 0 && mDeletingIndex <= mGameTypeInfoList.size()) {
                    mGameTypeInfoList.add(mDeletingIndex, mDeletingGameType);
                }
                mDeletingGameType = null;
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    @Subscribe
    public void onEventMainThread(UpdateGameTypeEvent event) {
        queryClubGameType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
