package com.dravitro.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.widget.DragBadgeView;

/**
 * Bottom bar with four image tabs, indexed 0 friend, 1 game, 2 club, 3 my. Exactly one tab is
 * selected, and curIndex records which.
 */
public class HomeTabView extends RelativeLayout {
    ImageView mTabClub;
    ImageView mTabGame;
    ImageView mTabFriend;
    ImageView mTabMy;
    DragBadgeView mFriendUnReadNum;
    DragBadgeView mClubUnReadNum;
    /**
     * Starts at 1 to match initView, which selects the game tab.
     */
    private int curIndex = 1;
    private View rootView;
    private TabSelectedListener mTabSelectedListener;

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_home_tab, this);
        ButterKnife.bind(this, rootView);
        initView();
    }


    public void initView() {
        // When isShenhe is true, the game and club tabs use other drawables, and both badge
        // updates are ignored.
        if (LoginManager.isShenhe()) {
            mTabGame.setImageDrawable(getResources().getDrawable(R.drawable.selector_tab_find));
            mTabClub.setImageDrawable(getResources().getDrawable(R.drawable.selector_tab_my));
        }
        mTabGame.setSelected(true);
        // Dragging the friend badge away marks every conversation as read.
        mFriendUnReadNum.setOnDragBadgeViewListener(s -> ConversationBusiness.getInstance().readAllConversation());
    }

    /**
     * Called by the binding with the clicked tab. Clicking the current tab returns early, so the
     * listener fires only on a change. An unknown id still notifies, with curIndex unchanged.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_game:
                if (curIndex == 1)
                    return;
                curIndex = 1;
                mTabClub.setSelected(false);
                mTabGame.setSelected(true);
                mTabFriend.setSelected(false);
                mTabMy.setSelected(false);
                break;
            case R.id.tab_friend:
                if (curIndex == 0)
                    return;
                curIndex = 0;
                mTabClub.setSelected(false);
                mTabGame.setSelected(false);
                mTabFriend.setSelected(true);
                mTabMy.setSelected(false);
                break;
            case R.id.tab_my:
                if (curIndex == 3)
                    return;
                curIndex = 3;
                mTabClub.setSelected(false);
                mTabGame.setSelected(false);
                mTabFriend.setSelected(false);
                mTabMy.setSelected(true);
                break;
            case R.id.tab_club:
                if (curIndex == 2)
                    return;
                curIndex = 2;
                mTabClub.setSelected(true);
                mTabGame.setSelected(false);
                mTabFriend.setSelected(false);
                mTabMy.setSelected(false);
                break;
            default:
                break;
        }
        if (mTabSelectedListener != null)
            mTabSelectedListener.onSelected(curIndex);
    }

    /**
     * Selects a tab from code, using the same index mapping. Values outside 0..3 are ignored. It
     * notifies the listener just like a click, but not when the index is already current.
     */
    public void selectTab(int index) {
        if (index < 0 || index > 3) {
            return;
        }
        switch (index) {
            case 0:
                if (curIndex == 0)
                    return;
                curIndex = 0;
                mTabClub.setSelected(false);
                mTabGame.setSelected(false);
                mTabFriend.setSelected(true);
                mTabMy.setSelected(false);
                break;
            case 1:
                if (curIndex == 1)
                    return;
                curIndex = 1;
                mTabClub.setSelected(false);
                mTabGame.setSelected(true);
                mTabFriend.setSelected(false);
                mTabMy.setSelected(false);
                break;
            case 2:
                if (curIndex == 2)
                    return;
                curIndex = 2;
                mTabClub.setSelected(true);
                mTabGame.setSelected(false);
                mTabFriend.setSelected(false);
                mTabMy.setSelected(false);
                break;
            case 3:
                if (curIndex == 3)
                    return;
                curIndex = 3;
                mTabClub.setSelected(false);
                mTabGame.setSelected(false);
                mTabFriend.setSelected(false);
                mTabMy.setSelected(true);
                break;
            default:
                break;
        }
        if (mTabSelectedListener != null)
            mTabSelectedListener.onSelected(curIndex);
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.mTabSelectedListener = listener;
    }

    /**
     * The text is set even for zero, but the badge is shown only when the count is above 0.
     */
    public void updateClubUnReadNum(int unReadNum) {
        if (LoginManager.isShenhe()) {
            return;
        }
        mClubUnReadNum.setText(String.valueOf(unReadNum));
        mClubUnReadNum.setVisibility(unReadNum > 0 ? VISIBLE : GONE);
    }

    public void updateFriendUnReadNum(int unReadNum) {
        if (LoginManager.isShenhe()) {
            return;
        }
        mFriendUnReadNum.setText(String.valueOf(unReadNum));
        mFriendUnReadNum.setVisibility(unReadNum > 0 ? VISIBLE : GONE);
    }

    /**
     * Reads the count back from the badge text rather than from a separate field.
     */
    public int getClubUnReadNum() {
        return mClubUnReadNum.getIntText();
    }

    /**
     * index uses the 0..3 mapping described on the class.
     */
    public interface TabSelectedListener {
        void onSelected(int index);
    }
}
