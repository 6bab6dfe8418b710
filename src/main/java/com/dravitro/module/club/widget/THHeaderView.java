/*
 * Header bar of the tea house screen, with title, back, list, manage, card and a more menu. init
 * stores the presenter and club info and then sets up the header from them, and clicks later rely
 * on those same fields. onViewClicked dispatches taps by view id, mostly to ARouter routes that
 * carry the club id. The more menu is a popup built once and toggled on each tap.
 */
package com.dravitro.module.club.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.module.club.presenter.TeaHousePresenter;
import com.dravitro.module.club.util.ClubUtils;

public class THHeaderView extends RelativeLayout {
    /**
     * This preference key starts true and is written false by the first initView, so the switch
     * tip shows only once.
     */
    public static final String FIRST_JOIN_TEAHOUSE = "first_join_teahouse";
    ClickImageView mListBtn;
    TextView mTeaName;
    ClickImageView mManageBtn;
    ClickImageView mLeftMenu;
    ClickImageView mRightMenu;
    private View rootView;
    private TeaHousePresenter mPresenter;
    private ClubInfo mClubInfo;
    TextView mSwitchTip;
    RelativeLayout mCardLayout;
    private PopupWindow mPopupWindow;

    public THHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_teahouse_header, this);
        ButterKnife.bind(this, rootView);

    }

    public void init(TeaHousePresenter presenter, ClubInfo clubInfo) {
        mPresenter = presenter;
        mClubInfo = clubInfo;
        initView();
    }

    public void initView() {
        if (mClubInfo != null && !TextUtils.isEmpty(mClubInfo.clubName)) {
            mTeaName.setText(mClubInfo.clubName);
        }
        // Visible when room creation is allowed ("2") or the member is not normal. A null postType
        // also counts as not normal, so it shows the menu too. INVISIBLE keeps the header's
        // spacing.
        if (mClubInfo != null && ("2".equals(mClubInfo.yxCreateRoom) || !ClubUtils.isNormal(mClubInfo))) {
            mRightMenu.setVisibility(VISIBLE);
        } else {
            mRightMenu.setVisibility(INVISIBLE);
        }
        // Only an owner or manager gets the manage icon; otherwise the layout's own image stays.
        if (ClubUtils.isManager(mClubInfo)) {
            mManageBtn.setImageResource(R.drawable.icon_manage_teahouse);
        }
        if (mClubInfo != null && "2".equals(mClubInfo.currencyType)) {
            mCardLayout.setVisibility(View.VISIBLE);
        } else {
            mCardLayout.setVisibility(View.GONE);
        }
        boolean isFirstJoin = PreferencesUtil.getBoolean(FIRST_JOIN_TEAHOUSE, true);
        mSwitchTip.setVisibility(isFirstJoin ? View.VISIBLE : View.GONE);
        // The hide is scheduled even when the tip is already gone, and it fires after 3 seconds.
        mSwitchTip.postDelayed(()-> mSwitchTip.setVisibility(View.GONE), 3000L);
        // Written after the read, so this call still sees the first-join value.
        PreferencesUtil.putBoolean(FIRST_JOIN_TEAHOUSE, false);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_card:
            case R.id.layout_card:
                //房卡
                ARouter.getInstance().build("/my/card").navigation();
                break;
            case R.id.btn_rank:
            case R.id.layout_rank:
                //排行榜
                ARouter.getInstance().build(Uri.parse("/club/clubRank?clubid=" + mClubInfo.clubid)).navigation();
                break;
            case R.id.left_menu:
                mPresenter.closeActivity();
                break;
            case R.id.list_btn: {
                // Stores the list display type, closes this screen and opens the room list. The
                // Activity cast needs the view's context to be an Activity, and
                // overridePendingTransition(0, 0) removes the switch animation.
                PreferencesUtil.putString("ROOM_LIST_SHOW_TYPE", "1");
                mPresenter.closeActivity();
                ARouter.getInstance().build(Uri.parse("/club/clubRoomList?clubid=" + mClubInfo.clubid)).navigation();
                ((Activity) getContext()).overridePendingTransition(0, 0);
                break;
            }
            case R.id.btn_member:
            case R.id.layout_member:
                //成员
                ARouter.getInstance().build(Uri.parse("/club/clubMember?clubid=" + mClubInfo.clubid)).navigation();
                break;
            case R.id.btn_record:
            case R.id.layout_record:
                //战绩
                ARouter.getInstance().build(Uri.parse("/club/clubRecord?isFromClub=true&clubid=" + mClubInfo.clubid)).navigation();
                break;
            case R.id.right_menu:
                showPopupWindow();
                break;
            case R.id.btn_manage:
            case R.id.layout_manage:
                ARouter.getInstance().build(Uri.parse("/club/clubInfo?clubid=" + mClubInfo.clubid)).navigation();
                break;
            default:
                break;

        }
    }

    private void showPopupWindow() {
        // Built lazily on the first tap, and the manager or plain layout chosen then is kept even
        // if the role changes later.
        if (mPopupWindow == null) {
            View view = null;
            if (ClubUtils.isManager(mClubInfo)) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomlist_more_manager, null);
                // Only the manager layout has the auto room setting entry, which opens that route
                // and closes the popup.
                view.findViewById(R.id.tv_createroom_setting).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build(Uri.parse("/club/clubAutoRoomList?clubid=" + mClubInfo.clubid)).navigation();
                        mPopupWindow.dismiss();
                    }
                });
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomlist_more, null);
            }
            // Both layouts share this entry, which closes the popup and asks the presenter for the
            // user's play state.
            view.findViewById(R.id.tv_createroom_person).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    mPresenter.queryClubUserPlayState();
                }
            });
            mPopupWindow = new android.widget.PopupWindow(DipPixelUtil.dip2px(App.getContext(), 130), LayoutParams.WRAP_CONTENT);
            mPopupWindow.setContentView(view);
            // A background drawable is set so that, together with setOutsideTouchable, touches
            // outside can dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setClippingEnabled(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // Toggles the popup: an open popup is dismissed, and otherwise it drops down below the
        // right menu button.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(mRightMenu);
        }

    }
}
