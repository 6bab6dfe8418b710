/*
 * Lets the user pick club members to put in a mutual-exclusion relation with one target member,
 * then sends the picks to the server. onCreate wires up the title bar, list adapter, item clicks
 * and search box, and ends by requesting the eligible members over NettyClient; a successful reply
 * replaces mDataList. Selection lives only in each UserInfo's isChecked flag: item clicks toggle
 * it, and getSelectCount and getSelectUserId read it. The "done" button sends the selected ids
 * through addMutexUser and closes the screen on success, while search only narrows the adapter's
 * list and mDataList keeps every member.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.ClubQueryMutexUserResponse;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubMemberMutexChooseActivity extends BaseActivity {
    /**
     * startActivity writes these extra keys and initData reads them; changing a key on one side
     * only leaves the matching field null.
     */
    private static final String INTENT_KEY_TARGET_USERID = "targetUserId";
    private static final String INTENT_KEY_TARGET_USERNAME = "targetUserName";
    private static final String INTENT_KEY_CLUBID = "clubId";
    private String mTargetUserId;
    private String mTargetUserName;
    private String mClubId;
    protected TitleBarView mTitleBarView;
    protected RelativeLayout mHeaderLayout;
    protected TextView mTitleTextView;
    protected ListView mUserListListView;
    private CommonAdapter mDataAdapter;
    /**
     * Full, unfiltered candidate list; it starts empty so the adapter has data before the query
     * returns, and is replaced by the server's list on success.
     */
    private List<ClubQueryMutexUserResponse.UserInfo> mDataList=new ArrayList<>();

    /**
     * Launches this screen with the two ids and the name that initData reads back, all passed as
     * String extras.
     */
    public static void startActivity(Activity context, String targetUserId, String targetUserName, String clubId) {
        Intent intent = new Intent(context, ClubMemberMutexChooseActivity.class);
        intent.putExtra(INTENT_KEY_TARGET_USERID, targetUserId);
        intent.putExtra(INTENT_KEY_TARGET_USERNAME, targetUserName);
        intent.putExtra(INTENT_KEY_CLUBID, clubId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView and come before any use of the view fields; initData
        // must run before the header text and the query, which read the target name and ids.
        setContentView(R.layout.activity_club_mutex_choose);
        ButterKnife.bind(this);
        initData();
        mTitleBarView.setTitle("添加互斥关系");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarView.setRightText("完成");
        // With nothing selected the button just closes; otherwise it submits, and the screen
        // closes only if the server answers code 1.
        mTitleBarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(0==getSelectCount()){
                    finish();
                } else {
                    addMutexUser();
                }
            }
        });


        mDataAdapter = new CommonAdapter<ClubQueryMutexUserResponse.UserInfo>(this, R.layout.item_club_member_mutex) {
            @Override
            public void convert(ViewHolder holder, ClubQueryMutexUserResponse.UserInfo userinfo, int position) {
                // Rows are recycled, so every bind sets the checkbox from isChecked rather than
                // keeping a previous row's state.
                holder.getView(R.id.cb_promoter).setVisibility(View.VISIBLE);
                ((CheckBox) holder.getView(R.id.cb_promoter)).setChecked(userinfo.isChecked);
                holder.setText(R.id.tv_nickname, userinfo.nickName);
                Glide.with(mContext).load(ImageManager.getFullPath(userinfo.headPic))
                        .apply(RequestOptions.centerCropTransform().circleCrop().placeholder(R.drawable.head_default_circle))
                        .into((ImageView) holder.getView(R.id.iv_headpic));

                // Only the string "2" picks the girl icon; any other value, including null, shows
                // the boy icon.
                if("2".equals(userinfo.sex)){
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_girl);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_boy);
                }
            }
        };

        // The adapter starts on the full list; search and clear then swap it between mDataList and
        // a filtered copy.
        mDataAdapter.setData(mDataList);
        mUserListListView.setAdapter(mDataAdapter);
        mUserListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClubQueryMutexUserResponse.UserInfo userinfo = (ClubQueryMutexUserResponse.UserInfo) mDataAdapter.getItem(position);

                // The flip is applied by userid to both the full list and the list on screen, so
                // the count (read from mDataList) and the checkbox agree whether or not a filter
                // is active; each loop stops at the first match.
                boolean isSelect = !userinfo.isChecked;

                for (ClubQueryMutexUserResponse.UserInfo info : mDataList) {
                    if (info.userid.equals(userinfo.userid)) {
                        info.isChecked=isSelect;
                        break;
                    }
                }

                List<ClubQueryMutexUserResponse.UserInfo> showList=mDataAdapter.getData();
                for (ClubQueryMutexUserResponse.UserInfo info : showList) {
                    if (info.userid.equals(userinfo.userid)) {
                        info.isChecked=isSelect;
                        break;
                    }
                }

                // For example, three checked members give a label ending in "(3)"; the count
                // includes checked members hidden by the current filter.
                int num = getSelectCount();
                if(num>0) {
                    mTitleBarView.setRightText("完成(" + num + ")");
                } else {
                    mTitleBarView.setRightText("完成");
                }

                // Setting the shown list again and refreshing redraws the toggled checkbox.
                mDataAdapter.setData(showList);
                mDataAdapter.refreash();
            }
        });

        ClearableEditText searchEditText=(ClearableEditText)mHeaderLayout.findViewById(R.id.et_search);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            //键盘发送键或回车键触发搜索
            if (actionId != EditorInfo.IME_ACTION_SEND && (event==null||event.getKeyCode() != KeyEvent.KEYCODE_ENTER)){
                return false;
            }
            String keyWord= searchEditText.getText().toString();
            // An empty keyword leaves the current list unchanged; the clear button is the way back
            // to the full list.
            if (StringUtil.isEmpty(keyWord)) {
                return false;
            }
            List<ClubQueryMutexUserResponse.UserInfo> showList = new ArrayList<>();
            for(ClubQueryMutexUserResponse.UserInfo info:mDataList) {
                // Case-sensitive substring match on userid or nickname; for example, keyword "12"
                // keeps a member whose id is "5120". The filtered list holds the same UserInfo
                // objects, so checks made while filtering also show in mDataList.
                if(info.userid.contains(keyWord)||info.nickName.contains(keyWord)){
                    showList.add(info);
                }
            }
            mDataAdapter.setData(showList);
            mDataAdapter.refreash();

            // Returning false lets the event go on to default handling even after a search has
            // run.
            return false;
        });
        searchEditText.setOnClearBtnClick(() -> {
            // Restores the full list, including any checks made while it was filtered.
            mDataAdapter.setData(mDataList);
            mDataAdapter.refreash();
        });

        // Builds the prompt from three font runs, with the target name in red between two gray
        // pieces; the name goes into the HTML as it is.
        mTitleTextView.setText(Html.fromHtml("<font color='#333333' size='14'>请选择与</font>"+ "<font color='red' size='14'>"+mTargetUserName+"</font>"+ "<font color='#333333' size='14'>互斥的成员</font>"));

        queryNotMutexMemberList();
    }

    /**
     * A missing extra leaves its field null, and that null goes into the request params and the
     * header text.
     */
    private void initData() {
        mTargetUserId = getIntent().getStringExtra(INTENT_KEY_TARGET_USERID);
        mTargetUserName = getIntent().getStringExtra(INTENT_KEY_TARGET_USERNAME);
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUBID);
    }

    /**
     * 获取可设置互斥的成员列表
     */
    private void queryNotMutexMemberList(){
        // Sends the club id and the target user id; the reply lists members that can still be made
        // exclusive with the target.
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("targetUserid", mTargetUserId);
        NettyClient.getInstance().sendMessage(new Request("querynotmutexuserlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String content) {
                // Replies rejected by BusinessUtil.checkResponse are dropped without touching the
                // list.
                if(!BusinessUtil.checkResponse(content)){
                    return;
                }

                ClubQueryMutexUserResponse response=mGson.fromJson(content,ClubQueryMutexUserResponse.class);
                if(response.code==1){
                    List<ClubQueryMutexUserResponse.UserInfo> list=response.data.list;
                    // Replaces the list object rather than filling it, so earlier selections and
                    // any active filter are discarded and the full new list is shown.
                    mDataList = list;
                    mDataAdapter.setData(mDataList);
                    mDataAdapter.refreash();
                } else {
                    // errorMsg arrives URL-encoded and is decoded before it is shown.
                    showErrorMsg(URLDecoder.decode(response.errorMsg));
                }
            }

            // A network failure leaves the list as it was and shows nothing.
            @Override
            public void onFail(int errorCode) {

            }
        }, getTagName()));
    }

    /**
     * 设置互斥用户
     */
    private void addMutexUser(){
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("targetUserid", mTargetUserId);
        // Selected ids joined by getSelectUserId, for example "u1,u2,".
        params.put("mutexUserid", getSelectUserId());
        NettyClient.getInstance().sendMessage(new Request("addmutexuser", params, new ResponseListener() {
            @Override
            public void onSuccess(String content) {
                // Unlike the list query, this reply does not go through
                // BusinessUtil.checkResponse, and a null parse result does nothing. Code 1 shows a
                // toast and closes the screen; any other code shows the decoded error and leaves
                // the screen open with the selection intact.
                BaseResponse response=mGson.fromJson(content,BaseResponse.class);
                if(null!=response){
                    if(response.code==1){
                        ToastUtils.showShortToast(App.getContext(),"设置成功");
                        finish();
                    } else {
                        showErrorMsg(URLDecoder.decode(response.errorMsg));
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, getTagName()));
    }

    /**
     * Counts checked members across the full list, not just the ones shown; an empty list gives 0.
     */
    private int getSelectCount() {
        int num = 0;
        for (ClubQueryMutexUserResponse.UserInfo info : mDataList) {
            if(info.isChecked){
                num++;
            }
        }
        return num;
    }

    /**
     * 获取选择的用户id
     */
    private String getSelectUserId() {
        // Appends each checked id followed by a comma in list order, so checking u1 and u3 gives
        // "u1,u3," and checking nothing gives an empty string.
        StringBuilder builder=new StringBuilder();

        for (ClubQueryMutexUserResponse.UserInfo info : mDataList) {
            if(info.isChecked){
                builder.append(info.userid+",");
            }
        }
        return builder.toString();
    }
}
