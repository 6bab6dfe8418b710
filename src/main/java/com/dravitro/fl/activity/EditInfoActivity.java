/*
 * Lets the signed-in user view and change their profile: nickname, sex, avatar, signature,
 * birthday and city. onCreate fills the views from the UserInfo held by LoginManager. Nickname (on
 * the keyboard's done or enter key), sex (from a menu), birthday (from the date picker) and avatar
 * (after upload) each end in editMyInfo. editMyInfo sends that single field in a "profileupdate"
 * request and copies the returned profile back into LoginManager's user. Signature and city are
 * edited in other screens: onStart rereads the signature on return, and onActivityResult handles
 * the picked image and city. The avatar and sex menus share menus and mMenuDialog, each rebuilding
 * the list before showing its dialog.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.ProfileUpdateResponse;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.ImageSelectUtil;
import com.dravitro.fl.util.TimeUtil;
import com.dravitro.fl.view.IMenuItemSelectListener;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.MenuDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.UploadClient;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView mTitlebar;
    @BindView(R.id.et_nickName)
    EditText mNameEditText;
    @BindView(R.id.tv_sex)
    TextView mSexTextView;
    @BindView(R.id.iv_head)
    ImageView mHeadImageView;
    @BindView(R.id.tv_head_tip)
    TextView mNoHeadTipTextView;
    @BindView(R.id.tv_signature)
    TextView mSignatureTextView;
    @BindView(R.id.tv_birthday)
    TextView mBirthdayTextView;
    @BindView(R.id.tv_location)
    TextView mLocationTextView;

    /**
     * Local reference to LoginManager's current user, reassigned in onCreate and onStart; its
     * userid is also sent with the avatar upload.
     */
    private UserInfo userInfo;
    private MenuDialog<String> mMenuDialog;
    /**
     * Option labels shared by both menu dialogs; each opener clears and refills the list, so it
     * only ever holds one menu's items.
     */
    private ArrayList<String> menus = new ArrayList<>();
    /**
     * Date picker built once by initTimePicker from onCreate; onCickBirthday relies on it already
     * being set.
     */
    private TimePickerView pvTime;
    /**
     * Request code for the city chooser, matched in onActivityResult; it must stay different from
     * 188, the code the image picker returns under.
     */
    private static final int REQ_CODE_CITY = 0xC8;

    /**
     * Server result of the last avatar upload, sent as the headPic value.
     */
    private String headPic;

    /**
     * Plain launch with no extras; this screen returns no result to the caller.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EditInfoActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);

        mTitlebar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitlebar.setTitle("编辑资料");

        // A logged-in user is required here, since the lines below read its fields directly.
        userInfo = LoginManager.getInstance().getCurUserInfo();
        mNameEditText.setText(userInfo.nickName);
        // Sex code "1" shows 男 and any other value, including null, shows 女, because
        // "1".equals(...) accepts a null argument.
        mSexTextView.setText("1".equals(userInfo.sex)?"男":"女");
        mSignatureTextView.setText(userInfo.getSignature());
        // java.util.Date takes years since 1900 and a zero-based month, so 1995, 3, 7 becomes
        // Date(95, 2, 7) and prints as 1995-03-07.
        String birthdayStr = TimeUtil.getTimeFormat(new Date(userInfo.birthYear - 1900, userInfo.birthMonth - 1, userInfo.birthDay), "yyyy-MM-dd");
        mBirthdayTextView.setText(birthdayStr);
        // The picker gets the raw fields and swaps in 2000-01-01 when they are out of range, while
        // the text above still shows the raw date.
        initTimePicker(userInfo.birthYear, userInfo.birthMonth, userInfo.birthDay);
        // City label comes from the stored location, falling back to 深圳市 when none is stored.
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            mLocationTextView.setText(cityInfo.city);
        } else {
            mLocationTextView.setText("深圳市");
        }

        // ImageManager turns the stored avatar path into a full address, and the image is drawn
        // circle-cropped; the tip below is visible only while headPic is empty.
        Glide.with(EditInfoActivity.this).load(ImageManager.getFullPath(userInfo.headPic)).apply(RequestOptions.circleCropTransform())
                .into(mHeadImageView);
        mNoHeadTipTextView.setVisibility(TextUtils.isEmpty(userInfo.headPic) ? View.VISIBLE : View.INVISIBLE);

        mNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME done action or a hardware enter key; event is null for plain
                // IME actions, so it is checked before use.
                if ((actionId == EditorInfo.IME_ACTION_DONE)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String newName = mNameEditText.getText().toString();
                    // An empty name is not sent and the event is left unconsumed (false); a
                    // non-empty name is URL-encoded and sent under the "nickName" key.
                    if (!TextUtils.isEmpty(newName)) {
                        editMyInfo("nickName", URLEncoder.encode(newName));
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reread on every start, so a signature saved in EditSignatureActivity, which writes the
        // returned profile into LoginManager's user, shows up on return.
        userInfo = LoginManager.getInstance().getCurUserInfo();
        mSignatureTextView.setText(userInfo.getSignature());
    }

    @OnClick(R.id.rl_head)
    void onClickHead() {
        showMenuDialog();
    }

    @OnClick(R.id.rl_signature)
    void editSignature(){
        EditSignatureActivity.startActivity(EditInfoActivity.this);
    }

    @OnClick(R.id.rl_location)
    void chooseCity(){
        // Started for a result; the chosen CityInfo comes back in onActivityResult under
        // REQ_CODE_CITY.
        ChooseCityActivity.startActivity(EditInfoActivity.this,REQ_CODE_CITY);
    }

    @OnClick(R.id.rl_sex)
    void chooseSex(){
        // The old dialog reference is dropped before a new dialog is built over the shared menus
        // list.
        if (mMenuDialog != null) {
            mMenuDialog = null;
        }
        menus.clear();
        menus.add("男");
        menus.add("女");

        // Indexes 0 and 1 follow the order added above and map to server codes "1" and "2";
        // onCreate reads "1" back as 男.
        mMenuDialog = new MenuDialog<>(this, "选择性别", menus, false, false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int index) {
                switch (index) {
                    case 0:
                        mSexTextView.setText("男");
                        editMyInfo("sex","1");
                        break;
                    case 1:
                        mSexTextView.setText("女");
                        editMyInfo("sex", "2");
                        break;
                    default:
                        break;
                }
            }
        });
        mMenuDialog.show();
    }

    @OnClick(R.id.rl_birthday)
    void onCickBirthday(){
        pvTime.show(); //弹出时间选择器
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageSelectUtil sees every result first, whatever the request code or result code.
        ImageSelectUtil.getInstance()
                .onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK get no further handling here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the avatar picker, which showMenuDialog starts with forResult(188)
                // from both the gallery and the camera.
                case 188: //回调选择的图片
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selection is used, and its cropped path is uploaded;
                    // showMenuDialog's single-select mode and enabled crop make index 0 and the
                    // cut path available.
                    final String fileCompressPath = selectList.get(0).getCutPath();
                    // Form fields sent with the file, including the current user's id.
                    Map<String,String> params = new HashMap<>();
                    params.put("compress","1");
                    params.put("getform", "POST");
                    params.put("userid",userInfo.userid);
                    params.put("suffix",".png");
                    params.put("use","1");
                    UploadClient client = new UploadClient();
                    // The upload's result string becomes headPic, and the view and profile updates
                    // are posted to the UI thread from the callback.
                    client.doUpload(fileCompressPath, params, new UploadClient.FileUploadListener() {
                        @Override
                        public void onSuccess(String result) {
                            headPic = result;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mNoHeadTipTextView.setVisibility(View.INVISIBLE);
                                    // Sends the new avatar path to the server, then shows the
                                    // local cropped file straight away instead of loading it from
                                    // the server.
                                    editMyInfo("headPic", headPic);
                                    Glide.with(EditInfoActivity.this).load(new File(fileCompressPath)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImageView);
                                }
                            });
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    break;
                case REQ_CODE_CITY: //处理返回的City信息
                    // The chooser returns the city under the "CityInfo" extra, and the label shows
                    // it as province-city. No request is sent here; only the label and a toast
                    // change.
                    CityInfo cityInfo = (CityInfo) data.getSerializableExtra("CityInfo");
                    mLocationTextView.setText(cityInfo.province+"-"+cityInfo.city);
                    Toast.makeText(EditInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    }

    /**
     * Builds the avatar menu with gallery, camera and cancel at indexes 0, 1 and 2.
     */
    private void showMenuDialog() {
        if (mMenuDialog != null) {
            mMenuDialog = null;
        }
        menus.clear();
        menus.add("从相册中选择图片");
        menus.add("拍照");
        menus.add("取消");

        mMenuDialog = new MenuDialog<>(this, "更换头像", menus, false, false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int index) {
                switch (index) {
                    case 0:
                        // 进入相册
                        PictureSelectionModel model = PictureSelector.create(EditInfoActivity.this)
                                .openGallery(PictureMimeType.ofImage());
                        // Single selection, so onActivityResult reads only the first item.
                        model.selectionMode(1); // 单选
                        // Gallery images get a free-style crop over a circular dimmed layer, with
                        // the crop frame and grid hidden.
                        model.previewImage(true).enableCrop(true)
                                .compress(true).isGif(false).freeStyleCropEnabled(true).previewEggs(true).rotateEnabled(true)
                                .scaleEnabled(true);
                        model.showCropFrame(false).showCropGrid(false).circleDimmedLayer(true);
                        model.forResult(188);
                        break;
                    case 1:
                        // 单独拍照
                        model = PictureSelector.create(EditInfoActivity.this)
                                .openCamera(PictureMimeType.ofImage());
                        // The camera path fixes a 1:1 crop ratio instead of free-style cropping.
                        model.previewImage(true).enableCrop(true)
                                .compress(true).isGif(false).withAspectRatio(1, 1).freeStyleCropEnabled(false)
                                .hideBottomControls(false).previewEggs(true).rotateEnabled(true).scaleEnabled(true);
                        model.circleDimmedLayer(true).showCropFrame(false).showCropGrid(false);
                        // Both paths return through the same request code, 188.
                        model.forResult(188);
                        break;
                    case 2:
                        dismissMenuDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        mMenuDialog.show();
    }

    /**
     * Dismisses the dialog only if it is showing, and clears the reference only in that case.
     */
    private void dismissMenuDialog() {
        if (mMenuDialog != null) {
            if (mMenuDialog.isShowing()) {
                mMenuDialog.dismiss();
                mMenuDialog = null;
            }
        }
    }

    /**
     * 时间选择器
     *
     * @param birthYear
     * @param birthMonth
     * @param birthDay
     */
    private void initTimePicker(int birthYear, int birthMonth, int birthDay) {
        //默认时间
        if (birthYear == 0 || birthMonth < 1 || birthMonth > 12 || birthDay < 0 || birthDay > 31) {
            // Fallback when the year is 0, the month is outside 1–12 or the day is outside 0–31;
            // for example 0/0/0 becomes 2000-01-01.
            birthYear = 2000;
            birthMonth = 1;
            birthDay = 1;
        }
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 is set as 0.
        selectedDate.set(birthYear, birthMonth - 1, birthDay);

        // Selectable range runs from 1900-01-23 up to now, so a future birthday cannot be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        // On selection the date is shown and sent as a single yyyy-MM-dd string under the "birth"
        // key, not as the separate year, month and day fields it was read from.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String birthdayStr = TimeUtil.getTimeFormat(date, "yyyy-MM-dd");
                mBirthdayTextView.setText(birthdayStr);
                editMyInfo("birth", birthdayStr);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDecorView(null)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 编辑修改个人信息
     *
     * @param key
     * @param value
     */
    private void editMyInfo(String key, String value) {
        // Each request carries one field: the map holds only the given key and value.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        // The loading dialog is closed in both callbacks: on success after the toast, and on
        // failure with no message.
        LoadingDialog.showDialog(EditInfoActivity.this, "请稍候");
        NettyClient.getInstance().sendMessage(new Request("profileupdate", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Response code 1 means success, and the returned profile is then merged into
                // LoginManager's current user so that later reads, such as onStart, see it.
                ProfileUpdateResponse clientUserInfoResponse = new Gson().fromJson(response, ProfileUpdateResponse.class);
                if (clientUserInfoResponse.code == 1) {
                    LoginManager.getInstance().getCurUserInfo().setProfile(clientUserInfoResponse.profile);
                    Toast.makeText(EditInfoActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditInfoActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

}
