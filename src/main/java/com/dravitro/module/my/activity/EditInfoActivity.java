/*
 * Lets the signed-in user view and edit their profile: nickname, sex, avatar, signature, birthday
 * and location. Values come from the cached user in LoginManager when the screen is created, and
 * nickname and signature are read again in onStart. Nickname and signature are edited on other
 * routed screens, avatar and city come back through onActivityResult, and sex and birthday are
 * picked in place from a menu dialog and a date picker. Sex, birthday and the uploaded avatar are
 * each saved by editMyInfo, which sends one field to the server and copies the returned profile
 * into the cached user on success.
 */
package com.dravitro.module.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
import com.dravitro.fl.activity.ChooseCityActivity;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/my/editProfile")
public class EditInfoActivity extends BaseActivity {
    TitleBarView mTitlebar;
    TextView mNameTextView;
    TextView mSexTextView;
    ImageView mHeadImageView;
    TextView mNoHeadTipTextView;
    TextView mSignatureTextView;
    TextView mBirthdayTextView;
    TextView mLocationTextView;

    /**
     * Passed to the city chooser and matched again in onActivityResult.
     */
    private final static int REQ_CODE_CITY = 200;
    private UserInfo userInfo;
    /**
     * Shared by both menu dialogs; each one clears and refills it, so a selected index maps to the
     * order of the add calls that just ran.
     */
    private ArrayList<String> menus = new ArrayList<>();
    private TimePickerView pvTime;
    private MenuDialog<String> mMenuDialog;
    /**
     * URL returned by the avatar upload, sent to the server as the headPic field.
     */
    private String headPic;


    /**
     * Launches the same screen that the route path opens.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // Every field below comes from this one cached user; a sex of "1" is shown as 男 and any
        // other value as 女.
        userInfo = LoginManager.getInstance().getCurUserInfo();
        /*
        昵称
         */
        mNameTextView.setText(userInfo.nickName);
        /**
         * 性别
         */
        mSexTextView.setText("1".equals(userInfo.sex) ? "男" : "女");
        /**
         * 签名
         */

        mSignatureTextView.setText(userInfo.getSignature());
        /**
         * 生日
         */

        String birthday = TimeUtil.getTimeFormat(new Date(userInfo.birthYear - 1900, userInfo.birthMonth - 1, userInfo.birthDay), "yyyy-MM-dd");
        // The Date constructor above takes the year minus 1900 and a zero-based month, so
        // birthYear 1995, birthMonth 6, birthDay 15 becomes Date(95, 5, 15), shown as 1995-06-15.
        mBirthdayTextView.setText(birthday);
        // The picker opens on the stored birthday, or on 2000-01-01 when that date fails the range
        // check in initTimePicker.
        initTimePicker(userInfo.birthYear, userInfo.birthMonth, userInfo.birthDay);


        /**
         * 当前定位
         */
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        // Shows the city of the saved current location, or a fixed city name when none is saved.
        if (cityInfo != null) {
            mLocationTextView.setText(cityInfo.city);
        } else {
            mLocationTextView.setText("深圳市");
        }
        // The avatar is loaded circle-cropped from the full path of headPic; the hint text shows
        // only when headPic is empty.
        Glide.with(this).load(ImageManager.getFullPath(userInfo.headPic)).apply(RequestOptions.circleCropTransform()).into(mHeadImageView);
        mNoHeadTipTextView.setVisibility(TextUtils.isEmpty(userInfo.headPic)?View.VISIBLE:View.INVISIBLE);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the cached user each time the screen becomes visible, so a nickname or
        // signature changed on the routed edit screens shows on return; sex, birthday and avatar
        // are not refreshed here.
        userInfo = LoginManager.getInstance().getCurUserInfo();
        /*
        昵称
         */
        mNameTextView.setText(userInfo.nickName);

        /**
         * 签名
         */
        mSignatureTextView.setText(userInfo.getSignature());
    }


    /**
     * The chosen image comes back to onActivityResult under request code 188.
     */
    void onClickHead() {
        showMenuDialog();
    }

    /**
     * The new signature or nickname is shown by onStart when the user comes back.
     */
    void editSignature() {
        ARouter.getInstance().build("/my/changeSign").navigation();
    }


    void onClickNickName() {
        ARouter.getInstance().build("/my/changeNick").navigation();
    }

    /**
     * The chosen city returns to onActivityResult under REQ_CODE_CITY.
     */
    void chooseCity() {
        ChooseCityActivity.startActivity(this, REQ_CODE_CITY);
    }

    void chooseSex() {
        // Any earlier dialog reference is simply replaced; a fresh dialog with its own listener is
        // built on every tap.
        if (mMenuDialog!=null){
            mMenuDialog=null;
        }
        menus.clear();
        menus.add("男");
        menus.add("女");

        mMenuDialog = new MenuDialog<>(this, "选择性别", menus, false, false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int index) {
                // Index 0 is 男 and sends sex "1", index 1 is 女 and sends sex "2", matching the "1"
                // check in onCreate; the label changes at once, before the server replies.
                switch (index) {
                    case 0:
                        mSexTextView.setText("男");
                        editMyInfo("sex", "1");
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

    /**
     * pvTime is built during onCreate, so it already exists by the time the row can be tapped.
     */
    void onCickBirthday() {
        pvTime.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper receives every result first, whatever the request code or result code.
        ImageSelectUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so closing a picker without choosing does
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 is the code both the gallery and camera pickers in showMenuDialog pass to
                // forResult.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is read; the gallery opens in single-select mode and the
                    // camera returns one photo.
                    LocalMedia media = selectList.get(0);
                    // The cropped file path is used because both pickers enable cropping.
                    final String fileCompressPath = media.getCutPath();
                    // The upload is tagged with the current user id and asks for compression and a
                    // .png suffix.
                    Map<String, String> params = new HashMap<>();
                    params.put("compress", "1");
                    params.put("getform", "POST");
                    params.put("userid", userInfo.userid);
                    params.put("suffix", ".png");
                    params.put("use", "1");
                    UploadClient client = new UploadClient();
                    client.doUpload(fileCompressPath, params, new UploadClient.FileUploadListener() {
                        @Override
                        public void onSuccess(final String url) {
                            headPic = url;
                            // Both upload callbacks hand their work to runOnUiThread because they
                            // touch views and show toasts.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mNoHeadTipTextView.setVisibility(View.INVISIBLE);
                                    // The server is sent the uploaded URL, while the avatar view
                                    // shows the local cropped file directly.
                                    editMyInfo("headPic", headPic);
                                    Glide.with(EditInfoActivity.this).load(new File(fileCompressPath))
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImageView);

                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure only a toast appears; the old avatar and hint
                                    // stay as they were.
                                    Toast.makeText(EditInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });

                    break;
                case REQ_CODE_CITY:
                    // Only the label changes here, joined as province-city, e.g. province A and
                    // city B show "A-B"; no profile request is sent for the city.
                    CityInfo cityInfo = (CityInfo) (data.getSerializableExtra("CityInfo"));
                    mLocationTextView.setText(cityInfo.province + "-" + cityInfo.city);
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    }

    private void showMenuDialog() {
        // Any earlier dialog reference is replaced, and the shared menu list is rebuilt so index 0
        // is the gallery and index 1 the camera.
        if (mMenuDialog!=null){
            mMenuDialog=null;
        }
        menus.clear();
        menus.add("从相册中选择图片");
        menus.add("拍照");

        mMenuDialog = new MenuDialog<>(this, "更换头像", menus, false, false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int index) {
                // Both choices crop to a 1:1 square with compression and return under request code
                // 188.
                switch (index) {
                    case 0:
                        PictureSelector.create(EditInfoActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(1)
                                .previewImage(false)
                                .enableCrop(true)
                                .compress(true)
                                .isGif(false)
                                .freeStyleCropEnabled(false)
                                .previewEggs(false)
                                .rotateEnabled(true)
                                .scaleEnabled(true)
                                .isZoomAnim(false)
                                .showCropFrame(true)
                                .showCropGrid(true)
                                .withAspectRatio(1, 1)
                                .circleDimmedLayer(false)
                                .forResult(188);
                        break;
                    case 1:
                        PictureSelector.create(EditInfoActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .previewImage(false)
                                .enableCrop(true)
                                .compress(true)
                                .isGif(false)
                                .withAspectRatio(1, 1)
                                .freeStyleCropEnabled(false)
                                .previewEggs(false)
                                .rotateEnabled(true)
                                .scaleEnabled(true)
                                .circleDimmedLayer(false)
                                .showCropFrame(false)
                                .showCropGrid(true)
                                .forResult(188);
                        break;
                    default:
                        break;
                }
            }
        });
        mMenuDialog.show();

    }

    /**
     * Dismisses only a dialog that is showing, and drops the reference only in that case.
     */
    private void dismissMenuDialog() {
        if (mMenuDialog != null && mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
            mMenuDialog = null;
        }
    }


    private void initTimePicker(int year, int month, int dayOfMonth) {
        // Stored dates outside the range fall back to 2000-01-01. A day of 0 also falls back.
        if (year == 0 || month < 1 || month > 12 || dayOfMonth < 1 || dayOfMonth > 31) {
            year = 2000;
            month = 1;
            dayOfMonth = 1;
        }
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months start at 0, so a stored month 6 is set as 5; a stored 0/0/0 date reaches
        // this line as 2000, 1, 1 and is set as month 0.
        selectedDate.set(year, month - 1, dayOfMonth);
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // The pickable range runs from 1900-01-23 up to the current moment, so a future date
        // cannot be chosen.
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(EditInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is shown as yyyy-MM-dd and saved under the key "birth" as that
                // same text.
                String time = TimeUtil.getTimeFormat(date, "yyyy-MM-dd");
                mBirthdayTextView.setText(time);
                String text = time;
                editMyInfo("birth", text);
            }
        })//年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setCancelColor(getResources().getColor(R.color.font_99))
                .setSubmitColor(getResources().getColor(R.color.color_26C864))
                .build();

    }

    private String getTime(Date date) {
        // Formats a date with its time of day, e.g. 1995-06-15 00:00:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Sends one field per call with the "profileupdate" command; the loading dialog shown first is
     * dismissed on both success and failure.
     */
    private void editMyInfo(final String key, final String value) {
        final Map<String, String> params = new HashMap<>();
        params.put(key, value);
        LoadingDialog.showDialog(this, "请稍候");
        NettyClient.getInstance().sendMessage(new Request("profileupdate", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ProfileUpdateResponse profileUpdateResponse = new Gson().fromJson(response, ProfileUpdateResponse.class);
                // Code 1 counts as success, and the returned profile is then copied into the
                // cached user that onStart and other screens read; a null response or any other
                // code shows a failure toast.
                if (profileUpdateResponse != null && profileUpdateResponse.code == 1) {
                    LoginManager.getInstance().getCurUserInfo().setProfile(profileUpdateResponse.profile);
                    Toast.makeText(EditInfoActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditInfoActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFail(int code) {
                // A failed request only closes the loading dialog and shows no message.
                LoadingDialog.dismissDialog();
            }

        }, getTagName()));
    }
}
