/*
 * Fragment listing the user's clubs. On each resume it requests the list over the Netty client and
 * merges the server's four club lists into one adapter list, with clubs still being applied for
 * first. It then switches between the list and an empty layout. A header row showing the
 * pending-application count is attached on the first refresh; its count comes first from
 * MainActivity and then from EventBus NotifyEvents, which can also trigger a new query. Tapping a
 * club opens its group chat, the room button opens one of two room screens, and the more icon
 * shows a dimming popup for joining or creating a club.
 */
package com.dravitro.fl.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.fl.R;
import com.dravitro.fl.activity.ClubApplyManageActivity;
import com.dravitro.fl.activity.ClubCreateActivity;
import com.dravitro.fl.activity.ClubRoomListActivity;
import com.dravitro.fl.activity.ClubSearchActivity;
import com.dravitro.fl.activity.MainActivity;
import com.dravitro.fl.adapter.ClubAdapter;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.ClubListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.module.club.activity.TeaHouseActivity;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.ui.ChatActivity;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubFragment extends Fragment {
    /**
     * Kept across view recreation so the layout is inflated and wired only once; later
     * onCreateView calls reuse it.
     */
    private View mRootView;
    private RecyclerView mClubListView;
    private TextView mApplyCntTextView;
    private ClubAdapter mClubListAdapter;
    private LinearLayout mHeadParent;
    private View mHeaderView;
    private Button mJoinBtn;
    private Button mCreateBtn;
    private RelativeLayout mEmptyLayout;
    private ImageView mMoreImageView;
    private PopupWindow mPopupWindow;
    private Gson mGson = new Gson();
    /**
     * A single list instance, cleared and refilled on each successful query, and handed both to
     * ClubManager and to the adapter.
     */
    private List<ClubInfo> mClubList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_club, container, false);
            initUI();
        } else {
            // The cached root may still be attached to the previous container, and returning a
            // view that already has a parent would make the framework throw, so it is detached
            // first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Runs on every view creation, so the header count is refreshed even when the root view is
        // reused.
        initData();
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so that pairing must be kept.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    private void initData() {
        getClubUnReadNums(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume, so returning from the create or search screens shows the
        // updated list.
        queryClubList();
    }

    private void initUI() {
        // The header is wrapped in mHeadParent and only the wrapper goes to the adapter, so hiding
        // mHeaderView collapses the row while the wrapper stays attached.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_clublist_header,null);
        mHeadParent = new LinearLayout(getActivity());
        mHeadParent.addView(mHeaderView);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubApplyManageActivity.startActivity(getActivity(),true);
            }
        });
        mApplyCntTextView = (TextView) mHeaderView.findViewById(R.id.tv_applyCnt);
        mEmptyLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_empty);
        mJoinBtn = (Button) mRootView.findViewById(R.id.btn_join_team);
        mJoinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubSearchActivity.startActivity(getActivity());
            }
        });
        mCreateBtn = (Button) mRootView.findViewById(R.id.btn_create_team);
        mCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubCreateActivity.startActivity(getActivity());
            }
        });

        mClubListView = (RecyclerView) mRootView.findViewById(R.id.lv_club);

        mClubListView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Divider inset by 8dp on the left and right so it does not span the full row width.
        InsetDrawable insetDrawable = new InsetDrawable(getResources().getDrawable(R.drawable.divider_clublist),
                DipPixelUtil.dip2px(getContext(),8),0,DipPixelUtil.dip2px(getContext(),8),0);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        divider.setDrawable(insetDrawable);
        mClubListView.addItemDecoration(divider);

        mClubListAdapter = new ClubAdapter(R.layout.item_clublist);
        mClubListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClubInfo info = (ClubInfo) adapter.getData().get(position);
            // Entries still being applied for have no chat yet, so taps on them are ignored.
            if (info == null || info.isApplying) {
                return;
            }
            // The chosen club and whether it has rooms (roomCount above zero) are stored in the
            // ClubManager singleton before the chat opens.
            ClubManager.getInstance().setClubInfo(info);
            ClubManager.getInstance().setShowInClubRoomListPage(info.roomCount > 0);

            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // Opened as a group conversation identified by the club id.
            intent.putExtra("conversationType", TIMConversationType.Group.ordinal());
            intent.putExtra("identify", info.clubid);
            startActivity(intent);
        });

        mClubListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_room_list) {
                ClubInfo info = (ClubInfo) adapter.getData().get(position);
                if (info == null || info.isApplying) {
                    return;
                }
                ClubManager.getInstance().setClubInfo(info);
                ClubManager.getInstance().setShowInClubRoomListPage(info.roomCount > 0);
                // The preference defaults to true when unset, so TeaHouseActivity is the default
                // room screen.
                if (PreferencesUtil.getBoolean("room_type_teahouse",true)) {
                    startActivity(new Intent(getActivity(), TeaHouseActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), ClubRoomListActivity.class));
                }
            }
        });
        mClubListView.setAdapter(mClubListAdapter);

        mMoreImageView = (ImageView) mRootView.findViewById(R.id.img_more);
        mMoreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    private void queryClubList() {
        HashMap<String, String> params = new HashMap<>();
        // No parameters are sent; the request is tagged with the host activity's simple class
        // name.
        NettyClient.getInstance().sendMessage(new Request("querymyclublist",
            params, new ResponseListener() {
            @Override
            public void onSuccess(String msg) {
                ClubListResponse response = mGson.fromJson(msg, ClubListResponse.class);
                // Only code 1 counts as success; any other code is treated like an empty result.
                if (response.code == 1) {

                    // The reward dialog flag is set only when firstJoinClub equals "2"; the
                    // constant-first equals also copes with a null field.
                    ClubManager.getInstance().setShowRewardDialog("2".equals(response.firstJoinClub));
                    ClubManager.getInstance().setRewardCoins(response.coins);

                    // Order is applied-for, created (postType "1"), fuZhuXi ("2"), then joined
                    // ("20"). For example, 1 pending, 2 created, 0 fuZhuXi and 3 joined give six
                    // rows: position 0 pending, 1 to 2 created, 3 to 5 joined.
                    mClubList.clear();

                    for (ClubInfo clubInfo: response.applyClublist) {
                        clubInfo.isApplying = true;
                        mClubList.add(clubInfo);
                    }
                    for (ClubInfo clubInfo: response.createClublist) {
                        clubInfo.postType = "1";
                        mClubList.add(clubInfo);
                    }
                    for (ClubInfo clubInfo: response.fuZhuXiClubList) {
                        clubInfo.postType = "2";
                        mClubList.add(clubInfo);
                    }
                    for (ClubInfo clubInfo: response.joinClublist) {
                        clubInfo.postType = "20";
                        mClubList.add(clubInfo);
                    }

                    ClubManager.getInstance().setClubList(mClubList);

                    if (mClubList.size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mClubListView.setVisibility(View.GONE);
                    }else {
                        mClubListView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    // The same list instance is passed in, and notifyDataSetChanged redraws the
                    // rows.
                    mClubListAdapter.setNewData(mClubList);
                    mClubListAdapter.notifyDataSetChanged();

                    // The more icon is only ever shown here; an empty success leaves its
                    // visibility as it was.
                    if (mClubList.size() > 0) {
                        mMoreImageView.setVisibility(View.VISIBLE);
                    }
                }else{
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mClubListView.setVisibility(View.GONE);
                    mMoreImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int msg) {
            }
        }, getActivity().getClass().getSimpleName()));

    }

    /**
     * Delivered on the main thread because it touches views; initData also calls it directly with
     * null to use MainActivity's current count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClubUnReadNums(NotifyEvent event) {
        if (event == null) {
            int clubApplyNum = MainActivity.getClubApplyNum();
            refreshHeadView(clubApplyNum);
        } else {
            if ("club_apply_unread_num".equals(event.tag)) {
                // For this tag the event payload is cast to Integer.
                int clubApplyNum = (Integer) event.event;
                refreshHeadView(clubApplyNum);
            }else if("club_list_query".equals(event.tag)) {
                // Lets other screens ask for a re-query without this fragment being resumed.
                queryClubList();
            }
        }
    }

    /**
     * Called from the event handler and initData; a count of 0 hides the header, while 3 shows it
     * with the text "3".
     */
    public void refreshHeadView(int clubApplyNum) {
        // The header is added lazily and only once, because repeated refreshes would otherwise
        // stack duplicate headers.
        if (mClubListAdapter.getHeaderLayoutCount() == 0) {
            mClubListAdapter.addHeaderView(mHeadParent);
        }
        mHeaderView.setVisibility(clubApplyNum > 0 ? View.VISIBLE : View.GONE);
        mApplyCntTextView.setText(String.valueOf(clubApplyNum));
        mApplyCntTextView.setVisibility(View.VISIBLE);
    }

    private void showPopupWindow() {
        // Built lazily on first use and then reused, so the listeners and dismiss handler are set
        // up only once.
        if (mPopupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            View vPopupWindow = inflater.inflate(R.layout.layout_create_join, null);

            vPopupWindow.findViewById(R.id.tv_join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubSearchActivity.startActivity(getActivity());
                    mPopupWindow.dismiss();
                }
            });

            vPopupWindow.findViewById(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubCreateActivity.startActivity(getActivity());
                    mPopupWindow.dismiss();
                }
            });

            mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setContentView(vPopupWindow);
            // A background plus outside-touchable and focusable lets taps outside the popup and
            // the back key dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setClippingEnabled(true);
            mPopupWindow.setFocusable(true);

            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            layoutParams.alpha = 0.4f;
            getActivity().getWindow().setAttributes(layoutParams);
            // Restores full window alpha when the popup closes, undoing the 0.4 dim.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                    layoutParams.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(layoutParams);
                }
            });
        }

        // The dim is applied on every show, because the creation branch above runs only the first
        // time.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getActivity().getWindow().setAttributes(layoutParams);

        // Anchored directly below the more icon.
        mPopupWindow.showAsDropDown(mMoreImageView);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone, so events stop here; the next onCreateView registers again.
        EventBus.getDefault().unregister(this);
    }
}
