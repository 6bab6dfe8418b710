/*
 * Shows the task centre: a sign-in summary row and an expandable list of per-game missions. Every
 * resume re-queries the mission list. The result fills the sign-in row and rebuilds the adapter,
 * with one group per game and one child per mission. The index of the expanded group is saved on
 * pause and expanded again after each reload. The sign-in button opens the sign-in popup, and
 * mission buttons either open a game or claim a reward through the presenter.
 */
package com.dravitro.module.home.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
import com.dravitro.fl.response.TaskResponse;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.adapter.TaskAdapter;
import com.dravitro.module.home.iView.ITaskView;
import com.dravitro.module.home.presenter.TaskPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/task/task")
public class TaskActivity extends BaseActivity implements ITaskView {

    RelativeLayout rootView;
    TextView mProgressView;
    RecyclerView mDataListView;
    ImageView mCoinImageView;
    TextView mSigninCoinView;
    ClickButtonView mSigninBtn;
    ImageView mBackImageView;
    ViewGroup mSignInLayout;
    private TaskAdapter mCommonAdapter;
    /**
     * Adapter position of the group to expand after the next reload; it starts at 0, so the first
     * group is expanded on the first load.
     */
    private int expandItem;
    private TaskPresenter mTaskPresenter;

    @Override
    protected void setStatusBar() {
        // Uses a fully transparent status bar and pushes the view_need_offset view down, so
        // content does not sit under it.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_new);
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying in onResume rather than onCreate also refreshes the list after returning from a
        // game, the sign-in popup or the award screen.
        queryMissionList();
    }

    private void initUI() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonAdapter = new TaskAdapter();
        mCommonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child button shares the btn_receive id with the top sign-in button, so the
                // id is checked here and the row type is checked next.
                if (view.getId() == R.id.btn_receive) {
                    MultiItemEntity entity = ((List<MultiItemEntity>) adapter.getData()).get(position);
                    if (entity instanceof TaskAdapter.Level1Item) {
                        TaskAdapter.Level1Item item = (TaskAdapter.Level1Item) entity;
                        // Status 2 opens the game for that mission's game type; status 1 asks the
                        // presenter to claim the reward; other statuses do nothing.
                        if (item.info.status == 2) {
                            //status为2则跳转到游戏
                            ARouter.getInstance().build(Uri.parse("/game/entertainmentGame")).
                                    withString("game_type", item.info.gametype).navigation();
                        } else if (item.info.status == 1) {
                            //status为1则请求领取
                            mTaskPresenter.getReward(item.info);
                        }
                    }
                }

            }
        });
        mDataListView.setLayoutManager(new LinearLayoutManager(this));
        mDataListView.setAdapter(mCommonAdapter);

        // Hidden until the first query result arrives, so default layout values are not shown.
        mSignInLayout.setVisibility(View.GONE);
    }

    /**
     * Bound by TaskActivity_ViewBinding to the sign-in button; it is package-private so that
     * binding class can call it.
     */
    void onClick(View view) {
        if (view.getId() == R.id.btn_receive) {
            ARouter.getInstance().build("/task/signin").navigation();
        }
    }

    private void initData() {
        mTaskPresenter = new TaskPresenter(this);
    }

    private void queryMissionList() {
        LoadingDialog.showDialog(this);
        mTaskPresenter.queryMissionList();
    }

    @Override
    public void onQueryMissionList(int errCode, TaskResponse.Data data) {
        LoadingDialog.dismissDialog();
        mSignInLayout.setVisibility(View.VISIBLE);
        TaskResponse.CheckinSignInfo checkinSignInfo = data.checkinSignInfo;
        // A gold value of -1 means the reward is a gift pack, not a coin count. Otherwise, for
        // example, gold 20 displays "x20".
        if (checkinSignInfo.gold == -1) {
            mSigninCoinView.setText("乐豆大礼包");
            mCoinImageView.setImageResource(R.drawable.icon_task_gift);
        } else {
            mSigninCoinView.setText(String.format("x%s", checkinSignInfo.gold));
            mCoinImageView.setImageResource(R.drawable.icon_coin_43);
        }
        // Only status 3 (already signed, showing tomorrow's reward) and status 1 (can sign today)
        // change the button; any other value leaves its previous state.
        switch (checkinSignInfo.status) {
            case 3: {
                mProgressView.setText("明天奖励：");
                mSigninBtn.setEnabled(false);
                mSigninBtn.setBackgroundResource(R.drawable.bg_btn_gray_30);
                mSigninBtn.setText("已签到");
            }
            break;
            case 1: {
                mProgressView.setText("今天奖励：");
                mSigninBtn.setEnabled(true);
                mSigninBtn.setBackgroundResource(R.drawable.bg_btn_orange_30);
                mSigninBtn.setText("签到");
            }
            break;
        }

        mCommonAdapter.getData().size();
        List<TaskResponse.GameMissionInfo> gameMissionInfo = data.gameMissionInfo;
        // An empty or null game list leaves the previously shown groups in place instead of
        // clearing them.
        if (gameMissionInfo != null && gameMissionInfo.size() > 0) {
            List<TaskAdapter.Level0Item> subItems = new ArrayList<>();
            for (int i = 0; i < gameMissionInfo.size(); i++) {
                TaskAdapter.Level0Item item = new TaskAdapter.Level0Item();
                TaskResponse.GameMissionInfo info = gameMissionInfo.get(i);
                item.info = info;
                // Builds one level-0 group per game with one level-1 child per mission, which is
                // the shape the expandable adapter needs.
                for (int j = 0; j < info.missionlist.size(); j++) {
                    TaskAdapter.Level1Item level2Item = new TaskAdapter.Level1Item();
                    level2Item.info = info.missionlist.get(j);
                    item.addSubItem(level2Item);
                }
                subItems.add(item);
            }
            // replaceData collapses the view to the new groups, so the saved expand position is
            // reapplied straight after.
            mCommonAdapter.replaceData(subItems);
            mCommonAdapter.expand(expandItem);
        }
    }

    @Override
    public void onErrorQueryMissionList() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captured here because onResume reloads the data and would otherwise lose which group the
        // user had open.
        expandItem = getExpandItem();
    }

    @Override
    public void onGetReward(int errCode, int gold) {
        LoadingDialog.dismissDialog();
        if (errCode == 0) {
            ARouter.getInstance().build("/task/signAward")
                    .withBoolean("showAnim", true)
                    .withInt("gold", gold)
                    .withInt("titleRes", R.drawable.title_lingqu_succ).navigation();
            // Re-queries so the claimed mission shows its new status.
            queryMissionList();
        }
    }

    private int getExpandItem() {
        int expandItemPos = 0;
        for (int i = 0; i < mCommonAdapter.getData().size(); i++) {
            // View type 1 is treated as a level-0 group row. Example: if the group at position 0
            // is collapsed and the group at position 3 is expanded, the result is 3. If no group
            // is expanded, the result is 0.
            if (mCommonAdapter.getItemViewType(i) == 1) {
                TaskAdapter.Level0Item level0Item = (TaskAdapter.Level0Item) mCommonAdapter.getItem(i);
                if (level0Item != null && level0Item.isExpanded()) {
                    return i;
                }
            }
        }
        return expandItemPos;
    }

    /**
     * 沉浸式全面屏
     */
    @Override
    public boolean isFitsSystemWindows() {
        // Returning false lets the layout draw behind the system bars, which setStatusBar's offset
        // view relies on.
        return false;
    }
}
