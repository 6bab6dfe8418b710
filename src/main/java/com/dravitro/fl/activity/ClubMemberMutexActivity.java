/*
 * Shows, for one club member, the other members paired as mutually exclusive with them, and lets
 * the user add or remove such pairings. The club id and target user arrive as intent extras
 * written by startActivity. onCreate binds the views, sets up the list adapter and issues the
 * first query. queryMutexMemberList fetches the list over NettyClient, swaps it into mDataList and
 * the adapter, and toggles between the empty and content layouts. A long press on a row opens a
 * confirmation dialog whose OK button sends a delete request and, on success, queries the list
 * again.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.ClubQueryMutexUserResponse;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 查看/删除互斥
 */

@Route(path = "/club/clubMuteList")
public class ClubMemberMutexActivity extends BaseActivity {
  /**
   * startActivity and onCreate share these keys; changing one side without the other makes
   * onCreate read the extras as null.
   */
  private static final String INTENT_KEY_TARGET_USERID = "targetUserId";
  private static final String INTENT_KEY_TARGET_USERNAME = "targetUserName";
  private static final String INTENT_KEY_CLUBID = "clubid";

  public static void startActivity(Activity context, String targetUserId, String targetUserName, String clubId) {
    Intent intent = new Intent(context, ClubMemberMutexActivity.class);
    intent.putExtra(INTENT_KEY_TARGET_USERID, targetUserId);
    intent.putExtra(INTENT_KEY_TARGET_USERNAME, targetUserName);
    intent.putExtra(INTENT_KEY_CLUBID, clubId);
    context.startActivity(intent);
  }

  protected TitleBarView mTitleBar;
  protected RelativeLayout mEmptyLayout;
  protected ExceptionLayout mExceptionLayout;
  protected Button mSettingBtn;
  protected ListView mMemberListView;
  protected RelativeLayout mContentLayout;
  protected TextView mAddTextView;
  protected TextView mNicknameTextView;

  /**
   * Filled from the intent in onCreate and sent as the clubid and targetUserid request fields;
   * null if the caller left out the extra.
   */
  String mTargetUserId;
  String mTargetUserName;
  String mClubId;

  private CommonDialog mDelConfirmDialog;
  /**
   * Must stay the same list the adapter displays, because the long-click handler looks up rows in
   * it by position.
   */
  private List<ClubQueryMutexUserResponse.UserInfo> mDataList = new ArrayList<>();
  private CommonAdapter mDataAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_club_mutex);
    ButterKnife.bind(this);

    mTargetUserId = getIntent().getStringExtra(INTENT_KEY_TARGET_USERID);
    mTargetUserName = getIntent().getStringExtra(INTENT_KEY_TARGET_USERNAME);
    mClubId = getIntent().getStringExtra(INTENT_KEY_CLUBID);

    mTitleBar.setLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mTitleBar.setTitle("互斥关系");

    // Both the settings button and the add text open the same choose screen with the same three
    // values.
    mSettingBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClubMemberMutexChooseActivity.startActivity(ClubMemberMutexActivity.this, mTargetUserId, mTargetUserName, mClubId);
      }
    });

    mDataAdapter = new CommonAdapter<ClubQueryMutexUserResponse.UserInfo>(this, R.layout.item_club_member_mutex) {
      @Override
      public void convert(ViewHolder holder, ClubQueryMutexUserResponse.UserInfo info, int position) {
        holder.setText(R.id.tv_nickname, info.nickName);
        Glide.with(mContext)
            .load(ImageManager.getFullPath(info.headPic))
            .apply(RequestOptions.centerCropTransform()
                .circleCrop()
                .placeholder(R.drawable.head_default_circle))
            .into((ImageView) holder.getView(R.id.iv_headpic));
        // Only the string "2" picks the girl icon; any other value, including null, shows the boy
        // icon.
        holder.setImageResource(R.id.iv_sex, "2".equals(info.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
      }
    };
    mDataAdapter.setData(mDataList);
    mAddTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClubMemberMutexChooseActivity.startActivity(ClubMemberMutexActivity.this, mTargetUserId, mTargetUserName, mClubId);
      }
    });
    // The target name is passed through StringUtil.subString with a limit of 10 and set in red
    // between two grey text runs.
    mNicknameTextView.setText(Html.fromHtml("<font color='#333333' size='14'>与</font>" +
        "<font color='red' size='14'>" + StringUtil.subString(mTargetUserName, 10) + "</font>" +
        "<font color='#333333' size='14'>互斥的成员</font>"));
    mMemberListView.setAdapter(mDataAdapter);
    mMemberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClubQueryMutexUserResponse.UserInfo info = mDataList.get(position);
        showDelConfirmDialog(info);
        // Returning false leaves the long press unconsumed.
        return false;
      }
    });

    // onResume runs right after onCreate, so on first launch both this query and the one in
    // onResume are sent.
    queryMutexMemberList();
  }

  final void queryMutexMemberList() {
    Map<String, String> data = new HashMap<>();
    data.put("clubid", mClubId);
    data.put("targetUserid", mTargetUserId);

    // onFail is empty, so a failed query leaves the current list and layouts unchanged.
    NettyClient.getInstance().sendMessage(new Request("querymutexuserlist", data, new ResponseListener() {
      @Override
      public void onSuccess(String entity) {
        // Returns without touching the views when BusinessUtil.checkResponse rejects the raw
        // entity.
        if (!BusinessUtil.checkResponse(entity)) {
          return;
        }
        final ClubQueryMutexUserResponse resp = mGson.fromJson(entity, ClubQueryMutexUserResponse.class);
        // A code of 1 is the success case; any other code shows the URL-decoded errorMsg instead.
        if (resp.code == 1) {
          List<ClubQueryMutexUserResponse.UserInfo> list = resp.data.list;
          // An empty list shows the empty layout with the no_mutex_user message and icon and hides
          // the content. A non-empty list does the reverse.
          if (list.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty, R.string.no_mutex_user);
            mExceptionLayout.setImageView(R.drawable.icon_empty_promoter);
            mContentLayout.setVisibility(View.GONE);
          } else {
            mEmptyLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
          }
          // The adapter is handed this same list, so after a reload mDataList and the adapter's
          // data are one object and row positions match.
          mDataList = list;
          mDataAdapter.setData(mDataList);
          mDataAdapter.refreash();
        } else {
          showErrorMsg(URLDecoder.decode(resp.errorMsg));
        }
      }

      @Override
      public void onFail(int resultCode) {
      }
    }, getTagName()));
  }

  /**
   * Builds a new confirmation dialog for the pressed member on each call. The delete request
   * carries the club, the target user and that member's userid as mutexUserid.
   */
  private void showDelConfirmDialog(final ClubQueryMutexUserResponse.UserInfo info) {
    if (null != mDelConfirmDialog) {
      mDelConfirmDialog = null;
    }
    String msg = "是否确定取消与\"" + StringUtil.subString(info.nickName) + "\"互斥关系";
    mDelConfirmDialog = new CommonDialog(this)
        .setTitle(msg)
        .setOnOkClickListener(view -> {
          LoadingDialog.showDialog(ClubMemberMutexActivity.this);

          Map<String, String> data = new HashMap<>();
          data.put("clubid", mClubId);
          data.put("targetUserid", mTargetUserId);
          data.put("mutexUserid", info.userid);

          NettyClient.getInstance().sendMessage(new Request("deletemutexuser", data, new ResponseListener() {
            @Override
            public void onSuccess(String entity) {
              BaseResponse resp = mGson.fromJson(entity, BaseResponse.class);
              // A null parse result skips both branches but still reaches the dismiss below.
              if (null != resp) {
                if (resp.code == 1) {
                  // On success the whole list is reloaded from the server rather than the row
                  // being removed locally.
                  queryMutexMemberList();
                } else {
                  showErrorMsg(URLDecoder.decode(resp.errorMsg));
                }
              }

              // The loading dialog shown on OK is dismissed on every success path and on failure.
              LoadingDialog.dismissDialog();
            }

            @Override
            public void onFail(int resultCode) {
              LoadingDialog.dismissDialog();
            }
          }, getTagName()));
        });
    mDelConfirmDialog.show();
  }

  /**
   * Reloading here refreshes the list on return from ClubMemberMutexChooseActivity, where pairings
   * are added.
   */
  @Override
  protected void onResume() {
    super.onResume();

    queryMutexMemberList();
  }
}
