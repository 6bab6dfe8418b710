/*
 * Shows a club's settings as rows of check boxes and lets the user change each setting on the
 * server. On create it binds the views, wires the row clicks, then loads the club through
 * ClubManager.queryClubInfo to set each box, closing the screen if that load fails. Each row works
 * out the wanted new state and calls modifyClubInfo. That sends a "modifyclubinfo" request with
 * the club id, a modifyType code and one field, and it ticks or clears the box only after the
 * server answers with code 1. Two rows first ask for confirmation through a CommonDialog held in
 * mConfirmDialog. The room-limit row opens another routed screen whose result updates the shown
 * number.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 俱乐部设置页面
 */

@Route(path = "/club/clubSetting")
public class ClubSettingActivity extends BaseActivity {

    private Dialog mConfirmDialog;

    /**
     * modifyType codes sent to the server to say which setting a request changes. Each is paired
     * with one field name in the setter methods below.
     */
    private static final String YX_CREATE_ROOM = "4"; //禁止创建房间


    private static String FORBID_ADD_FRIEND = "8";//禁止成员互加好友

    private static String SHOW_CLUB_RANK_TOP_TEN = "9"; //开启俱乐部排名前十限制

    private static String TEXT_RECORD_SHARE = "5"; //文字会话分享

    private static String RECORD_TO_CLUB = "6"; //战绩自动分享到战队会话

    private static String CLUB_MUTEX_TWO_USER = "10"; //俱乐部互斥玩法

    private static String SHOW_ROOM_LIMIT = "7"; //房间显示房间数限制

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;

    @BindView(R.id.rl_forbidden)
    RelativeLayout mForbiddenLayout;
    @BindView(R.id.rl_forbidden_addfriend)
    RelativeLayout mForbiddenAddFriendLayout;
    @BindView(R.id.rl_club_rank)
    RelativeLayout mClubRankLayout;
    @BindView(R.id.rl_record_share)
    RelativeLayout mRecordShareLayout;
    @BindView(R.id.rl_record_to_club)
    RelativeLayout mRecordToClubLayout;
    @BindView(R.id.cb_forbidden)
    CheckBox mForbiddenCheckBox;
    @BindView(R.id.cb_forbidden_addfriend)
    CheckBox mForbiddenAddFriendCheckBox;
    @BindView(R.id.cb_club_rank)
    CheckBox mClubRankCheckBox;
    @BindView(R.id.cb_text_record)
    CheckBox mTextRecordCheckBox;
    @BindView(R.id.cb_record_to_club)
    CheckBox mRecordToClubCheckBox;
    @BindView(R.id.cb_disturb)
    CheckBox mDisturbCheckBox;


    @BindView(R.id.rl_mutex)
    RelativeLayout mMutexLayout;
    @BindView(R.id.cb_mutex)
    CheckBox mMutexCheckBox;
    @BindView(R.id.tv_desk_num)
    TextView mMaxDeskTextView;
    @BindView(R.id.rl_max_desk)
    RelativeLayout mMaxDeskLayout;

    private static final String INTENT_KEY_CLUB_ID = "clubid";
    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;
    private ClubInfo mClubInfo;
    private static final int REQUEST_CODE_EDIT_MAX_DESK_ACTIVITY = 1;

    public static void startActivity(Activity activity,String clubId){
        Intent intent=new Intent(activity,ClubSettingActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID,clubId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_setting);
        // ButterKnife.bind must run before initListener and initData, because both use the bound
        // views.
        ButterKnife.bind(this);
        initListener();
        initData();
        initUI();
    }

    private void initUI() {
        mTitleBarView.setTitle("设置");
    }

    private void initListener() {
        // Each row passes the negated current box state as the wanted state. The box itself
        // changes only in the success callback, so a failed request leaves it as it was.
        mForbiddenLayout.setOnClickListener(v -> {
            //禁止创建房间
            forbiddenCreateRoom(!mForbiddenCheckBox.isChecked());
        });

        mForbiddenAddFriendLayout.setOnClickListener(v -> {
            //禁止成员添加好友
            forbiddenAddFriend(!mForbiddenAddFriendCheckBox.isChecked());
        });

        mClubRankLayout.setOnClickListener(v -> {
            //设置俱乐部排名前十限制
            setClubRankLimit(!mClubRankCheckBox.isChecked());
        });

        mRecordShareLayout.setOnClickListener(v -> {
            editRecordType(!mTextRecordCheckBox.isChecked());
            //设置记录分享方式
        });

        // This row and the mutex row pass the current state unchanged. The dialog method negates
        // it and asks for confirmation before sending.
        mRecordToClubLayout.setOnClickListener(v -> {
            showRecordToClubDialog(mRecordToClubCheckBox.isChecked());
            //选项为"开启后战队每场牌局战绩将自动分享到战队会话中"
        });

        mTitleBarView.setLeftListener(v -> finish());

        // Opens the room-limit screen for this club with request code 1, so that onActivityResult
        // can show the new number.
        mMaxDeskLayout.setOnClickListener(v -> {
            //设置俱乐部房间数限制
            ARouter.getInstance().build("/club/clubMaxDesk").withString("clubid",mClubId).navigation(ClubSettingActivity.this, REQUEST_CODE_EDIT_MAX_DESK_ACTIVITY);
        });

        mMutexLayout.setOnClickListener(v -> {
            showClubMutexDialog(mMutexCheckBox.isChecked());
        });
    }

    private void initData() {
        // mClubId may already be set by ARouter injection. Reading the intent again covers
        // launches through startActivity, which use the same key.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo clubInfo) {
                mClubInfo = clubInfo;
                // Create-room uses the opposite sense: a ticked box means creating rooms is
                // forbidden. So the box is ticked unless yxCreateRoom is "2". The other settings
                // are ticked only when their field is "2".
                mForbiddenCheckBox.setChecked(!mClubInfo.yxCreateRoom.equals("2"));
                mForbiddenAddFriendCheckBox.setChecked("2".equals(mClubInfo.forbidAddFriend));

                mClubRankCheckBox.setChecked("2".equals(mClubInfo.showTopTen));
                mTextRecordCheckBox.setChecked("2".equals(mClubInfo.textRecordShare));
                mRecordToClubCheckBox.setChecked("2".equals(mClubInfo.recordToClub));
                mMutexCheckBox.setChecked("2".equals(mClubInfo.mutexForTwoPlayer));
                mMaxDeskTextView.setText(mClubInfo.showRoomLimit+"");

            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Without the club info the check boxes do not reflect the real settings, so the
                // page closes instead of letting the rows toggle from an unknown state.
                Toast.makeText(ClubSettingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1 that carries an intent updates the label. Without a
        // deskNum extra, the label shows 0.
        if(requestCode == REQUEST_CODE_EDIT_MAX_DESK_ACTIVITY && data != null){
            int deskNum = data.getIntExtra("deskNum",0);
            mMaxDeskTextView.setText(deskNum+"");
        }
    }

    /**
     * Shared sender for every setting; the loading dialog stays up until onSuccess or onFail runs.
     * params is copied in last, so its keys would replace clubid or modifyType if they clashed.
     */
    private void modifyClubInfo(String type,Map params,Runnable callback){
        LoadingDialog.showDialog(ClubSettingActivity.this);
        Map<String,String> map = new HashMap<>();
        map.put("clubid",mClubId);
        map.put("modifyType",type);
        map.putAll(params);
        Request request = new Request("modifyclubinfo",map, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismissDialog();
                BaseResponse baseResponse = mGson.fromJson(data,BaseResponse.class);
                // Only code 1 runs the callback and then calls CommonUtil.Vibrate with 500. Any
                // other code, or a null parse result, just hides the dialog and leaves the box
                // unchanged.
                if(baseResponse!=null && baseResponse.code == 1){
                    callback.run();
                    CommonUtil.Vibrate(App.getContext(),500);
                }
            }

            @Override
            public void onFail(int state) {
                LoadingDialog.dismissDialog();
            }
        },getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 禁止创建房间
     */
    private void forbiddenCreateRoom(boolean checked) {
        Map<String,String> map = new HashMap<>();
        // For example, ticking the box (checked true) sends yxCreateRoom "1". initData later reads
        // that back as ticked, because it is not "2".
        map.put("yxCreateRoom",checked?"1":"2");
        modifyClubInfo(YX_CREATE_ROOM, map, () -> {
            mForbiddenCheckBox.setChecked(checked);
        });

    }

    private void forbiddenAddFriend(boolean checked) {
        Map<String,String> map = new HashMap<>();
        // Here and in the later setters, "2" means on and "1" means off, matching how initData
        // reads them.
        map.put("forbidAddFriend",checked?"2":"1");
        modifyClubInfo(FORBID_ADD_FRIEND, map, () -> {
            mForbiddenAddFriendCheckBox.setChecked(checked);
        });
    }

    private void setClubRankLimit(boolean checked) {
        Map<String,String> map = new HashMap<>();
        map.put("showTopTen",checked?"2":"1");
        modifyClubInfo(SHOW_CLUB_RANK_TOP_TEN, map, () -> {
            mClubRankCheckBox.setChecked(checked);
        });

    }


    private void showClubMutexDialog(boolean checked) {
        // Dismisses and drops any earlier dialog, so only one confirmation is referenced and shown
        // at a time.
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        // isChecked is the wanted state. A ticked box gives false, so the dialog offers to turn
        // the setting off and OK sends "1".
        final boolean isChecked = !checked;
        String title;
        String okText;
        if (isChecked) {
            title = "开启后，设置为互斥的成员2、3、4人玩法均无法进入同一房间";
            okText = "确认开启";
        } else {
            title = "关闭后，设置为互斥的成员，仅3、4人玩法无法进入同一房间";
            okText = "确认关闭";
        }
        mConfirmDialog = new CommonDialog(this)
                .setTitle(title)
                .setOKText(okText)
                .setOnOkClickListener(view -> {
                    Map<String,String> map = new HashMap<>();
                    map.put("mutexForTwoPlayer",isChecked?"2":"1");
                    modifyClubInfo(CLUB_MUTEX_TWO_USER, map, () -> {
                        mMutexCheckBox.setChecked(isChecked);
                    });
                });
        mConfirmDialog.show();
    }

    private void editRecordType(boolean checked) {
        Map<String,String> map = new HashMap<>();
        map.put("textRecordShare",checked?"2":"1");
        modifyClubInfo(TEXT_RECORD_SHARE, map, () -> {
            mTextRecordCheckBox.setChecked(checked);
        });
    }

    private void showRecordToClubDialog(boolean checked) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        // Same pattern as the mutex dialog: the wanted state is the opposite of the box, and the
        // box changes only after OK and a code 1 reply.
        final boolean isChecked = !checked;
        String title;
        String okText;
        if (isChecked) {
            title = "开启后战队每场牌局战绩将自动分享到战队会话中";
            okText = "确认开启";
        } else {
            title = "关闭后将不再自动分享战绩到战队会话中";
            okText = "确认关闭";
        }
        mConfirmDialog = new CommonDialog(this)
                .setTitle(title)
                .setOKText(okText)
                .setOnOkClickListener(view -> {
                    Map<String,String> map = new HashMap<>();
                    map.put("recordToClub",isChecked?"2":"1");
                    modifyClubInfo(RECORD_TO_CLUB, map, () -> {
                        mRecordToClubCheckBox.setChecked(isChecked);
                    });
                });
        mConfirmDialog.show();
    }

    private void dismissConfirmDialog() {
        // Only a dialog still on screen is dismissed and cleared. A hidden one keeps its
        // reference.
        if (null != mConfirmDialog && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any confirmation still showing when the activity is destroyed.
        dismissConfirmDialog();
    }

}
