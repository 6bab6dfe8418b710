/*
 * Shows the user's clubs in a pull-to-refresh list and leaves loading to ClubPresenter, which
 * reports back through showClubList or onEmptyList. The presenter is created in initData and used
 * by pull-to-refresh, onResume, visibility changes and EventBus events, so initData must run
 * before any of these. Tapping a club opens either a teahouse page or a room-list page, depending
 * on ClubManager's room-list type. When the number of pending applications is nonzero, a header
 * row shows that count and leads to the application list.
 */
package com.dravitro.module.home.fragment;

import android.net.Uri;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.base.LazyLoadFragment;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ClubRoomListActivity;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.module.club.activity.TeaHouseActivity;
import com.dravitro.module.home.activity.HomeActivity;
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

/**
 * 茶馆模块
 */
public class ClubFragment extends LazyLoadFragment implements IClubView {

    /**
     * These views are filled in by ClubFragment_ViewBinding, which is why they are package-private
     * rather than private.
     */
    ImageButton menuBtn;
    RecyclerView recyclerView;
    View emptyView;
    SmartRefreshLayout refreshLayout;
    private DragBadgeView applyCntTextView;
    private View applyHeaderView;
    private ClubAdapter mClubListAdapter;
    private ClubPresenter presenter;
    /**
     * Created on the first menu tap and reused for later taps.
     */
    private ClubPopupMenu mPopupMenu;

    /**
     * Receives taps from the menu, join and create buttons wired up in ClubFragment_ViewBinding.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_team:
                ARouter.getInstance().build(Uri.parse("/club/clubCreate")).navigation();
                break;
            case R.id.btn_join_team:
                ARouter.getInstance().build(Uri.parse("/club/clubSearch")).navigation();
                break;
            case R.id.ib_menu:
                if (mPopupMenu == null) {
                    mPopupMenu = new ClubPopupMenu(getActivity());
                }
                mPopupMenu.show(menuBtn);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed only if it is still showing, so its window is not left open after
        // the fragment is destroyed.
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        // Registering here lets onClubUnReadNums receive NotifyEvent posts on the main thread.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner stops when the presenter's callback reaches finishRefresh in
                // showClubList or onEmptyList.
                presenter.queryClubList();
            }
        });
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initDivider();

        mClubListAdapter = new ClubAdapter(R.layout.item_clublist);
        mClubListAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            //判断是茶馆还是房间列表
            ClubInfo clubInfo = (ClubInfo) adapter1.getData().get(position);
            // Null rows and clubs whose application is still pending ignore taps.
            if (clubInfo == null || clubInfo.isApplying) {
                return;
            }
            // The flag is true only when the club has rooms; for example, roomCount 3 gives true
            // and 0 gives false.
            ClubManager.getInstance().setShowInClubRoomListPage(clubInfo.roomCount > 0);
            // The value "2" selects the teahouse route and any other value selects the room list;
            // getRoomListType() must not return null, because equals is called on it.
            if (ClubManager.getInstance().getRoomListType().equals("2")) {
                ARouter.getInstance().build(Uri.parse("/club/teahouse?clubid=" + clubInfo.clubid)).navigation();
            } else {
                ARouter.getInstance().build(Uri.parse("/club/clubRoomList?clubid=" + clubInfo.clubid)).navigation();
            }
        });
        // Only the room-list button inside a row reacts here; it applies the same checks as a row
        // tap but starts the activities directly.
        mClubListAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.btn_room_list) {
                ClubInfo clubInfo = (ClubInfo) adapter.getData().get(position);
                if (clubInfo == null || clubInfo.isApplying) {
                    return;
                }
                ClubManager.getInstance().setShowInClubRoomListPage(clubInfo.roomCount > 0);
                if (ClubManager.getInstance().getRoomListType().equals("2")) {
                    TeaHouseActivity.startActivity(getActivity(), clubInfo.clubid);
                } else {
                    ClubRoomListActivity.startActivity(getActivity(), clubInfo.clubid);
                }
            }
        });
        recyclerView.setAdapter(mClubListAdapter);
    }

    /**
     * 初始化分割线
     */
    private void initDivider() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_club;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.queryClubList();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            //显示申请数
            HomeActivity activity = (HomeActivity) getActivity();
            showApplyUnReadNums(activity.getClubUnReadNum());
            //查询茶馆列表
            presenter.queryClubList();
        }
    }

    @Override
    public void initData() {
        presenter = new ClubPresenter(this);
    }

    @Override
    public void showClubList(List<ClubInfo> clubList) {
        // The list is shown again here, since onEmptyList may have hidden it earlier.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mClubListAdapter.setNewData(clubList);
        mClubListAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onEmptyList() {
        emptyView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's layout space while the empty view shows.
        recyclerView.setVisibility(View.INVISIBLE);
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onRefreshClubUnReadNum(int totalUnReadNum) {

    }

    //刷新茶馆未读数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClubUnReadNums(NotifyEvent event) {
        // The event's tag picks the action; for the unread tag, event.event must hold an Integer,
        // otherwise the cast throws.
        if ("club_apply_unread_num".equals(event.tag)) {
            showApplyUnReadNums((int) event.event);
        } else if ("club_list_query".equals(event.tag)) {
            presenter.queryClubList();
        }
    }

    private void showApplyUnReadNums(int applyUnReadNums) {
        //显示申请数
        if (applyUnReadNums == 0) {
            // A zero count only hides the header, which stays in the adapter for later reuse.
            if (applyHeaderView != null) {
                applyHeaderView.setVisibility(View.GONE);
            }
        } else {
            // The header is inflated and added only if the adapter has none yet, so repeated calls
            // reuse the same header.
            if (mClubListAdapter.getHeaderLayoutCount() < 1) {
                // Inflated with no parent, because the adapter attaches the header itself.
                applyHeaderView = getLayoutInflater().inflate(R.layout.layout_clublist_header, null);
                mClubListAdapter.addHeaderView(applyHeaderView);
                applyHeaderView.setOnClickListener(view ->
                        ARouter.getInstance().build(Uri.parse("/club/clubApply?isAllClub=true")).navigation());
                applyCntTextView = applyHeaderView.findViewById(R.id.tv_applyCnt);
                applyCntTextView.setVisibility(View.VISIBLE);
                applyCntTextView.setDragEnable(false);
            }
            applyHeaderView.setVisibility(View.VISIBLE);
            // The count is shown as text; for example, 5 becomes "5".
            applyCntTextView.setText(applyUnReadNums + "");
        }
    }
}
