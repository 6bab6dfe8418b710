/*
 * Renders each ClubSeatDetail as a table card three sevenths of the screen wide. The card uses a
 * 2-, 3- or 4-seat table drawable chosen by maxMember and item.color, fills one seat slot per
 * player avatar with an optional ready mark, and shows a status label. convert hides every seat
 * layout, then handleTablePlayer shows the one matching the table size, and handleGameStatus sets
 * the label from the same item. Tapping the table image posts a "join_teahouse_game" NotifyEvent
 * on the default EventBus with the room id and game type. That post happens only when
 * TeaHouseBusiness already holds table info.
 */
package com.dravitro.module.club.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.club.business.TeaHouseBusiness;
import com.dravitro.module.club.model.ClubSeatDetail;
import com.dravitro.module.club.model.TableInfo;
import com.dravitro.module.message.event.NotifyEvent;
import com.luck.picture.lib.tools.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class THTableAdapter extends BaseQuickAdapter<ClubSeatDetail, BaseViewHolder> {


    public THTableAdapter() {
        super(R.layout.item_teahouse_table_4);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 3240 / 7 =
        // 462 px per card.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int width = screenWidth * 3 / 7;
        ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
        layoutParams.width = width;
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClubSeatDetail item) {
        ImageView ivTableType = helper.getView(R.id.table_type);
        // The listener is set again on every bind and captures the current item, so a recycled
        // view joins the room it now shows.
        ivTableType.setOnClickListener(view ->
        {
            // With no table info loaded the tap is ignored and nothing is posted.
            if (TeaHouseBusiness.getInstance().getThTableInfo() == null) {
                return;
            }
            TableInfo tableInfo = new TableInfo();
            tableInfo.setRoomid(item.getRoomid());
            tableInfo.setGameType(item.getGameType());
            NotifyEvent<TableInfo, Object> notifyEvent = new NotifyEvent<>("join_teahouse_game", tableInfo);
            EventBus.getDefault().post(notifyEvent);
        });
        // A recycled holder may still show another table size's seat layout, so all three are
        // hidden before handleTablePlayer makes exactly one visible again.
        helper.setVisible(R.id.players_layout_2, false);
        helper.setVisible(R.id.players_layout_3, false);
        helper.setVisible(R.id.players_layout_4, false);
        helper.setVisible(R.id.root_view, true);
        int maxMember = item.getMaxMember();
        helper.setVisible(R.id.root_view, true);
        handleTablePlayer(helper, maxMember, item);
        handleGameStatus(item, helper);
    }

    /**
     * 处理牌桌状态显示
     */
    private void handleGameStatus(ClubSeatDetail item, BaseViewHolder helper) {
        // A null head list counts as zero players, which falls to the create-room branch below.
        int headCount = item.getUserHeadPicList() == null ? 0 : item.getUserHeadPicList().size();
        TextView gamingNum = helper.getView(R.id.gaming_num);
        // The layout's original text colors are cached in a tag on first bind, so the full-table
        // branch can restore them after a reused view was turned yellow.
        if (gamingNum.getTag(R.id.gaming_num) == null) {
            gamingNum.setTag(R.id.gaming_num, gamingNum.getTextColors());
        }
        // Example with maxMember 4: four heads shows the play count as gameNums/totalGameNums in
        // the original color, two heads shows the enter-room text, zero shows the create-room
        // text, both in yellow.
        if (headCount == item.getMaxMember()) {
            gamingNum.setTextColor((ColorStateList) gamingNum.getTag(R.id.gaming_num));
            helper.setText(R.id.gaming_num, "正在玩(" + item.getGameNums() + "/" + item.getTotalGameNums() + ")");
        } else if (headCount > 0) {
            helper.setTextColor(R.id.gaming_num, Color.parseColor("#FFFC16"));
            helper.setText(R.id.gaming_num, "进入房间");
        } else {
            helper.setTextColor(R.id.gaming_num, Color.parseColor("#FFFC16"));
            helper.setText(R.id.gaming_num, "创建房间");
        }
    }

    /**
     * 处理参与牌局数据
     */
    private void handleTablePlayer(BaseViewHolder helper, int maxMember, ClubSeatDetail item) {
        // The drawable is looked up by name from seat count and color, so maxMember 3 with color c
        // resolves "th_table_3_c"; any maxMember other than 2 or 3 uses the 4-seat drawable and
        // layout.
        String color = item.color;
        ViewGroup layoutPlayers;
        if (3 == maxMember) {
            helper.setImageResource(R.id.table_type, mContext.getResources().getIdentifier("th_table_3_" + color, "drawable", mContext.getPackageName()));
            layoutPlayers = helper.getView(R.id.players_layout_3);
        } else {
            if (2 == maxMember) {
                helper.setImageResource(R.id.table_type, mContext.getResources().getIdentifier("th_table_2_" + color, "drawable", mContext.getPackageName()));
                layoutPlayers = helper.getView(R.id.players_layout_2);
            } else {
                helper.setImageResource(R.id.table_type, mContext.getResources().getIdentifier("th_table_4_" + color, "drawable", mContext.getPackageName()));
                layoutPlayers = helper.getView(R.id.players_layout_4);
            }
        }
        // Each child of the players layout is one seat slot; all are hidden so seats from a
        // previous bind do not linger.
        ViewGroup[] viewGroups = new ViewGroup[layoutPlayers.getChildCount()];
        for (int i = 0; i < layoutPlayers.getChildCount(); i++) {
            viewGroups[i] = (ViewGroup) layoutPlayers.getChildAt(i);
            viewGroups[i].setVisibility(View.GONE);
        }
        // With no head list the players layout stays hidden, as convert left it.
        if (item.getUserHeadPicList() == null) {
            return;
        }

        layoutPlayers.setVisibility(View.VISIBLE);
        // The i-th avatar fills the i-th seat slot, and useridList at the same index is taken as
        // that player's id.
        for (int i = 0; i < item.getUserHeadPicList().size(); i++) {
            String player = item.getUserHeadPicList().get(i);
            viewGroups[i].setVisibility(View.VISIBLE);

            // In a seat slot, child 0 holds the avatar and child 1 the ready mark.
            ImageView imageView = (ImageView) viewGroups[i].getChildAt(0);
            Glide.with(mContext).load(ImageManager.getFullPath(ImageManager.getFullPath(player)))
                    .apply(new RequestOptions().placeholder(R.drawable.head_default_circle)).into(imageView);

            ImageView reviewImg = (ImageView) viewGroups[i].getChildAt(1);
            // The ready mark starts hidden and is shown only before the game starts, when readySet
            // contains this seat's user id.
            reviewImg.setVisibility(View.GONE);
            if (!item.isGameStart() && item.readySet != null) {
                if (item.readySet.contains(item.useridList.get(i))) {
                    reviewImg.setVisibility(View.VISIBLE);
                } else {
                    reviewImg.setVisibility(View.GONE);
                }
            }

        }

    }


}
