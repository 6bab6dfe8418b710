/*
 * Screen for creating a club: the user picks a logo number, types a name, keeps the agreement
 * checkbox ticked and taps create. onCreate builds the UI and then seeds a random logo. The logo
 * picker returns a new number through onActivityResult, which redraws the image. Create sends a
 * "createclub" request through the Netty client. On success it posts an UpdateClubListEvent, looks
 * up the new club's info and routes to that club's room list. mIsChecked is shared by the
 * checkbox, the protocol dialog's confirm callback and the create button's guard.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.dialog.ProtocolDialog;
import com.dravitro.fl.data.event.UpdateClubListEvent;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.ClubCreateResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubCreate")
public class ClubCreateActivity extends BaseActivity {
    /**
     * Matched in onActivityResult to recognise the logo picker's reply.
     */
    private static final int REQUEST_CODE_SELECT_LOGO = 1;

    private EditText mClubNameEditText;
    private ClickButtonView mCreateBtn;
    private InputMethodManager mInputMethodManager;
    private ImageView mClubLogoImageView;
    private TitleBarView mTitleBarView;
    private ImageView mCheckboxImageView;
    /**
     * Starts true, so create works before the checkbox is touched; the checkbox toggles it and the
     * protocol dialog's confirm forces it to true.
     */
    private boolean mIsChecked = true;
    private TextView mProtocalTextView;
    private BaseDialog mProtocolDialog;

    /**
     * Logo number, set by initData to a value from 1 to 12; it becomes the suffix of the drawable
     * name and is sent as clubLogo.
     */
    private int mClubLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_club);
        initUI();
        initData();
    }

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, ClubCreateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_LOGO) {
            if(null != data) {
                // A reply without the extra sets the logo to 0.
                mClubLogo = data.getIntExtra("clubLogo", 0);
                updateClubLogo();
            }
        }
    }

    private void initUI() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setLeftImageVisible(View.VISIBLE);
        mTitleBarView.setRightImageVisible(View.GONE);
        mTitleBarView.setTitle("创建战队");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mClubLogoImageView = (ImageView) findViewById(R.id.img_clublogo);
        mClubLogoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the request code and the current logo number to the picker.
                ClubSelectLogoActivity.startActivity(ClubCreateActivity.this, REQUEST_CODE_SELECT_LOGO, mClubLogo);
            }
        });
        mClubNameEditText = (EditText) findViewById(R.id.et_clubname);
        mClubNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard on Send or Enter; returning false lets the editor's default
                // action handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 修改回车键功能
                    mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(ClubCreateActivity.this.getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        mCreateBtn = (ClickButtonView) findViewById(R.id.btn_create);
        mCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the agreement unchecked the tap does nothing; setCheckStatus only changes
                // the button's background and does not disable it.
                if(!mIsChecked) {
                    return;
                }
                String clubName = mClubNameEditText.getText().toString();
                // For example, "   " becomes "" after stripping spaces and shows the empty-name
                // toast.
                if(StringUtil.isEmpty(clubName.replaceAll(" ",""))) {
                    Toast.makeText(App.getContext(),"战队名称不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The loading dialog is dismissed in both onSuccess and onFail of the request
                    // below.
                    LoadingDialog.showDialog(ClubCreateActivity.this);
                    Map<String,String> map = new HashMap<>();
                    // Only plain spaces are removed. The emptiness check above runs on the
                    // stripped text as well.
                    map.put("clubName",clubName.replaceAll(" ",""));
                    map.put("clubLogo",String.valueOf(mClubLogo));
                    NettyClient.getInstance().sendMessage(new Request("createclub",map,new ResponseListener() {
                        @Override
                        public void onSuccess(String message) {
                            LoadingDialog.dismissDialog();
                            // If checkResponse rejects the message, handling stops here with the
                            // dialog already dismissed.
                            if(!BusinessUtil.checkResponse(message))
                                return;
                            final ClubCreateResponse clubCreateResponse = mGson.fromJson(message, ClubCreateResponse.class);
                            // Code 1 means the club was created; any other code shows the server's
                            // errorMsg after URL-decoding it.
                            if(clubCreateResponse.code == 1) {
                                Toast.makeText(App.getContext(),"战队创建成功",Toast.LENGTH_SHORT).show();
                                // Posted before the info lookup, so club lists refresh even if the
                                // lookup fails.
                                EventBus.getDefault().post(new UpdateClubListEvent());
                                // The screen opens the room list after the new club's info loads.
                                // If that lookup fails, the screen still finishes.
                                ClubManager.getInstance().queryClubInfo(clubCreateResponse.clubid, new ClubManager.Callback() {
                                    @Override
                                    public void onSuccess(ClubInfo clubInfo) {
                                        // The club id travels as a query parameter in the route
                                        // URI rather than as an intent extra.
                                        ARouter.getInstance().build(Uri.parse("/club/clubRoomList?clubid=" + clubInfo.clubid)).navigation();
                                        finish();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        finish();
                                    }
                                });
                            }else {
                                // The one-argument URLDecoder.decode uses the platform's default
                                // charset.
                                Toast.makeText(App.getContext(),URLDecoder.decode(clubCreateResponse.errorMsg),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(int message) {
                            LoadingDialog.dismissDialog();
                        }
                    },getTagName()));
                }
            }
        });

        mProtocalTextView = findViewById(R.id.tv_protocal2);
        mProtocalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocolDialog();
            }
        });

        mCheckboxImageView = (ImageView) findViewById(R.id.iv_checkbox);
        mCheckboxImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsChecked = !mIsChecked;
                setCheckStatus(mIsChecked);
            }
        });
    }

    /**
     * Only swaps the images; callers must update mIsChecked themselves.
     */
    private void setCheckStatus(boolean isChecked) {
        if(isChecked) {
            mCheckboxImageView.setImageResource(R.drawable.icon_agreement_checked);
            mCreateBtn.setBackgroundResource(R.drawable.btn_club_yellow);
        }else {
            mCheckboxImageView.setImageResource(R.drawable.icon_agreement_uncheck);
            mCreateBtn.setBackgroundResource(R.drawable.btn_club_gray);
        }
    }

    private void showProtocolDialog() {
        // The dialog is built once and reused on later taps.
        if(mProtocolDialog == null) {
            mProtocolDialog = new ProtocolDialog(this,new ProtocolDialog.ProtocolDialogCallBack() {
                @Override
                public void onConfirm() {
                    // Confirming ticks the agreement; the callback offers no decline path, so
                    // closing the dialog any other way leaves the state unchanged.
                    setCheckStatus(true);
                    mIsChecked = true;
                }

            });
        }
        mProtocolDialog.show();
    }

    private void initData() {
        // Math.random() lies in [0, 1), so times 12 and truncated it gives 0 to 11, plus 1 gives 1
        // to 12; for example 0.5 gives 6, then 7.
        mClubLogo = (int) (Math.random() * 12) + 1;
        updateClubLogo();
    }

    private void updateClubLogo() {
        // Resolves the drawable by name at run time, for example logo 7 gives club_logo_orange_7;
        // getIdentifier returns 0 when no such drawable exists.
        mClubLogoImageView.setImageResource( App.getContext().getResources().getIdentifier("club_logo_orange_" + mClubLogo, "drawable", App.getContext().getPackageName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if(null != mProtocolDialog && mProtocolDialog.isShowing()) {
            mProtocolDialog.dismiss();
        }
    }
}
