/*
 * Binds a mixed ranking list in which each RankInfo's item type (1 to 8) picks a layout registered
 * in the constructor, and convert routes the row to a refresh method. Grid cards get their padding
 * from their offset to the first type-4 row, and ranked rows get their number from their offset to
 * the first type-6 row, so both lookups rescan the data on every bind. The title row's RankTabView
 * is kept so getChallengeGame can read it, and its tab changes are passed on to the registered
 * ClickListener. Clicking a card, a ranked row or a filled top-three slot opens a user profile
 * through an ARouter path that carries the user id.
 */
package com.dravitro.module.game.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.VictoryNumView;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.module.game.model.ChallengeGame;
import com.dravitro.module.game.model.RankBean;
import com.dravitro.module.game.model.RankInfo;
import com.dravitro.module.game.widget.RankSixListView;
import com.dravitro.module.game.widget.RankTabView;

import java.util.List;

public class RankListAdapter extends BaseMultiItemQuickAdapter<RankInfo, BaseViewHolder>
        implements View.OnClickListener, RankTabView.TabSelectListener {

    /**
     * Receives tab selections passed on by onTabSelected; it may stay null, and then selections
     * are dropped.
     */
    private ClickListener mClickListener;
    /**
     * Set by each refreshTitle call to the most recently bound tab view; it stays null until a
     * title row has been bound, which getChallengeGame checks.
     */
    private RankTabView mRankTabView;
    private int parentLeftRightMargin = 18;
    private int gridSpace = 6;
    private Activity mActivity;

    public RankListAdapter(List<RankInfo> listAll, Activity activity) {
        super(listAll);
        mActivity = activity;
        // These type numbers must match the cases in convert and getGridColumnNum.
        addItemType(1, R.layout.item_rank_title);
        addItemType(2, R.layout.item_rank_list_text);
        addItemType(3, R.layout.item_rank_day_six_grid);
        addItemType(4, R.layout.item_rank_square_view);
        addItemType(5, R.layout.item_rank_top_three);
        addItemType(6, R.layout.item_rank_line);
        addItemType(7, R.layout.item_rank_self_space);
        addItemType(8, R.layout.item_rank_empty_history_list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (4 != viewType) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RankInfo item) {
        // Types 7 and 8 have no case here, so their rows show the layout exactly as inflated, with
        // no data bound.
        switch (item.getItemType()) {
            case 1:
                refreshTitle(helper, item);
                break;
            case 2:
                refreshListText(helper, item);
                break;
            case 3:
                refreshDayListSixGrid(helper, item);
                break;
            case 4:
                refreshDayListGrid(helper, item);
                break;
            case 5:
                refreshTopThree(helper, item);
                break;
            case 6:
                refreshItemLine(helper, item);
                break;
        }
    }

    /**
     * 刷新标题item
     *
     * @param helper helper
     * @param item   item
     */
    protected void refreshTitle(BaseViewHolder helper, RankInfo item) {
        // The tab view is cached again on every bind, and this adapter is registered again so a
        // recycled title view still reports selections.
        mRankTabView = helper.getView(R.id.rank_tab_view);
        mRankTabView.setGameTypes(item.getGameList());
        mRankTabView.setTabInfo(item.getGameType(), item.getDateType());
        mRankTabView.setTabSelectListener(this);
    }

    /**
     * 刷新item text item
     *
     * @param helper helper
     * @param item   item
     */
    protected void refreshListText(BaseViewHolder helper, RankInfo item) {
        ShapeTextView titleView = helper.getView(R.id.bg_bang_dan_title);
        // Only the row whose text equals "昨日榜单" gets rounded top corners of 15. Every other row is
        // set back to square because its view may be recycled from that row.
        if ("昨日榜单".equals(item.getListText())) {
            titleView.setRadius(15, 15, 0, 0);
        } else {
            titleView.setRadius(0, 0, 0, 0);
        }
        helper.setText(R.id.text_name, item.getListText());
    }

    /**
     * 刷新六宫格列表 item
     *
     * @param helper helper
     * @param item   item
     */
    protected void refreshDayListSixGrid(BaseViewHolder helper, RankInfo item) {
        List rankSixBeans = item.getSixGridData();
        RankSixListView rankView = helper.getView(R.id.rank_six_list_view);
        // Null or empty six-grid data hides the list and shows the no-data tip. Both branches set
        // both views because holders are reused.
        if (rankSixBeans != null && rankSixBeans.size() > 0) {
            helper.setGone(R.id.no_data_tip,false);
            rankView.setVisibility(View.VISIBLE);
            rankView.setData(item.getSixGridData());
        }else {
            helper.setGone(R.id.no_data_tip,true);
            rankView.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新item grid
     *
     * @param helper helper
     * @param item   item
     */
    protected void refreshDayListGrid(BaseViewHolder helper, RankInfo item) {
        RelativeLayout layoutRoot = helper.getView(R.id.root_layout);
        // The offset from the first grid row picks the column. With the first card at position 5,
        // the card at 5 gives 0 (even: 15dp left, 4.5dp right) and the card at 6 gives 1 (odd:
        // 4.5dp left, 15dp right).
        int pos = helper.getLayoutPosition() - getGridFirstItemPosition();
        if (pos % 2 == 0) {// 偶数；右边有间距
            layoutRoot.setPadding(DensityUtil.dp2px(mContext, 15f), 0, DensityUtil.dp2px(mContext, 4.5f), 0);
        } else {// 奇数；左边有间距
            layoutRoot.setPadding(DensityUtil.dp2px(mContext, 4.5f), 0, DensityUtil.dp2px(mContext, 15.0f), 0);
        }
        // The bean is read without a null check, so every type-4 row must carry one.
        RankBean rankBean = item.getRankBean();
        helper.setText(R.id.tv_user_name, rankBean.getNickName());
        helper.setText(R.id.tv_victory_num, String.valueOf(rankBean.getWinNum()) + " 胜");
        helper.setText(R.id.tv_rank_date, DateUtils.getMonthDayDate(rankBean.getDate()));
        ImageView userHead = helper.getView(R.id.user_head);
        Glide.with(mActivity)
                .load(ImageManager.getFullPath(rankBean.getHeadPic()))
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.head_default_user))
                .into(userHead);
        // The lambda captures this bind's bean, so setting the listener on each bind keeps a
        // recycled card linked to its current user.
        layoutRoot.setOnClickListener(v -> ARouter.getInstance()
                .build(Uri.parse("/friends/userProfile?userid="+rankBean.getUserid())).navigation());
    }

    /**
     * 刷新 top Three
     *
     * @param helper helper
     * @param item   item
     */
    protected void refreshTopThree(BaseViewHolder helper, RankInfo item) {
        List<RankBean> beans = item.getTopThreeData();

        // All three slots are always filled. Slot i shows the i-th bean, or the placeholder "虚位以待"
        // with 0 wins and an empty user id when the list is null or holds i or fewer entries.
        for (int i = 0; i < 3; i++) {
            int headPicId = 0;
            int nameId = 0;
            int winNumId = 0;
            switch (i) {
                case 0:
                    headPicId = R.id.iv_headpic_1;
                    nameId = R.id.tv_nickname_1;
                    winNumId = R.id.tv_win_num_1;
                    break;
                case 1:
                    headPicId = R.id.iv_headpic_2;
                    nameId = R.id.tv_nickname_2;
                    winNumId = R.id.tv_win_num_2;
                    break;
                case 2:
                    headPicId = R.id.iv_headpic_3;
                    nameId = R.id.tv_nickname_3;
                    winNumId = R.id.tv_win_num_3;
                    break;
            }
            if (beans == null || i >= beans.size()) {
                refreshTopThreeItem("", "虚位以待", 0,
                        helper.getView(headPicId), helper.getView(nameId), helper.getView(winNumId), "");
            } else {
                RankBean bean = beans.get(i);
                refreshTopThreeItem(bean.getHeadPic(), bean.getNickName(), bean.getWinNum(),
                        helper.getView(headPicId), helper.getView(nameId), helper.getView(winNumId), bean.getUserid());
            }
        }
    }

    /**
     * Sets the name and the "N 胜" text and loads the head image, with the default head as
     * placeholder. The click target is the head view's parent: a non-empty user id opens that
     * profile, and an empty one removes the listener so a recycled slot does not keep the previous
     * user's link.
     */
    private void refreshTopThreeItem(String headPic, String nickName, int winNum,
                                     ImageView headPicView, TextView nickNameView, TextView winNumView, String userid) {
        nickNameView.setText(nickName);
        winNumView.setText(winNum + " 胜");
        Glide.with(mActivity)
                .load(ImageManager.getFullPath(headPic))
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.head_default_user))
                .into(headPicView);
        if (!TextUtils.isEmpty(userid)) {
            ((View) headPicView.getParent()).setOnClickListener(v -> ARouter.getInstance()
                    .build(Uri.parse("/friends/userProfile?userid="+userid)).navigation());
        } else {
            ((View) headPicView.getParent()).setOnClickListener(null);
        }

    }

    /**
     * 单行item
     *
     * @param helper helper
     * @param item   item
     */
    protected void refreshItemLine(BaseViewHolder helper, RankInfo item) {
        int linePosition = getGridLineItemPosition();
        ShapeTextView corner = helper.getView(R.id.item_corner_bg);
        // Only the first single-line row gets rounded top corners of 15; the rest are set square.
        if (helper.getLayoutPosition() - linePosition == 0) {
            corner.setRadius(15, 15, 0, 0);
        } else {
            corner.setRadius(0, 0, 0, 0);
        }
        RankBean rankBean = item.getRankBean();
        // Numbering continues after the three top slots. With the first line row at position 10,
        // the row at position 12 shows 12 - 10 + 4 = 6.
        helper.setText(R.id.rank_id, String.valueOf(helper.getLayoutPosition() - linePosition + 4));
        helper.setText(R.id.user_name, rankBean.getNickName());
        helper.setText(R.id.tv_victory_num, rankBean.getWinNum() + " 胜");
        VictoryNumView mVictoryNumView = helper.getView(R.id.victory_num);
        // The win count is shown twice, as text and through VictoryNumView.
        mVictoryNumView.setNumber(rankBean.getWinNum());
        Glide.with(mActivity)
                .load(ImageManager.getFullPath(rankBean.getHeadPic()))
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.head_default_user))
                .into((ImageView) helper.getView(R.id.user_head));
        helper.getView(R.id.root_layout)
                .setOnClickListener(v -> ARouter.getInstance()
                        .build(Uri.parse("/friends/userProfile?userid="+rankBean.getUserid())).navigation());
    }

    /**
     * 获取第一个 grid item 的位置
     */
    public int getGridFirstItemPosition() {
        // Scans from the start and returns the index of the first row of type 4, or -1 when there
        // is none. It is called on every grid bind.
        for (int i = 0; i < getData().size(); i++) {
            RankInfo item = getData().get(i);
            if (4 == item.getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取第一个单行 item 的位置
     *
     * @return int
     */
    public int getGridLineItemPosition() {
        // The same scan for type 6, returning -1 when no such row exists.
        for (int i = 0; i < getData().size(); i++) {
            RankInfo item = getData().get(i);
            if (6 == item.getType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回 item 所占列数
     *
     * @param position pos
     * @return grid span count
     */
    public int getGridColumnNum(int position) {
        // A position past the end returns 1. Types 1 to 3 and 5 to 8 return 2, while type 4 and
        // any unknown type return 1, so two grid cards share a row when the caller's grid spans 2
        // columns.
        if (getData().size() < position + 1) {
            return 1;
        }

        RankInfo item = getData().get(position);
        int num = 1;
        switch (item.getType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                num = 2;
                break;
            default:
                break;
        }
        return num;
    }

    public ChallengeGame getChallengeGame() {
        // Stays null until a title row has been bound; after that it asks the most recently bound
        // tab view.
        if (mRankTabView == null) {
            return null;
        }
        return mRankTabView.getChallengeGame();
    }

    @Override
    public void onTabSelected(String gameType, String dateType, String area) {
        if (mClickListener == null) {
            return;
        }
        mClickListener.onTabSelect(gameType, dateType, area);
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface ClickListener {
        void onTabSelect(String gameType, String dateType, String area);
    }

    @Override
    public void onClick(View v) {
    }


}
