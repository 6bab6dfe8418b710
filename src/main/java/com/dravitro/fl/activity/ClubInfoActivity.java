/*
 * Shows one club's id, member count against its maximum, name, logo and notice, loaded by id
 * through ClubManager, and offers leaving or dissolving the club from a bottom menu. The id comes
 * from the "clubid" Intent extra; the async club-info callback fills mClubInfo, which then drives
 * initClubInfo, the menu and the data page, so the menu and the data link do nothing until it
 * arrives. When ClubUtils.isNormal accepts the club info, the screen also asks the server over
 * NettyClient for promoter status. Management pages open through ARouter paths carrying the club
 * id, and the notice editor returns its text through onActivityResult.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.UpdateClubListEvent;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.dialog.CommonBottomDialog;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubInfo")
public class ClubInfoActivity extends BaseMvpActivity
    implements View.OnClickListener{

  protected TitleBarView mTitleBar;
  protected TextView mSettingTextView;
  protected ImageView mClubLogoImageView;
  protected TextView mClubNameTextView;
  protected TextView mClubidTextView;
  protected TextView mMemberTextView;

  protected RelativeLayout mNoticeLayout;
  protected ImageView mNoticeMoreImageView;
  protected TextView mNoticeEmptyTextView;
  protected TextView mNoticeTextView;
  protected ImageView mInviteImageView;
  protected LinearLayout mManagerLayout;
  protected TextView mCreateRoomSettingTextView;
  protected TextView mPromoterSettingTextView;
  protected TextView mClubDataTextView;

  /**
   * Request code for the notice editor; onActivityResult matches it to refresh the notice text.
   */
  private static final int REQUEST_CODE_CLUB_EDIT_ACTIVITY = 1;

  private static final String INTENT_KEY_CLUB_ID = "clubid";

  /**
   * Null until queryClubInfo succeeds; the menu and the data page check it before use.
   */
  private ClubInfo mClubInfo;

  private CommonBottomDialog mMenuDialog;
  private Dialog mConfirmDialog;

  /**
   * Filled by ARouter injection from the "clubid" extra, and assigned again from the same extra in
   * initData.
   */
  @Autowired(name = INTENT_KEY_CLUB_ID)
  String mClubId;
  @Override
  protected void setStatusBar() {
    StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
  }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

  /**
   * 打开当前俱乐部（ClubManager.getClubInfo）的信息页
   */
  public static void startActivity(Activity activity) {
    // Requires ClubManager to already hold a current club, whose clubid becomes the extra.
    startActivity(activity, ClubManager.getInstance().getClubInfo().clubid);
  }

  public static void startActivity(Activity activity, String clubId) {
    Intent intent = new Intent(activity, ClubInfoActivity.class);
    intent.putExtra(INTENT_KEY_CLUB_ID, clubId);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_clubinfo;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    mTitleBar.setTitle("");
    mTitleBar.setBackgroudColor(ResourceUtil.getColor(R.color.transparent));
    mTitleBar.setRightText("更多");
    mTitleBar.setRightTextColor(getResources().getColor(R.color.white));
    mTitleBar.setLeftImageResource(R.drawable.btn_back_white);
    mTitleBar.setLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mTitleBar.setRightListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showMenuDialog();
      }
    });
    // Manager controls and the notice edit arrow start hidden; initClubInfo reveals them once club
    // info arrives and ClubUtils.isNormal is false.
    mManagerLayout.setVisibility(View.GONE);
    mNoticeMoreImageView.setVisibility(View.GONE);
  }

  @Override
  protected void initData() {
    // Reads the id from the Intent again, so the query uses the extra even if injection did not
    // run.
    mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
    ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
      @Override
      public void onSuccess(ClubInfo clubInfo) {
        mClubInfo = clubInfo;
        initClubInfo();
      }

      @Override
      public void onFail(int code, String msg) {

      }
    });
  }

  private void initClubInfo() {
    mClubidTextView.setText(mClubInfo.clubid);
    // Shown as current/max; for example, 12 members of 50 display "12/50".
    mMemberTextView.setText(mClubInfo.memberNum + "/" + mClubInfo.maxMemberNum);
    mClubNameTextView.setText(mClubInfo.clubName);
    // The logo is looked up by resource name; a clubLogo of 3 resolves the drawable
    // club_logo_orange_3 in the app package.
    mClubLogoImageView.setImageResource(App.getContext().getResources().getIdentifier(
        "club_logo_orange_" + mClubInfo.clubLogo, "drawable", App.getContext().getPackageName()));
    // An empty notice shows the placeholder view and clears the text.
    if (StringUtil.isEmpty(mClubInfo.notice)) {
      mNoticeEmptyTextView.setVisibility(View.VISIBLE);
      mNoticeTextView.setText("");
    } else {
      mNoticeEmptyTextView.setVisibility(View.GONE);
      mNoticeTextView.setText(mClubInfo.notice);
    }

    // Normal members get a read-only page plus a promoter-status query; everyone else sees
    // settings, the manager layout and the notice edit arrow.
    if (ClubUtils.isNormal(mClubInfo)) {
      requestClubStatus();
      // INVISIBLE rather than GONE keeps the settings view's space in the layout.
      mSettingTextView.setVisibility(View.INVISIBLE);
      mManagerLayout.setVisibility(View.GONE);
      mNoticeMoreImageView.setVisibility(View.GONE);
    } else {
      mSettingTextView.setVisibility(View.VISIBLE);
      mManagerLayout.setVisibility(View.VISIBLE);
      mNoticeMoreImageView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any editor result carrying data updates the notice whatever the resultCode; an empty or
    // absent clubNotice brings the placeholder back.
    if (requestCode == REQUEST_CODE_CLUB_EDIT_ACTIVITY && data != null) {
      String clubNotice = data.getStringExtra("clubNotice");
      if (!StringUtil.isEmpty(clubNotice)) {
        mNoticeTextView.setText(clubNotice);
        mNoticeEmptyTextView.setVisibility(View.GONE);
      } else {
        mNoticeTextView.setText("");
        mNoticeEmptyTextView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 获取俱乐部控制者状态
   * clubid - 俱乐部id
   * isPromoter - 是否是小队长,2-表示小队长
   */
  private void requestClubStatus() {
    Map<String, String> params = new HashMap<>();
    params.put("clubid", mClubId);

    Request request = new Request("queryclubstatus", params, new ResponseListener() {
      @Override
      public void onSuccess(String response) {
        // Responses that BusinessUtil rejects leave the views as initClubInfo set them.
        if (!BusinessUtil.checkResponse(response)) {
          return;
        }

        try {
          JSONObject jsonObject = new JSONObject(response);
          String isPromoter = jsonObject.optString("isPromoter");
          // Only "2" marks a promoter; any other or missing value changes nothing. Because this
          // request is sent only from the isNormal branch, with mClubInfo unchanged both ternaries
          // resolve to GONE, so a promoter sees the manager layout holding just the promoter
          // entry.
          if ("2".equals(isPromoter)) {
            mCreateRoomSettingTextView.setVisibility(ClubUtils.isNormal(mClubInfo) ? View.GONE : View.VISIBLE);
            mClubDataTextView.setVisibility(ClubUtils.isNormal(mClubInfo) ? View.GONE : View.VISIBLE);
            mManagerLayout.setVisibility(View.VISIBLE);
            mPromoterSettingTextView.setVisibility(View.VISIBLE);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFail(int errCode) {

      }
    });
    // Sent without a tag, unlike the exit and dissolve requests, which pass getTagName().
    NettyClient.getInstance().sendMessage(request);
  }

  private void showMenuDialog() {
    // No menu until club info has loaded, since the menu label depends on ownership.
    if (mClubInfo == null) {
      return;
    }
    // Any earlier dialog reference is dropped; a new dialog is built on each open.
    if (mMenuDialog != null) {
      mMenuDialog = null;
    }
    // Owners are offered dissolving the club; everyone else is offered leaving it.
    String menuText = ClubUtils.isOwner(mClubInfo) ? "解散战队": "退出战队";
    mMenuDialog = new CommonBottomDialog(this, menuText, () -> {
      // Ownership is checked again when the item is tapped, against the same mClubInfo, so the
      // branch matches the label shown.
      if (ClubUtils.isOwner(mClubInfo)) {
        showConfirmDialog("您确定要解散战队?", "确定解散", "再想一下", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The loading dialog appears before sending; both callbacks dismiss it first, so it
            // closes whatever the outcome.
            LoadingDialog.showDialog(ClubInfoActivity.this);
            Map<String, String> params = new HashMap<>();
            params.put("clubid", mClubId);

            Request request = new Request("dissolveclub", params, new ResponseListener() {
              @Override
              public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // A null parse result or any code other than 1 ends silently, with no toast and no
                // navigation.
                BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                if (baseResponse == null) {
                  return;
                }
                if (baseResponse.code == 1) {
                  Toast.makeText(ClubInfoActivity.this, "解散战队成功", Toast.LENGTH_SHORT).show();
                  // On success the app navigates to the club list route and posts an
                  // UpdateClubListEvent for subscribers; this activity does not call finish here.
                  ARouter.getInstance().build(Uri.parse("/club/clubList")).navigation();
                  EventBus.getDefault().post(new UpdateClubListEvent());
                }
              }

              @Override
              public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
              }
            }, getTagName());
            NettyClient.getInstance().sendMessage(request);
          }
        });
      } else {
        showConfirmDialog("您确定要退出战队?", "确定退出", "再想一下", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            LoadingDialog.showDialog(ClubInfoActivity.this);
            Map<String, String> params = new HashMap<>();
            params.put("clubid", mClubId);

            Request request = new Request("exitclub", params, new ResponseListener() {
              @Override
              public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                if (baseResponse == null) {
                  return;
                }
                if (baseResponse.code == 1) {
                  Toast.makeText(ClubInfoActivity.this, "退出战队成功", Toast.LENGTH_SHORT).show();
                  // Leaving goes to the home route with selectIndex=2 rather than to the club
                  // list.
                  ARouter.getInstance().build(Uri.parse("/home/home?selectIndex=2")).navigation();
                  EventBus.getDefault().post(new UpdateClubListEvent());
                }
              }

              @Override
              public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
              }
            }, getTagName());
            NettyClient.getInstance().sendMessage(request);
          }
        });
      }
    });
    mMenuDialog.show();
  }

  private void dismissMenuDialog() {
    // The reference is cleared only when the dialog was showing.
    if (mMenuDialog != null && mMenuDialog.isShowing()) {
      mMenuDialog.dismiss();
      mMenuDialog = null;
    }
  }

  @Override
  public void onClick(View v) {
    // Each route carries mClubId as a query parameter, except the data page, which passes it as an
    // ARouter extra.
    switch (v.getId()) {
      // The notice arrow opens the editor for a result and is visible only when isNormal is false;
      // tapping the notice area instead checks isManager.
      case R.id.iv_notice_more:
        ARouter.getInstance()
            .build(Uri.parse("/club/clubChangeNotice?clubid="+mClubId))
            .navigation(this, REQUEST_CODE_CLUB_EDIT_ACTIVITY);
        break;
      case R.id.layout_notice:
        if (mClubInfo != null && ClubUtils.isManager(mClubInfo)) {
          ARouter.getInstance()
              .build(Uri.parse("/club/clubChangeNotice?clubid="+mClubId))
              .navigation(this, REQUEST_CODE_CLUB_EDIT_ACTIVITY);
        }
        break;
      case R.id.tv_setting:
        ARouter.getInstance()
            .build(Uri.parse("/club/clubSetting?clubid="+mClubId))
            .navigation();
        break;
      case R.id.tv_createroom_setting:
        ARouter.getInstance()
            .build(Uri.parse("/club/clubAutoRoomList?clubid="+mClubId))
            .navigation();
        break;
      case R.id.tv_promoter_setting:
        ARouter.getInstance()
            .build(Uri.parse("/club/clubPromoterDetail?clubid="+mClubId))
            .navigation();
        break;
      // The data page also needs the club name, so it waits for mClubInfo.
      case R.id.tv_data:
        if (mClubInfo != null) {
          ARouter.getInstance()
              .build("/club/clubData")
              .withString("clubid", mClubId)
              .withString("clubName", mClubInfo.clubName)
              .navigation();
        }
        break;
    }
  }

  private void showConfirmDialog(String message, String okText,
      String cancelText, View.OnClickListener listener) {
    // Built only on the first call; later calls show that same dialog with the message, texts and
    // listener it was built with.
    if (mConfirmDialog == null) {
      mConfirmDialog = new CommonDialog(this)
          .setTitle(message)
          .setOKText(okText)
          .setCancelText(cancelText)
          .setOnOkClickListener(listener);
    }
    mConfirmDialog.show();
  }

  private void dismissConfirmDialog() {
    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
      mConfirmDialog.dismiss();
      mConfirmDialog = null;
    }
  }

  /**
   * Dismisses both dialogs so neither stays attached to the window of the destroyed activity.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    dismissConfirmDialog();
    dismissMenuDialog();
  }
}
