/*
 * Shows one join request, passed in as a Parcelable ClubApplyInfo extra, and lets the user agree,
 * refuse, open a one-to-one chat with the applicant or go back. Agree and refuse both go through
 * operateApply, which sends operateapplyjoinclub with code "2" or "1". On a code-1 reply it posts
 * UpdateClubApplyListEvent and UpdateClubMemberEvent, so the list screen and member views reload,
 * and then closes this screen. Otherwise it shows the server's URL-decoded error message. initUI
 * must run before initData and initListener, because both use the views it looks up.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.UpdateClubApplyListEvent;
import com.dravitro.fl.data.event.UpdateClubMemberEvent;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.model.ClubApplyInfo;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.TimeUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.message.ui.ChatActivity;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.tencent.TIMConversationType;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClubAuditActivity extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_APPLYINFO = "applyInfo";
    private ImageView mHeadpicImageView;
    private TextView mNicknameTextView;
    private TextView mApplyTitleView;
    private TextView mApplyContentTextView;
    private TextView mAgeTextView;
    private TextView mConstellationTextView;
    private ClickButtonView mAgreeBtn;
    private ClickButtonView mRefuseBtn;
    private ClickButtonView mCallBtn;
    private ImageView mBackImageView;

    private ClubApplyInfo mClubApplyInfo;
    @Override
    protected void setStatusBar() {
        // Makes the status bar fully transparent over the header image and offsets
        // view_need_offset so that view clears the status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    @Override
    public boolean isFitsSystemWindows() {
        // Returning false lets the layout draw under the status bar, as the translucent setup
        // above expects.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audit_info);
        initUI();
        initData();
        initListener();
    }

    public static void startActivity(Activity activity, ClubApplyInfo applyInfo){
        // A null applyInfo starts nothing.
        if(applyInfo != null) {
            Intent intent = new Intent(activity, ClubAuditActivity.class);
            intent.putExtra(INTENT_APPLYINFO, applyInfo);
            activity.startActivity(intent);
        }
    }

    private void initUI() {
        mHeadpicImageView = (ImageView)findViewById(R.id.iv_headpic);
        mNicknameTextView = (TextView)findViewById(R.id.tv_nickname);
        mApplyTitleView = (TextView)findViewById(R.id.tv_apply_title);
        mApplyContentTextView = (TextView)findViewById(R.id.tv_apply_content);
        mAgeTextView = (TextView)findViewById(R.id.tv_age);
        mConstellationTextView = (TextView)findViewById(R.id.tv_constellation);
        mAgreeBtn = (ClickButtonView)findViewById(R.id.btn_agree);
        mRefuseBtn = (ClickButtonView)findViewById(R.id.btn_refuse);
        mCallBtn = (ClickButtonView)findViewById(R.id.btn_call);
        mBackImageView = (ImageView)findViewById(R.id.iv_back);

    }

    private void initListener(){
        mAgreeBtn.setOnClickListener(this);
        mRefuseBtn.setOnClickListener(this);
        mCallBtn.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);
    }

    private void initData(){
        // When the extra is missing, this is null and the views keep their layout defaults.
        mClubApplyInfo = this.getIntent().getParcelableExtra(INTENT_APPLYINFO);

        if(mClubApplyInfo != null) {
            Glide.with(this).load(ImageManager.getFullPath(mClubApplyInfo.headPic))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.head_default_circle))
                    .into(mHeadpicImageView);
            mNicknameTextView.setText(mClubApplyInfo.nickName);
            mApplyTitleView.setText(String.format("申请加入【%s】战队", mClubApplyInfo.clubName));
            mApplyContentTextView.setText(mClubApplyInfo.verifyInfo);

            // The birth string must match yyyy-MM-dd, for example "1998-05-20". A null result
            // falls back to showing age 20 with no constellation.
            Date birthDate = TimeUtil.str2Date(mClubApplyInfo.birth, "yyyy-MM-dd");
            if(birthDate != null) {
                try {
                    mAgeTextView.setText(String.valueOf(TimeUtil.getAge(birthDate)));
                    mConstellationTextView.setText(TimeUtil.getConstellation(birthDate));
                }catch (Exception e){
                    e.printStackTrace();
                    // If either TimeUtil call throws, the age falls back to 20. The constellation
                    // keeps whatever was set before the failure.
                    mAgeTextView.setText("20");
                }
            }else{
                mAgeTextView.setText("20");
            }

            // Only sex "2" picks the girl badge. Any other value, including null, gets the boy
            // badge, and calling equals on the literal avoids a null dereference.
            mAgeTextView.setBackgroundResource("2".equals(mClubApplyInfo.sex) ? R.drawable.icon_girl_age : R.drawable.icon_boy_age);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_agree:
                operateApply("2");
                break;
            case R.id.btn_call:
                Intent intent = new Intent(this, ChatActivity.class);
                // The chat screen receives the conversation type as the C2C enum's ordinal and the
                // applicant's user id as the peer identifier.
                intent.putExtra("conversationType",TIMConversationType.C2C.ordinal());
                intent.putExtra("identify", mClubApplyInfo.userid);
                startActivity(intent);
                break;
            case R.id.btn_refuse:
                operateApply("1");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 处理入队申请：2 同意，1 拒绝
     * @param operateTpye
     */
    private void operateApply(String operateTpye){
        LoadingDialog.showDialog(this);
        Map<String,Object> params = new HashMap<>();
        params.put("clubid",mClubApplyInfo.clubid);
        params.put("applyUserid",mClubApplyInfo.userid);
        params.put("operateType",operateTpye);
        params.put("userCard",true);

        // The request is tagged with getTagName(), the same tag helper the list screen uses for
        // its requests.
        NettyClient.getInstance().sendMessage(new Request("operateapplyjoinclub", params, new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismissDialog();
                BaseResponse response = mGson.fromJson(s, BaseResponse.class);
                // A null parse result only closes the dialog, so the screen stays open with no
                // message.
                if(response != null){
                    if(response.code == 1) {
                        EventBus.getDefault().post(new UpdateClubApplyListEvent());
                        EventBus.getDefault().post(new UpdateClubMemberEvent());
                        // The toast uses the application context because the activity finishes on
                        // the next line.
                        Toast.makeText(App.getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                        ClubAuditActivity.this.finish();
                    }else{
                        // errorMsg is URL-decoded with the platform default charset before
                        // display, so for example "a+b" shows as "a b".
                        Toast.makeText(App.getContext(), URLDecoder.decode(response.errorMsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int i) {
                // A transport failure only closes the dialog; the screen stays open so the user
                // can try again.
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }
}
