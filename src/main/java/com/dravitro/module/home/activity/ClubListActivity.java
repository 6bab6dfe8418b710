/*
 * Shows the user's clubs in a pull-to-refresh list and sends taps on a club to that club's page.
 * initData creates the presenter, which answers through showClubList, onEmptyList and
 * onRefreshClubUnReadNum. initView refers to the presenter only inside listeners, so it does not
 * need initData to have run first. Each onResume and each pull-down reloads the list. The
 * pending-application count is fetched on resume and whenever a "club_apply_query" event arrives
 * on the event bus. The bus registration made in initView is undone in onDestroy.
 */
package com.dravitro.module.home.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.adapter.ClubAdapter;
import com.dravitro.module.home.iView.IClubView;
import com.dravitro.module.home.presenter.ClubPresenter;
import com.dravitro.module.home.window.ClubPopupMenu;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.widget.DragBadgeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/club/clubList")
public class ClubListActivity extends BaseMvpActivity implements IClubView {
    /**
     * Assigned by ClubListActivity_ViewBinding, which is why it is package-private.
     */
    TitleBarView titleBarView;
    RecyclerView recyclerView;
    View emptyView;
    SmartRefreshLayout refreshLayout;
    /**
     * Badge inside the header row; it stays null until the first nonzero count creates the header.
     */
    private DragBadgeView applyCntTextView;
    private ClubAdapter mClubListAdapter;
    private ClubPresenter presenter;
    /**
     * Created on the first tap of the title bar's right button and reused afterwards.
     */
    private ClubPopupMenu mPopupMenu;
    /**
     * Header row that leads to the application page; it is added to the adapter at most once.
     */
    private View applyHeaderView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // onClubApplyMsg receives events only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this);
        titleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBarView.setRightImageResource(R.drawable.btn_top_more);
        titleBarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupMenu == null) {
                    mPopupMenu = new ClubPopupMenu(ClubListActivity.this);
                }
                mPopupMenu.show(titleBarView.getRightButton());
            }
        });

        //监听刷新动作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The presenter replies with showClubList or onEmptyList, and both of them end the
                // refresh animation.
                presenter.queryClubList();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initDivider();
        mClubListAdapter = new ClubAdapter(R.layout.item_clublist);
        mClubListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClubInfo info = (ClubInfo) adapter.getData().get(position);
            if (info == null)
                return;
            // Clubs still awaiting approval do nothing when tapped.
            if (info.isApplying) {
                return;
            }
            // For example, a club with roomCount 0 sets the flag to false before navigating.
            ClubManager.getInstance().setShowInClubRoomListPage(info.roomCount > 0);//房间数量大于0时才在房间列表页显示
            //类型为2时跳转茶馆，否则跳转俱乐部房间列表
            if (ClubManager.getInstance().getRoomListType().equals("2")) {
                // Both routes pass the club id as the clubid query parameter; for example, clubid
                // 15 gives /club/teahouse?clubid=15.
                String uri = "/club/teahouse?clubid=" + info.clubid;
                ARouter.getInstance().build(Uri.parse(uri)).navigation();
            } else {
                String uri = "/club/clubRoomList?clubid=" + info.clubid;
                ARouter.getInstance().build(Uri.parse(uri)).navigation();
            }
        });

        recyclerView.setAdapter(mClubListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first time, so the list and the
        // badge count are fetched again each time.
        presenter.queryClubList();
        Log.e("tester", "querymyclublist");
        presenter.requestClubUnReadNum();
    }

    @Override
    public void onDestroy() {
        // Dismisses a popup that is still on screen before the activity goes away.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initDivider() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_clublist));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void initData() {
        presenter = new ClubPresenter(this);
    }

    /**
     * Has no annotation here; ClubListActivity_ViewBinding routes the join and create buttons'
     * clicks to this method. Both branches navigate only by route path.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join_team:
                //加入赛馆
                String uri = "/club/clubSearch";
                ARouter.getInstance().build(Uri.parse(uri)).navigation();
                break;
            case R.id.btn_create_team:
                //创建赛馆
                uri = "/club/clubCreate";
                ARouter.getInstance().build(Uri.parse(uri)).navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void showClubList(List<ClubInfo> infoList) {
        // Undoes an earlier empty state, and the icon line below puts back the menu icon that
        // onEmptyList removed.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        mClubListAdapter.setNewData(infoList);
        mClubListAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(true);
        titleBarView.setRightImageResource(R.drawable.btn_top_more);
    }

    @Override
    public void onEmptyList() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        refreshLayout.finishRefresh(true);
        // Passes 0 instead of the menu icon id; showClubList sets the icon again once clubs exist.
        titleBarView.setRightImageResource(0);
    }

    @Override
    public void onRefreshClubUnReadNum(int num) {
        // A zero count only hides a header that already exists; it never creates one.
        if (num == 0) {
            if (applyHeaderView != null)
                applyHeaderView.setVisibility(View.GONE);
        } else {
            // A header count below 1 means no header has been added yet, so the header and its
            // badge are built once and then reused. For example, counts of 3 and then 5 inflate
            // the header once, and the second count only changes the badge text.
            if (mClubListAdapter.getHeaderLayoutCount() < 1) {
                applyHeaderView = getLayoutInflater().inflate(R.layout.layout_clublist_header, null);
                mClubListAdapter.addHeaderView(applyHeaderView);
                applyHeaderView.setOnClickListener(v -> {
                    ARouter.getInstance().build(Uri.parse("/club/clubApply?isAllClub=true")).navigation();
                });
                applyCntTextView = (DragBadgeView) applyHeaderView.findViewById(R.id.tv_applyCnt);
                applyCntTextView.setVisibility(View.VISIBLE);
                applyCntTextView.setDragEnable(false);
            }
            applyHeaderView.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text, so 3 becomes "3".
            applyCntTextView.setText("" + num);
        }
    }

    /**
     * MAIN delivers the event on the main thread, so the presenter request starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClubApplyMsg(NotifyEvent event) {
        // Events with any other tag are ignored.
        if (!"club_apply_query".equals(event.tag))
            return;
        presenter.requestClubUnReadNum();
    }
}
