/*
 * Renders each club table as a card, each 3/7 of the screen wide. onCreateViewHolder sizes the
 * card and, once, saves the status label's layout colours. convert then hides all seat layouts,
 * and handleTablePlayer shows the one matching the table size with avatars and ready marks.
 * handleGameStatus picks the status label from how many seats are filled. Taps on the table image
 * and on the description area are registered as child clicks for the adapter's listener.
 */
package com.dravitro.module.club.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.bitmap.StringUtil;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.club.model.ClubSeatDetail;
import com.luck.picture.lib.tools.ScreenUtils;

/**
 * description: 茶楼首页桌的列表adapter
 */
public class THDatingTableAdapter extends BaseQuickAdapter<ClubSeatDetail,BaseViewHolder> {

    private boolean isManager;
    /**
     * The status label's colours from the inflated layout, saved so the full-table state can undo
     * the yellow set for part-filled tables.
     */
    private ColorStateList gamingNumColors;
    public THDatingTableAdapter(boolean isManager) {
        super(R.layout.item_teahouse_table_dating);
        this.isManager = isManager;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Multiplying before dividing keeps precision: a 1080px screen gives 3240/7 = 462px.
        int width = ScreenUtils.getScreenWidth(mContext)*3/7;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = width;
        holder.itemView.setLayoutParams(layoutParams);
        // Read from the first holder made, before any convert has recoloured it, so it holds the
        // layout's own colours.
        if (gamingNumColors == null) {
            gamingNumColors = ((TextView) holder.getView(R.id.gaming_num)).getTextColors();
        }
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubSeatDetail item) {
        helper.addOnClickListener(R.id.table_type);
        // All three seat layouts start hidden; handleTablePlayer later shows only the one matching
        // this table.
        helper.setVisible(R.id.players_layout_2, false);
        helper.setVisible(R.id.players_layout_3, false);
        helper.setVisible(R.id.players_layout_4, false);

        // 参与游戏人数（桌子的样式）
        int maxNum = item.getMaxMember();
        // 显示桌子和参与游戏人数
        helper.setVisible(R.id.root_view, true);
        helper.setText(R.id.tv_max_member, maxNum + "人");
        // Runs before handleGameStatus; both read the same head-picture list.
        handleTablePlayer(helper, maxNum, item);
        //是否游戏开局状态
        handleGameStatus(item,helper);
        // Empty or missing planName shows the 查看详情 prompt instead.
        if(StringUtil.isEmpty(item.getPlanName())){
            helper.setText(R.id.tv_beizhu, "查看详情");//备注
        }else {
            helper.setText(R.id.tv_beizhu, item.getPlanName());
        }
        String name = item.getGameName();
        // Shows the first "|" segment of roomDesc; when roomDesc is empty this view is not
        // touched.
        if(!StringUtil.isEmpty(item.getRoomDesc())){
            helper.setText(R.id.tv_totalnum,item.getRoomDesc().split("\\|")[0]);
        }
        helper.setText(R.id.tv_roominfo,name);
        helper.addOnClickListener(R.id.layout_desc);
    }

    /**
     * @des 设置房间游戏开局状态
     */
    private void handleGameStatus(ClubSeatDetail item, BaseViewHolder helper) {
        //是否游戏开局状态
        int headCount = item.getUserHeadPicList() == null ? 0 : item.getUserHeadPicList().size();
        // A null head list counts as zero. With maxMember 4, four heads give the playing label
        // with the restored colours, and two heads give the yellow 进入房间. No heads shows the create
        // icon, except that maxMember 0 also matches the first branch.
        if(headCount == item.getMaxMember()){
            if (gamingNumColors != null) {
                ((TextView) helper.getView(R.id.gaming_num)).setTextColor(gamingNumColors);
            }
            helper.setText(R.id.gaming_num, "正在玩(" + item.getGameNums() +"/"+item.getTotalGameNums()+ ")" );
            helper.setVisible(R.id.gaming_num,true);
            helper.setVisible(R.id.iv_click_create,false);
        }else if(headCount>0){
            helper.setTextColor(R.id.gaming_num, Color.parseColor("#FFFC16"));
            helper.setText(R.id.gaming_num, "进入房间");
            helper.setVisible(R.id.gaming_num,true);
            helper.setVisible(R.id.iv_click_create,false);
        }else {
            helper.setVisible(R.id.gaming_num,false);
            helper.setVisible(R.id.iv_click_create,true);
        }
    }

    /**
     * @des 设置房间内游戏人数（头像，准备状态）
     */
    private void handleTablePlayer(BaseViewHolder helper, int maxNum, ClubSeatDetail item) {
        String color = item.color;
        // Empty color falls back to "1" and picks the drawable suffix; e.g. maxNum 3 with color
        // "2" loads th_table_3_2.
        if(TextUtils.isEmpty(color)){
            color = "1";
        }
        ViewGroup playersLayout2;
        ViewGroup[] view = null;
        // Sizes other than 2 and 3, including 0, use the four-seat drawable and layout.
        if (3 == maxNum) {
            helper.setImageResource(R.id.table_type,mContext.getResources().getIdentifier("th_table_3_" + color, "drawable", mContext.getPackageName()));
            ViewGroup playersLayout3 = helper.getView(R.id.players_layout_3);
            view = new ViewGroup[playersLayout3.getChildCount()];
            playersLayout2 = playersLayout3;
        } else if (2 == maxNum) {
            helper.setImageResource(R.id.table_type, mContext.getResources().getIdentifier("th_table_2_" + color, "drawable", mContext.getPackageName()));
            ViewGroup playersLayout = helper.getView(R.id.players_layout_2);
            view = new ViewGroup[playersLayout.getChildCount()];
            playersLayout2 = playersLayout;
        } else {        //其余情况使用4人桌
            helper.setImageResource(R.id.table_type, mContext.getResources().getIdentifier("th_table_4_" + color, "drawable", mContext.getPackageName()));
            ViewGroup playersLayout4 = helper.getView(R.id.players_layout_4);
            view = new ViewGroup[playersLayout4.getChildCount()];
            playersLayout2 = playersLayout4;
        }
        // Every seat is hidden first so a recycled card shows no leftover avatars.
        for (int i = 0; i < playersLayout2.getChildCount(); i++) {
            view[i] = (ViewGroup) playersLayout2.getChildAt(i);
            view[i].setVisibility(View.GONE);
        }
        // With no head list the seat layout stays hidden, since convert hid it.
        if (item.getUserHeadPicList() == null) {
            return;
        }
        playersLayout2.setVisibility(View.VISIBLE);
        //显示头像
        for (int i = 0; i < item.getUserHeadPicList().size(); i++) {
            // Avatar i goes into seat i, so the list must not be longer than the layout's seat
            // count; child 0 of a seat is the avatar and child 1 is the ready mark.
            String headpic = item.getUserHeadPicList().get(i);
            view[i].setVisibility(View.VISIBLE);
            //头像
            ImageView logoImageView = (ImageView) view[i].getChildAt(0);
            Glide.with(mContext).load(ImageManager.getFullPath(ImageManager.getFullPath(headpic)))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.head_default_circle))
                    .into(logoImageView);
            //准备图标
            View preparedImageview = view[i].getChildAt(1);
            preparedImageview.setVisibility(View.GONE);
            // Ready marks show only before the game starts, for seats whose useridList entry at
            // the same index is in readySet.
            if (!item.isGameStart()) {
                //准备图标展示处理
                if (item.readySet != null) {
                    if (item.readySet.contains(item.useridList.get(i))) {
                        preparedImageview.setVisibility(View.VISIBLE);
                    } else {
                        preparedImageview.setVisibility(View.GONE);
                    }
                }
            }
        }

    }
}
