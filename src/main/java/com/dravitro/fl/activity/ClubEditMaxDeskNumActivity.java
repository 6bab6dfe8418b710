/*
 * Screen that edits the largest number of in-game tables a club shows, from 0 to 99. onCreate
 * binds views with ButterKnife, reads the club id from the intent and prefills the field with the
 * club's showRoomLimit through ClubManager. Confirm checks that the input is an integer in range
 * and sends "modifyclubinfo" with modifyType 7. When the reply has code 1, the screen returns the
 * new number under "deskNum" with RESULT_OK and finishes.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubMaxDesk")
public class ClubEditMaxDeskNumActivity extends BaseActivity {

    public static final String INTENT_KEY_CLUB_ID = "clubid";
    /**
     * Result extra key; callers that use startActivityForResult read the new limit from it.
     */
    public static final String INTENT_CLUB_DESK_NUM = "deskNum";

    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.et_max_num)
    EditText mMaxNumEditText;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;

    public static void startActivityForResult(Activity activity,String clubId, int requestCode){
        Intent intent = new Intent(activity,ClubEditMaxDeskNumActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID,clubId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_desk_cnt);
        // Must follow setContentView so the bound views exist; until this call the annotated
        // fields are null.
        ButterKnife.bind(this);
        mTitleBarView.setTitle("最大展示游戏中牌桌数");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newValue = mMaxNumEditText.getText().toString();
                if(StringUtil.isEmpty(newValue)) {
                    ToastUtils.showShortToast(App.getContext(),"请输入最大展示牌桌数");
                    return;
                }
                try {
                    int inputValue = Integer.parseInt(newValue);
                    // Accepts 0 to 99 inclusive: "99" passes, while "100" and "-1" are rejected;
                    // non-numbers and values beyond int range land in the catch.
                    if(inputValue < 0 || inputValue >= 100) {
                        ToastUtils.showShortToast(App.getContext(),"请输入0-99的数字");
                    }else {
                        modifyMaxDeskNum(inputValue);
                    }
                }catch (NumberFormatException e) {
                    ToastUtils.showShortToast(App.getContext(),"请输入0-99的数字");
                }
            }
        });
        // Read after the confirm listener is attached, which is fine because no click can arrive
        // while onCreate is still running.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);

        // Prefills the current limit; on failure the field stays as it is.
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo clubInfo) {
                int maxDeskNum = clubInfo.showRoomLimit;
                mMaxNumEditText.setText(maxDeskNum + "");
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    private void modifyMaxDeskNum(final int content){
        LoadingDialog.showDialog(this);
        // A raw Map lets the limit go in as an Integer while the other values are strings.
        Map map = new HashMap<>();
        map.put("clubid", mClubId);
        map.put("modifyType", "7");
        map.put("showRoomLimit",content);
        NettyClient.getInstance().sendMessage(new Request("modifyclubinfo",map,new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                LoadingDialog.dismissDialog();
                BaseResponse baseResponse = mGson.fromJson(message, BaseResponse.class);
                // A null response, from an empty message, leaves the screen open with the dialog
                // already dismissed.
                if(null != baseResponse){
                    if(1 == baseResponse.code){
                        Intent intent = new Intent();
                        // Returns the same int that was sent, as an int extra.
                        intent.putExtra(INTENT_CLUB_DESK_NUM,content);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        // Server error messages arrive URL-encoded and are decoded before they are
                        // shown.
                        showErrorMsg(URLDecoder.decode(baseResponse.errorMsg));
                    }
                }
            }

            @Override
            public void onFail(int message) {
                LoadingDialog.dismissDialog();
            }
        },getTagName()));
    }
}
