/*
 * Shows a two-level task list. Each game row (Level0Item) holds its missions (Level1Item) as sub
 * items, and clicking a game row expands or collapses them through the base adapter's expand and
 * collapse calls. Game rows show an icon, progress text, a red dot and an arrow that reflects the
 * expanded state. Mission rows show progress, the reward and a button whose text, background and
 * enabled state depend on the mission status. The button's clicks go to the adapter's child-click
 * listener, which the screen supplies.
 */
package com.dravitro.module.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.TaskResponse;

import java.util.List;
import java.util.Locale;

/**
 * 任务列表adapter，一级条目点击时自行展开/折叠
 */

public class TaskAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    //普通样式
    public static final int STATUS_BUTTON_SIGN = 1;
    /**
     * Several status constants share a value (SIGN and RECEIVE are both 1, SIGN_OK and RECEIVE_OK
     * are both 3), so either name matches the same server status.
     */
    public static final int STATUS_BUTTON_RECEIVE = 1;
    public static final int STATUS_BUTTON_GOTO = 2;

    //完成样式
    public static final int STATUS_BUTTON_SIGN_OK = 3;
    /**
     * Only the values 1, 2 and 3 are handled when binding; any other status sets nothing on the
     * button.
     */
    public static final int STATUS_BUTTON_RECEIVE_OK = 3;

    /**
     * 定义三种类型的layout
     */
    public static final int TYPE_SIGNIN = 0;
    /**
     * Only the LEVEL0 and LEVEL1 types get a layout in the constructor.
     */
    public static final int TYPE_LEVEL0 = 1;
    public static final int TYPE_LEVEL1 = 2;

    /**
     * When true, expanding one game row first collapses every other expanded row.
     */
    private boolean isOnlyExpandOne = true;

    /**
     * Starts with no data; the caller supplies a list of Level0Item entries whose missions are
     * their sub items.
     */
    public TaskAdapter() {
        super(null);

        addItemType(TYPE_LEVEL0, R.layout.item_task_level0);
        addItemType(TYPE_LEVEL1, R.layout.item_task_level1);

    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {

            case TYPE_LEVEL0:
                final Level0Item lv0 = (Level0Item) item;
                Glide.with(mContext).load(ImageManager.getFullPath(lv0.info.icon))
                        .apply(new RequestOptions().placeholder(R.drawable.head_default_circle).transform(new RoundedCorners(10)))
                        .into((ImageView) holder.getView(R.id.iv_game_logo));
                holder.setText(R.id.tv_game_name, lv0.info.gamename);
                holder.setText(R.id.tv_progress, String.format(Locale.CHINA, "完成度：%s/%s", lv0.info.progressnum, lv0.info.progresscount));
                holder.setVisible(R.id.iv_red_dot, lv0.info.reddot);
                holder.setImageResource(R.id.iv_arrow, lv0.isExpanded() ? R.drawable.arrow_bottom_task : R.drawable.arrow_right_task);
                //自定义展开折叠的监听
                holder.itemView.setOnClickListener(view -> {
                    // The position is read at click time, since rows may have moved since binding.
                    int pos = holder.getAdapterPosition();
                    // The expanded state is read from the item itself, not from the view, so it is
                    // correct even after the row has been recycled.
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {

                        // Collapsing other groups removes their mission rows and shifts positions,
                        // so the clicked row's index is looked up again afterwards. Example: game
                        // A at 0 has three missions open at 1 to 3 and game B is at 4; clicking B
                        // collapses A, which moves B to 1, so indexOf returns 1 and the header
                        // count is added.
                        if (isOnlyExpandOne) {
                            //折叠别的
                            IExpandable expandable = (IExpandable) getData().get(pos);

                            //遍历子条目
                            for (int i = getHeaderLayoutCount(); i < getData().size(); i++) {
                                // Each data item is cast to IExpandable; mission rows always
                                // report not expanded, so only game rows are ever collapsed here.
                                IExpandable subExpandable = (IExpandable) getData().get(i);

                                //折叠已经展开的条目
                                if (subExpandable.isExpanded()) {
                                    collapse(i);
                                }

                            }

                            //现在列表中的index
                            int index = getData().indexOf(expandable);
                            // indexOf works on the data list, so the header count is added to turn
                            // it into an adapter position for expand.
                            index = index + getHeaderLayoutCount();
                            expand(index);
                        } else {
                            expand(pos);
                        }

                    }
                });

                break;

            case TYPE_LEVEL1:
                Level1Item lv1 = (Level1Item) item;
                TaskResponse.GameMission info = lv1.info;
                // Formats the mission name with its current and needed counts, for example "Daily
                // win(1/3)".
                holder.setText(R.id.tv_title, String.format(Locale.CHINA, "%s(%d/%d)", info.missionname, info.num, info.neednum));
                // Integer percentage that truncates: num 1 and neednum 3 give 33, and a neednum of
                // 0 throws ArithmeticException.
                holder.setProgress(R.id.pb_task, info.num * 100 / info.neednum);
                holder.setText(R.id.tv_prize, "x" + info.coins);
                // Registers the button with the base adapter so its taps reach the child-click
                // listener rather than the row's listener.
                holder.addOnClickListener(R.id.btn_receive);
                switch (info.status) {

                    case STATUS_BUTTON_RECEIVE:
                        holder.setText(R.id.btn_receive, "领取");
                        holder.setEnabled(R.id.btn_receive, true);
                        holder.setBackgroundRes(R.id.btn_receive, R.drawable.bg_btn_orange_30);
                        break;
                    case STATUS_BUTTON_GOTO:
                        holder.setText(R.id.btn_receive, "去完成");
                        holder.setEnabled(R.id.btn_receive, true);
                        holder.setBackgroundRes(R.id.btn_receive, R.drawable.bg_btn_purple_40);
                        break;
                    case STATUS_BUTTON_RECEIVE_OK:
                        holder.setText(R.id.btn_receive, "已领取");
                        holder.setBackgroundRes(R.id.btn_receive, R.drawable.bg_btn_gray_30);
                        holder.setEnabled(R.id.btn_receive, false);
                        break;
                }


                break;

            default:
                break;
        }
    }

    /**
     * A game row; it is level 0 and its expandable sub items are the Level1Item missions.
     */
    public static class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
        public TaskResponse.GameMissionInfo info;

        public Level0Item() {
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return TYPE_LEVEL0;
        }


    }

    /**
     * 第二级默认是非展开的
     */
    public static class Level1Item implements IExpandable<Level1Item>, MultiItemEntity {
        /**
         * A leaf mission row: it always reports not expanded, ignores setExpanded and has no sub
         * items, so expand and collapse never act on it.
         */
        public TaskResponse.GameMission info;


        @Override
        public int getLevel() {
            return 1;
        }

        @Override
        public int getItemType() {
            return TYPE_LEVEL1;
        }

        @Override
        public boolean isExpanded() {
            return false;
        }

        @Override
        public void setExpanded(boolean b) {

        }

        @Override
        public List<Level1Item> getSubItems() {
            return null;
        }
    }

    /**
     * A level 0 sign-in item of type TYPE_SIGNIN; binding falls through to the default branch and
     * sets nothing.
     */
    public static class SigninItem extends AbstractExpandableItem implements MultiItemEntity {

        public TaskResponse.CheckinSignInfo info;

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return TYPE_SIGNIN;
        }


    }
}
