/*
 * Lets the user edit a club member's name card. It loads the user id, club id and current remark
 * from the launching intent and shows the remark for editing. On save it sends an
 * "operateclubnamecard" request over the shared Netty client. A reply with code 1 posts a
 * "group_member_update" event carrying the new name card and closes the screen. An error reply, a
 * reply that parses to null, or a failed send leaves the screen open.
 */
package com.dravitro.module.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.model.ClubMemberInfo;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/friends/editClubNote")
public class EditClubNameCardActivity extends BaseMvpActivity {
    EditText remarkText;
    TitleBarView mTitleBarView;

    @Autowired
    String userid;
    @Autowired
    String clubid;

    @Autowired(name = "remark")
    String currentRemark;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extras are read directly here, so these values hold whether or not annotation
        // injection ran first.
        userid = getIntent().getStringExtra("userid");
        clubid = getIntent().getStringExtra("clubid");
        String s = getIntent().getStringExtra("remark");
        // A null or empty remark becomes "", so currentRemark is never null when onTextChange
        // compares against it.
        currentRemark = TextUtils.isEmpty(s) ? "" : s;
        remarkText.setText(currentRemark);
        // Places the cursor after the preloaded text.
        remarkText.setSelection(remarkText.getText().toString().length());
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarView.setTitle("设置战队备注");
        mTitleBarView.getRightButton().setText("完成");
        // Starts disabled because the field holds exactly currentRemark, which onTextChange treats
        // as unchanged.
        mTitleBarView.getRightButton().setEnabled(false);
        mTitleBarView.setRightListener(this::onSaveBtnClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name_card;
    }

    @Override
    protected void initData() {

    }

    void onTextChange(CharSequence text) {
        // Saving is only possible when the text is non-empty and differs from the current remark
        if (!TextUtils.isEmpty(text) && !text.toString().equals(currentRemark)) {
            // For example, with currentRemark "Team", typing "Teams" enables saving, while
            // clearing the field or retyping "Team" disables it again.
            mTitleBarView.getRightButton().setEnabled(true);
        } else {
            mTitleBarView.getRightButton().setEnabled(false);
        }
    }

    void clearEditText() {
        remarkText.setText("");
    }


    void onSaveBtnClick(View view) {
        LoadingDialog.showDialog(this);
        Map<String, String> params = new HashMap<>();
        // Captured before the request, so the success callback reports exactly the text that was
        // sent even if the field is edited meanwhile.
        final String nameCardStr = remarkText.getText().toString();
        params.put("clubid", clubid);
        params.put("memberUserid", userid);
        // The single-argument URLEncoder.encode uses the platform default charset; for example, a
        // space becomes "+".
        params.put("nameCard", URLEncoder.encode(nameCardStr));
        NettyClient.getInstance().sendMessage(new Request("operateclubnamecard", params, new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The dialog is dismissed first on every reply, including one that parses
                        // to null.
                        LoadingDialog.dismissDialog();
                        BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                        // The member update is broadcast only for a reply whose code is success.
                        if (baseResponse != null) {
                            if (baseResponse.code == 1) {//成功
                                ClubMemberInfo clubMemberInfo = new ClubMemberInfo(userid, clubid, nameCardStr);
                                EventBus.getDefault().post(new NotifyEvent<>("group_member_update", clubMemberInfo));
                                showErrorMsg("保存成功");
                                finish();
                            } else {
                                // The server's error text arrives URL-encoded and is decoded
                                // before display.
                                showErrorMsg(URLDecoder.decode(baseResponse.errorMsg));
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode) {
                        // Any transport failure shows the same fixed message, whatever statusCode
                        // is.
                        LoadingDialog.dismissDialog();
                        showErrorMsg("保存失败");
                    }
                }, getTagName()
        ));
    }
}
