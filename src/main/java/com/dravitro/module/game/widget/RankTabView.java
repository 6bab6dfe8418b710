/*
 * Combines a row of game tabs with a three-way date choice and reports the selected game type,
 * date type and game name to a listener when the user changes either one. The tab listener keeps
 * gameTypeSelectIndex current and the radio listener keeps dateType current; both read the
 * gameTypes list, which setGameTypes fills once and updateGameList turns into tabs. setTabInfo
 * selects a tab and a date from code: the tab selection passes through the tab listener and so
 * reaches the listener, while the date is checked without a callback.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.game.model.ChallengeGame;

import java.util.ArrayList;
import java.util.List;

public class RankTabView extends LinearLayout {
    private final View rootView;

    public interface TabSelectListener{
        public void onTabSelected(String gameType,String dateType,String gameName);
    }

    private TabSelectListener mTabSelectListener;

    @BindView(R.id.rg_datetype)
    RadioGroup dateRadioGroup;
    @BindView(R.id.game_type_tab)
    XTabLayout mGameTypeTab;
    @BindView(R.id.rb_today)
    RadioButton mRbToday;
    @BindView(R.id.rb_days)
    RadioButton mRbDays;
    @BindView(R.id.rb_total)
    RadioButton mRbTotal;

    /**
     * The order matches dateButtons, so index i of one names the button at index i of the other in
     * updateTabInfo.
     */
    private static final String[] DateType = {"today","days","total"};
    private String dateType = "today";
    private RadioButton[] dateButtons;
    private List<ChallengeGame> gameTypes = new ArrayList<>();
    private int gameTypeSelectIndex = 0;

    public RankTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_rank_tab,this);
        ButterKnife.bind(this,rootView);
        initView();
    }

    private void initView(){
        dateButtons = new RadioButton[]{mRbToday,mRbDays,mRbTotal};
        mGameTypeTab.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The index is stored before the listener check so it stays current even while no
                // listener is set. Once the listener has been notified, the selected title grows
                // to 27 while onTabUnselected drops titles back to 18, the sizes updateGameList
                // starts with.
                gameTypeSelectIndex = tab.getPosition();
                if(mTabSelectListener == null){
                    return;
                }
                mTabSelectListener.onTabSelected(gameTypes.get(gameTypeSelectIndex).getGameType(),dateType, gameTypes.get(gameTypeSelectIndex).getGameName());
                View view = tab.getCustomView();
                if(view == null){
                    return;
                }
                TextView title = (TextView) view.findViewById(R.id.tab_title);
                title.setTextSize(27);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view == null){
                    return;
                }
                TextView title = (TextView) view.findViewById(R.id.tab_title);
                title.setTextSize(18);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        dateRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            View view = radioGroup.findViewById(i);
            // Only checks made by a touch get past this; setChecked from updateTabInfo leaves the
            // view unpressed, so it neither changes dateType here nor calls the listener.
            if(!view.isPressed()){
                return;
            }
            // Also stops when no game exists at the selected index, as before setGameTypes has
            // supplied any games.
            if(mTabSelectListener == null || gameTypes.size() <= gameTypeSelectIndex){
                return;
            }
            switch (i) {
                case R.id.rb_today:
                    dateType = DateType[0];
                    mTabSelectListener.onTabSelected(gameTypes.get(gameTypeSelectIndex).getGameType(),dateType, gameTypes.get(gameTypeSelectIndex).getGameName());
                    break;
                case R.id.rb_days:
                    dateType = DateType[1];
                    mTabSelectListener.onTabSelected(gameTypes.get(gameTypeSelectIndex).getGameType(),dateType, gameTypes.get(gameTypeSelectIndex).getGameName());
                    break;
                case R.id.rb_total:
                    dateType = DateType[2];
                    mTabSelectListener.onTabSelected(gameTypes.get(gameTypeSelectIndex).getGameType(),dateType, gameTypes.get(gameTypeSelectIndex).getGameName());
                    break;
            }
        });

        // At construction gameTypes is empty, so updateGameList returns at once and updateTabInfo,
        // with no gameType yet, only checks the today button to match the default dateType.
        updateGameList();
        updateTabInfo();
    }

    /**
     * Only the first non-empty list is taken and later calls are ignored; after an empty list, a
     * later call is still accepted.
     */
    public void setGameTypes(List<ChallengeGame> gameTypes){
        if(this.gameTypes.size()<=0){
            this.gameTypes = gameTypes;
            updateGameList();
        }
    }

    public void updateGameList(){
        if(gameTypes.size() <= 0){
            return;
        }
        mGameTypeTab.removeAllTabs();
        for (ChallengeGame type : gameTypes) {
            mGameTypeTab.addTab(mGameTypeTab.newTab().setText(type.getGameName()));
        }
        // The cast assumes the tab layout sits in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGameTypeTab.getLayoutParams();
        mGameTypeTab.setTabMode(0);
        for (int i=0;i<gameTypes.size();i++){
            XTabLayout.Tab tab = mGameTypeTab.getTabAt(i);
            tab.setCustomView(R.layout.view_rank_tab_item);
            TextView title = tab.getCustomView().findViewById(R.id.tab_title);
            title.setText(gameTypes.get(i).getGameName());
            title.setTextSize((i==0)?27:18);
        }
        // Three or more games get 15dp side margins; one or two get 50dp.
        if(gameTypes.size()>2){
            params.leftMargin = ScreenUtil.dp2px(getContext(),15);
            params.rightMargin = ScreenUtil.dp2px(getContext(),15);
        }else {
            params.leftMargin = ScreenUtil.dp2px(getContext(),50);
            params.rightMargin = ScreenUtil.dp2px(getContext(),50);
        }
        mGameTypeTab.setLayoutParams(params);
    }

    /**
     * Returns null when no tab is selected or the selected position lies past the end of the list.
     */
    public ChallengeGame getChallengeGame(){
        // Reads the tab layout's own selection rather than gameTypeSelectIndex.
        int selectIndex = mGameTypeTab.getSelectedTabPosition();
        if(selectIndex >= 0 && gameTypes.size() > selectIndex){
            return gameTypes.get(selectIndex);
        }
        return null;
    }

    private String gameType;

    /**
     * Tabs exist only after setGameTypes, which does not call updateTabInfo, so a game type set
     * before the tabs exist selects no tab until updateTabInfo runs again.
     */
    public void setTabInfo(String gameType,String dateType){
        this.gameType = gameType;
        this.dateType = dateType;
        updateTabInfo();
    }

    public void updateTabInfo(){
        if(!TextUtils.isEmpty(gameType)){
            for(int i = 0; i <gameTypes.size();i++){
                // Stops at the first game with a matching type that is not already selected. The
                // selection is posted to the tab layout so it runs later on the UI thread, and
                // selecting the tab fires the tab listener, which reports the new game.
                if(gameTypes.get(i).getGameType().equals(gameType) && mGameTypeTab.getSelectedTabPosition() != i){
                    final int finalI = i;
                    mGameTypeTab.post(new Runnable() {
                        @Override
                        public void run() {
                            mGameTypeTab.getTabAt(finalI).select();
                            View view = mGameTypeTab.getTabAt(finalI).getCustomView();
                            if(view == null) {
                                return;
                            }
                            TextView title = (TextView) view.findViewById(R.id.tab_title);
                            title.setTextSize(27);
                        }
                    });
                    break;
                }
            }
        }
        if(!TextUtils.isEmpty(dateType)){
            // The matching button is checked only when it is not already checked; dateType is
            // already current here, since the radio listener ignores this unpressed change.
            for(int i=0;i<dateButtons.length;i++){
                if(DateType[i].equals(dateType) && !dateButtons[i].isChecked()){
                    dateButtons[i].setChecked(true);
                    break;
                }
            }
        }
    }

    public String getGameRankType(){
        // Returns the game type, a comma and the date type, or an empty string when no game exists
        // at the selected index.
        if(gameTypes!=null && gameTypes.size() > gameTypeSelectIndex){
            return gameTypes.get(gameTypeSelectIndex).getGameType() + "," + dateType;
        }
        return "";
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener){
        this.mTabSelectListener = tabSelectListener;
    }
}
