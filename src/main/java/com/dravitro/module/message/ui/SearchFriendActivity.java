/*
 * Searches friends and clubs as the user types and shows the matches in one mixed list. Each
 * non-empty text change is passed to the presenter, which replies through one of four callbacks:
 * both lists, only users, only clubs, or no result. The display callbacks flatten the results into
 * SearchFriendInfo rows tagged with a type code and pass the keyword to the adapter. onItemClick
 * reads the same codes back to open a one-to-one chat for a user row or a group chat for a club
 * row.
 */
package com.dravitro.module.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.module.message.adapter.SearchFriendAdapter;
import com.dravitro.module.message.iview.ISearchFriendView;
import com.dravitro.module.message.model.SearchFriendInfo;
import com.dravitro.module.message.presenter.SearchFriendPresenter;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/friends/searchFriend")
public class SearchFriendActivity extends BaseMvpActivity implements ISearchFriendView,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv_search_friend)
    RecyclerView recyclerView;
    @BindView(R.id.view_empty_search)
    View emptyView;
    private SearchFriendAdapter adapter;

    private SearchFriendPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        adapter = new SearchFriendAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter = new SearchFriendPresenter(this);
    }

    @OnTextChanged(R.id.et_search)
    void search(CharSequence s) {
        // Clearing the field sends no request, so the rows from the last search stay on screen.
        if (TextUtils.isEmpty(s)) return;
        presenter.searchFriendAndClub(s.toString());
    }

    @OnClick(R.id.tv_delete)
    void onClickDelete() {
        onBackPressed();
    }

    @Override
    public void showFriendAndClubList(List<UserInfo> userList, List<ClubInfo>
            clubList,
                                      String keyword) {
        // Each result callback swaps the empty placeholder for the list, undoing
        // onEmptySearchResult.
        emptyView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // The keyword goes to the adapter together with the rows, and it is set before setNewData
        // redraws them.
        adapter.setKeyWord(keyword);
        // Rows use type codes: 1 is the user header carrying the user count, 2 is a user, 4 is the
        // club header carrying the club count, and 5 is a club. Two users and one club give five
        // rows: 1(2), 2, 2, 4(1), 5.
        List<SearchFriendInfo> searchFriendInfoList = new ArrayList<>();
        searchFriendInfoList.add(new SearchFriendInfo(1,
                userList.size()));
        for (int i = 0, len = userList.size(); i < len; i++) {
            searchFriendInfoList.add(new SearchFriendInfo(2,
                    userList.get(i)));
        }
        //俱乐部
        searchFriendInfoList.add(new SearchFriendInfo(4,
                clubList.size()));
        for (int i = 0, len = clubList.size(); i < len; i++) {
            searchFriendInfoList.add(new SearchFriendInfo(5,
                    clubList.get(i)));
        }
        adapter.setNewData(searchFriendInfoList);
    }

    /**
     * Same layout as above with the club section left out; the header row is added even when the
     * user count is zero.
     */
    @Override
    public void showOnlyFriendList(List<UserInfo> userList, String keyword) {
        emptyView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setKeyWord(keyword);
        List<SearchFriendInfo> searchFriendInfoList = new ArrayList<>();
        searchFriendInfoList.add(new SearchFriendInfo(1,
                userList.size()));
        for (int i = 0; i < userList.size(); i++) {
            searchFriendInfoList.add(new SearchFriendInfo(2,
                    userList.get(i)));
        }
        adapter.setNewData(searchFriendInfoList);
    }

    /**
     * Club-only variant: a type 4 header with the count, then one type 5 row per club.
     */
    @Override
    public void showOnlyClubList(List<ClubInfo> clubList, String keyword) {
        emptyView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setKeyWord(keyword);
        List<SearchFriendInfo> searchFriendInfoList = new ArrayList<>();
        searchFriendInfoList.add(new SearchFriendInfo(4,
                clubList.size()));
        for (int i = 0; i < clubList.size(); i++) {
            searchFriendInfoList.add(new SearchFriendInfo(5, clubList.get(i)));
        }
        adapter.setNewData(searchFriendInfoList);
    }

    @Override
    public void onEmptySearchResult() {
        // Only visibility changes here; the old rows are replaced by the next result.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 跳转
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchFriendInfo info = (SearchFriendInfo) adapter.getData().get(position);
        // Header rows of type 1 and 4 fall to default and do nothing.
        switch (info.getItemType()) {
            case 2:
                //跳转聊天页
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("identify", info.userInfo.userid);
                intent.putExtra("conversationType", TIMConversationType.C2C.ordinal());
                startActivity(intent);
                break;
            case 5:
                //跳转聊天页
                intent = new Intent(this, ChatActivity.class);
                // A club row opens a group conversation keyed by the club id, while a user row
                // opens a C2C conversation keyed by the user id; in both cases the conversation
                // type is passed as the enum ordinal.
                intent.putExtra("conversationType", TIMConversationType.Group.ordinal());
                intent.putExtra("identify", info.clubInfo.clubid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
