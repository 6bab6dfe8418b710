/*
 * Lets a logged-in user fill in or change their profile (avatar, nickname, sex, birthday and an
 * optional invite code) and submit it over the shared Netty connection. On start the views are
 * wired and the date picker is built, then the fields are prefilled from the current user held by
 * LoginManager. Picking an avatar runs the PictureSelector gallery or camera flow, and the chosen
 * file is uploaded. The returned URI is kept in headPic, which the submit handler sends together
 * with birthday and sex. A successful submit updates the cached user and routes to the home
 * screen. The back button logs out instead.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.ProfileUpdateResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.ImageSelectUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.TimeUtil;
import com.dravitro.fl.view.IMenuItemSelectListener;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.MenuDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.NettyService;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.UploadClient;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileUpdateActivity extends BaseActivity {

    private TitleBarView mTitleBar;
    private ImageView mHeadImageView;
    private EditText mNickNameEditText ;
    private TextView mManTextView ;
    private TextView mWomanTextView ;
    private EditText mBirthdayEditText ;
    private Button mFinishBtn ;
    private EditText mInvitecodeEditText ;

    private InputMethodManager mInputMethodManager;

    /**
     * Built by initTimePicker at the end of initUI, so it exists before the birthday field's focus
     * and click listeners can fire.
     */
    private TimePickerView pvTime;

    /**
     * Birth date as "yyyy-MM-dd", set only by onBirthdaySelected and sent as "birth"; null until a
     * date is chosen or prefilled.
     */
    private String birthday;
    /**
     * Either the existing avatar from the cached user or the URI returned by the upload; submit is
     * blocked while it is null.
     */
    private String headPic;
    /**
     * Sex code sent to the server: "1" for man and "2" for woman, as set by onManChecked and
     * onWomenChecked.
     */
    private String sex = "1";

    /**
     * Invite code passed in by the launching Intent; null when startActivity was given an empty
     * code, because the extra is then never put.
     */
    private String inviteCode ;

    /**
     * Order matters: index 0 (gallery) and index 1 (camera) match the cases in showMenuDialog's
     * selection switch.
     */
    private ArrayList<String> menus = new ArrayList<>();
    private MenuDialog<String> mMenuDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        inviteCode = getIntent().getStringExtra("inviteCode");
        // initUI must run first: initData writes into the views it looks up and may call
        // onBirthdaySelected, which uses mBirthdayEditText.
        initUI();
        initData();
    }

    public static void startActivity(Activity activity, String inviteCode) {
        Intent intent = new Intent(activity, ProfileUpdateActivity.class);
        if (!TextUtils.isEmpty(inviteCode)){
            intent.putExtra("inviteCode", inviteCode);
        }
        activity.startActivity(intent);
    }

    private void initUI() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setLeftImageVisible(View.VISIBLE);
        mTitleBar.setRightImageVisible(View.GONE);
        mTitleBar.setTitle("登录");

        mHeadImageView = (ImageView) findViewById(R.id.btn_headview);
        mNickNameEditText = (EditText) findViewById(R.id.et_nickname);
        mManTextView = (TextView) findViewById(R.id.btn_man);
        mWomanTextView = (TextView) findViewById(R.id.btn_woman);
        mBirthdayEditText = (EditText) findViewById(R.id.et_birthday);
        mFinishBtn = (Button) findViewById(R.id.btn_finish);
        mInvitecodeEditText = findViewById(R.id.et_invitecode);
        // A bound code is shown with a display suffix and locked; because of that suffix, the
        // submit handler sends the inviteCode field rather than this text.
        if (!TextUtils.isEmpty(inviteCode)){
            mInvitecodeEditText.setText(inviteCode+"(已绑定)");
            mInvitecodeEditText.setEnabled(false);
        }
        mHeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog();
            }
        });

        mManTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManChecked();
            }
        });

        mWomanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWomenChecked();
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first missing value, in the order avatar, nickname,
                // birthday, and shows one toast for it.
                if (headPic == null) {
                    Toast.makeText(App.getContext(), "请上传头像", Toast.LENGTH_SHORT).show();
                    return;
                }
                String nickName = String.valueOf(mNickNameEditText.getText());
                if (nickName == null || nickName.equals("")) {
                    Toast.makeText(App.getContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (birthday == null || birthday.equals("")) {
                    Toast.makeText(App.getContext(), "请选择生日", Toast.LENGTH_SHORT).show();
                    return;
                }

                LoadingDialog.showDialog(ProfileUpdateActivity.this);
                final Map<String, String> params = new HashMap<>();
                params.put("headPic", headPic);
                // The nickname is URL-encoded with the one-argument URLEncoder.encode, which uses
                // the platform default charset; server error messages are decoded the same way.
                params.put("nickName", URLEncoder.encode(mNickNameEditText.getText()+""));
                params.put("birth", birthday);
                params.put("sex", sex);

                // With no code from the Intent, whatever the user typed is sent, possibly an empty
                // string; otherwise the original code is sent without the display suffix.
                if(TextUtils.isEmpty(inviteCode)) {
                    params.put("invitecode", mInvitecodeEditText.getText().toString());
                }else {
                    params.put("invitecode", inviteCode);
                }
                NettyClient.getInstance().sendMessage(
                        new Request("profileupdate", params, new ResponseListener() {
                            @Override
                            public void onSuccess(final String responseText) {
                                LoadingDialog.dismissDialog();

                                ProfileUpdateResponse res = mGson.fromJson(responseText, ProfileUpdateResponse.class);
                                // Code 1 means success; any other code shows the server's decoded
                                // errorMsg and keeps the screen open for another try.
                                if (res.code == 1) {
                                    onProfileUpdate(res);

                                    // A non-empty invite code is passed on to the home route as
                                    // the bindAgentInfo query parameter, for example
                                    // "/home/home?bindAgentInfo=AB12" for code "AB12".
                                    if (!StringUtil.isEmpty(params.get("invitecode"))) {
                                        ARouter.getInstance().build(Uri.parse("/home/home"+"?bindAgentInfo="+params.get("invitecode"))).navigation();
                                    } else {
                                        ARouter.getInstance().build(Uri.parse("/home/home")).navigation();
                                    }
                                    finish();
                                } else {
                                    Toast.makeText(App.getContext(), URLDecoder.decode(res.errorMsg), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(int errorCode) {
                                // The loading dialog is dismissed on both outcomes so it cannot
                                // stay over the screen after a network failure.
                                LoadingDialog.dismissDialog();
                                Toast.makeText(App.getContext(), "填写用户信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }, getTagName())
                );
            }
        });

        mBirthdayEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                //隐藏键盘
                mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden on any focus change so it does not cover the picker,
                // which opens when focus is gained or when the field is tapped.
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (focus) {
                    pvTime.show(view);
                }
            }
        });

        // A tap on a field that already has focus fires no focus change, so this listener reopens
        // the picker in that case.
        mBirthdayEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show(view);
            }
        });

        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from this screen logs the user out. The stored user and session IDs and the
                // in-memory login state are cleared, the socket is closed and the service stopped,
                // and only then is the login screen opened.
                UserInfoPrefrence.removeUserID(App.getContext());
                UserInfoPrefrence.removeClientSessionID(App.getContext());
                LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.LOGIN_NONE);
                LoginManager.getInstance().setCurUserInfo(null);
                // 断开链接
                NettyClient.getInstance().disconnect();
                // 停止服务
                final Intent intent = new Intent(getApplication(), NettyService.class);
                stopService(intent);

                ARouter.getInstance().build("/login/login").navigation();
                finish();
            }
        });

        initTimePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ImageSelectUtil first, whatever its code; only a successful
        // CHOOSE_REQUEST is handled below.
        ImageSelectUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Both picker flows use single selection, so the first entry is the chosen image.
                LocalMedia media = selectList.get(0);
                String path ;
                // Both flows enable crop and compress: a compressed file is preferred, otherwise
                // the cropped file is used.
                if (media.isCompressed()){
                    path = media.getCompressPath();
                }else{
                    path = media.getCutPath();
                }

                final Map<String, String> postData = new HashMap<>();
                postData.put("compress", "1");
                postData.put("getform", "POST");
                postData.put("userid", "DT000000");
                postData.put("suffix", ".png");
                postData.put("use", "1");
                LoadingDialog.showDialog(this);
                final String fileCompressPath = path ;
                // The avatar is set only once the upload reports a URI. On failure the dialog is
                // closed and headPic keeps its old value, which may still be null and block
                // submit.
                new UploadClient().doUpload(fileCompressPath, postData, new UploadClient.FileUploadListener() {
                    @Override
                    public void onSuccess(final String uri) {
                        LoadingDialog.dismissDialog();
                        // The server URI is stored for submission, while the preview below loads
                        // the local file, so no download is needed to show it.
                        headPic = uri;
                        // The Glide load into the ImageView is posted with runOnUiThread, so the
                        // view is touched only on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(ProfileUpdateActivity.this).load(new File(fileCompressPath)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImageView);
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        LoadingDialog.dismissDialog();
                    }
                });
            }
        }
    }

    private void initData() {
        menus.add("从相册中选择图片");
        menus.add("拍照");

        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();

        // Prefilling headPic from the cached user lets an existing avatar satisfy the submit check
        // without a new upload.
        if (!StringUtil.isEmpty(userInfo.headPic)) {
            headPic = userInfo.headPic;

            // The stored value is turned into a loadable address by ImageManager.getFullPath
            // before Glide shows it cropped to a circle.
            Glide.with(this).load(ImageManager.getFullPath(headPic)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImageView);
        }

        if (!StringUtil.isEmpty(userInfo.nickName)) {
            mNickNameEditText.setText(userInfo.nickName);
        }

        if (!StringUtil.isEmpty(userInfo.sex)) {
            sex = userInfo.sex;
            // Any value other than "1" selects woman and keeps that value in sex until the user
            // taps a sex button.
            if (sex.equals("1")) {
                onManChecked();
            } else {
                onWomenChecked();
            }
        }

        // A birthday is prefilled only when year, month and day are all non-zero. The month is
        // reduced by one because Calendar months start at 0, so birthMonth 3 becomes
        // Calendar.MARCH (2).
        if (userInfo.birthDay != 0 && userInfo.birthMonth != 0 && userInfo.birthYear != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(userInfo.birthYear, userInfo.birthMonth - 1, userInfo.birthDay);

            Date date = calendar.getTime();
            // This fills both the display text and the birthday field, so a prefilled user can
            // submit without opening the picker.
            onBirthdaySelected(date);
        }
    }

    private void onProfileUpdate(ProfileUpdateResponse res) {
        // The returned profile is merged into the cached UserInfo object that initData read from.
        LoginManager.getInstance().getCurUserInfo().setProfile(res.profile);
    }

    private void showMenuDialog() {
        // Each call builds a fresh dialog; the old reference is only dropped, not dismissed.
        if (mMenuDialog != null) {
            mMenuDialog = null;
        }
        mMenuDialog = new MenuDialog<>(this, "更换头像", menus, false, false, new IMenuItemSelectListener() {

            @Override
            public void menuSelectedItem(int position) {
                switch (position) {
                    case 0: {
                        // 激活相册
                        PictureSelectionModel model= PictureSelector.create(ProfileUpdateActivity.this).openGallery(PictureMimeType.ofImage());
                        model.selectionMode(PictureConfig.SINGLE);
                        model
                                .enableCrop(true)
                                .withAspectRatio(1, 1)
                                .previewImage(false)
                                .compress(true)
                                .isGif(false)
                                .enableCrop(true)
                                .showCropFrame(true)
                                .showCropGrid(true)
                                .freeStyleCropEnabled(false)
                                .previewEggs(false)
                                .rotateEnabled(true)
                                .scaleEnabled(true)
                                .isZoomAnim(false)
                                .circleDimmedLayer(false);
                        // The result comes back to onActivityResult under CHOOSE_REQUEST, the same
                        // code the camera case uses.
                        model.forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    }
                    case 1:{
                        // 激活摄像头
                        PictureSelectionModel model= PictureSelector.create(ProfileUpdateActivity.this).openCamera(PictureMimeType.ofImage());
                        model
                                .previewImage(false)
                                .enableCrop(true)
                                .compress(true)
                                .isGif(false)
                                .withAspectRatio(1, 1)
                                .freeStyleCropEnabled(false)
                                .previewEggs(false)
                                .rotateEnabled(true)
                                .scaleEnabled(true);
                        // Unlike the gallery case, the camera crop screen hides its frame; both
                        // keep a fixed 1:1 ratio.
                        model.circleDimmedLayer(false)
                                .showCropFrame(false)
                                .showCropGrid(true);
                        model.forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    }
                }
            }

        });
        mMenuDialog.show();
    }

    private void dismissMenuDialog() {
        // Does nothing when no dialog exists or it is already hidden; otherwise it closes the
        // dialog and drops the reference.
        if (mMenuDialog != null && mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
            mMenuDialog = null;
        }
    }

    private void setDrawableLeft(TextView textView, int id) {
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The two sex buttons act as a radio pair: the selected one gets the checked drawable and the
     * other the unchecked one.
     */
    private void onManChecked() {
        setDrawableLeft(mManTextView, R.drawable.btn_agree_checkbox_s);
        setDrawableLeft(mWomanTextView, R.drawable.btn_agree_checkbox);
        sex = "1";
    }

    private void onWomenChecked() {
        setDrawableLeft(mWomanTextView, R.drawable.btn_agree_checkbox_s);
        setDrawableLeft(mManTextView, R.drawable.btn_agree_checkbox);
        sex = "2";
    }

    private void initTimePicker() {

        // The picker opens on 1 January 1990, since month 0 is January, within a range from 23
        // January 1900 to the current moment, so future dates cannot be picked.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1990,0,1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Confirming a date goes through the same path as prefilling, which sets both the
                // display text and the submitted value.
                onBirthdaySelected(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setDecorView(null)//非Dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setCancelColor(getResources().getColor(R.color.font_99))
                .setSubmitColor(getResources().getColor(R.color.color_26C864))
                .build();

    }

    /**
     * Formats with a 24-hour time part, for example 5 March 1992 at 14:07:09 becomes "1992-03-05
     * 14:07:09".
     */
    private String getTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    private void onBirthdaySelected(Date date) {
        try {
            // The field shows the computed age in years and the star sign instead of the date
            // itself; the actual date is kept in birthday.
            String text = TimeUtil.getAge(date) + "岁 " + TimeUtil.getConstellation(date);
            mBirthdayEditText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try block, so the value to submit is stored even when building the
        // display text throws.
        birthday = TimeUtil.getTimeFormat(date, "yyyy-MM-dd");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
