/*
 * Lists the current user's friends for one club, so that a club manager can add them directly and
 * anyone else can invite them. On create, the club info is loaded first, and only after it arrives
 * does getFriendsList do anything, because that method returns early while mClubInfo is null.
 * Friend pages come over HTTP or the Netty channel depending on App.isHttpMod, and a sequence
 * counter discards replies from superseded queries. Search edits, clearing, pull-to-refresh and
 * successful adds all restart at page 0, while load-more steps the page forward and a failed
 * load-more steps it back.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.event.UpdateClubMemberEvent;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.ClubQueryFriendListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.FriendInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubAddMember")
public class ClubAddMemberActivity extends BaseActivity {

    private static final String INTENT_KEY_CLUB_ID = "clubid";
    private TitleBarView mTitleBarView;
    private ExceptionLayout mExceptionLayout;

    private ListView mFriendListView;
    private RefreshLayout mRefreshLayout;

    private List<FriendInfo> mFriendList = new ArrayList<>();
    private CommonAdapter mAdapter;
    /**
     * Page index sent as "page": reset to 0 for every fresh query, incremented before each
     * load-more, and decremented again when that load-more fails so the next attempt asks for the
     * same page.
     */
    private int mCurPageNum;
    /**
     * True once a page comes back non-empty and false after an empty page or a new search;
     * load-more without it only closes the footer.
     */
    private boolean mHasMoreData;
    /**
     * Bumped only by fresh (page 0) queries; a reply whose captured value no longer matches is
     * dropped by isStaleList.
     */
    private int mListRequestSeq;
    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;

    private ClubInfo mClubInfo;
    private ClearableEditText mSearchEditText;

    /**
     * Latest search text, reused by refresh, load-more and the re-query after an add, and used to
     * highlight names in every row.
     */
    private String keyword = "";

    /**
     * Launches this screen with the club id stored under the same key the activity reads back in
     * initData.
     */
    public static void startActivity(Activity activity, String clubId) {
        Intent intent = new Intent(activity, ClubAddMemberActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID, clubId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);

        initUI();
        initData();
    }

    private void initUI() {
        mTitleBarView = findViewById(R.id.title_bar);
        mTitleBarView.setLeftImageVisible(View.VISIBLE);
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSearchEditText = findViewById(R.id.et_search);
        mFriendListView = findViewById(R.id.lv_friend);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches only for non-empty text on Send or Enter; returning false leaves the
                // editor's default handling in place.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchText = mSearchEditText.getText().toString();
                    if (!StringUtil.isEmpty(searchText)) {
                        searchFriend(searchText);
                    }
                }
                return false;
            }
        });
        mSearchEditText.setOnClearBtnClick(new ClearableEditText.OnEditTextClearListener() {
            @Override
            public void callback() {
                // Clearing the box reloads page 0 with no keyword filter.
                searchFriend("");
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one that empties the box, starts a new page-0 query, so
                // replies to earlier keystrokes become stale.
                keyword = mSearchEditText.getText().toString();
                searchFriend(keyword);
            }
        });

        mExceptionLayout = (ExceptionLayout) findViewById(R.id.exception_view);
        mAdapter = new CommonAdapter<FriendInfo>(this, R.layout.item_club_friend) {

            @Override
            public void convert(ViewHolder viewHolder, final FriendInfo itemData, int position) {
                // Avatar is cropped to a circle, with the default round head shown while it loads.
                Glide.with(ClubAddMemberActivity.this)
                        .load(ImageManager.getFullPath(itemData.headpic))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                .placeholder(R.drawable.head_default_circle))
                        .into((ImageView) viewHolder.getView(R.id.iv_userlogo));

                // Matches of the current keyword inside the nickname are colored green by
                // highLightText.
                SpannableString spanString = highLightText(Color.parseColor("#26C864"), itemData.nickname, keyword);
                ((TextView) viewHolder.getView(R.id.tv_username)).setText(spanString);

                ((ImageView) viewHolder.getView(R.id.iv_sex)).setImageResource("2".equals(itemData.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
                // The label depends on the manager check: managers get the add wording and others
                // the invite wording, matching the command that addClubMember will send.
                ClickButtonView addButton = (ClickButtonView) viewHolder.getView(R.id.ib_invite);
                addButton.setText(ClubUtils.isManager(mClubInfo) ? "添加" : "邀请");
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addClubMember(itemData);
                    }
                });
                TextView statusTextView = (TextView) viewHolder.getView(R.id.tv_status);
                // Status "1" shows the joined label, "2" shows the button, "3" shows the pending
                // label, and any other value hides both.
                if (itemData.clubStatus.equals("1")) {
                    // 已加入
                    addButton.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText("已加入");
                } else if (itemData.clubStatus.equals("2")) {
                    addButton.setVisibility(View.VISIBLE);
                    statusTextView.setVisibility(View.GONE);
                } else if (itemData.clubStatus.equals("3")) {
                    addButton.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.VISIBLE);
                    statusTextView.setText("审核中");
                } else {
                    addButton.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.GONE);
                }

            }
        };
        mFriendListView.setAdapter(mAdapter);

        mRefreshLayout = findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Refresh restarts at page 0 with the current keyword and replaces the list when the
            // reply arrives.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新数据
                getFriendsList(true, keyword);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without more data no request is sent, but the footer must still be finished or
                // it would keep spinning.
                if (mHasMoreData) {
                    getFriendsList(false, keyword);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void initData() {
        // Re-reads the club id from the intent, so the value does not depend on whether the
        // ARouter injection ran.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        // 先查询
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo clubInfo) {
                mClubInfo = clubInfo;
                mTitleBarView.setTitle(ClubUtils.isManager(mClubInfo) ? "添加战队成员" : "邀请好友");
                // 先查询一次
                getFriendsList(true,null);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                showErrorMsg(msg);
            }
        });
    }

    private void searchFriend(String strKeyword) {
        // Clearing the flag blocks load-more until the new search's first page arrives and sets it
        // again.
        mHasMoreData = false;
        getFriendsList(true, strKeyword);
    }

    private void getFriendsList(final boolean clearOldData, String strKeyword) {
        // Before the club info has loaded, searches and refreshes are ignored.
        if (mClubInfo == null) {
            return;
        }
        // Example: a refresh sets the page to 0 and the sequence from 3 to 4; a load-more then
        // sends page 1 still tagged 4; if a search bumps the sequence to 5 first, the page-1 reply
        // is discarded.
        if (clearOldData) {
            mCurPageNum = 0;
            mListRequestSeq++;
        } else {
            mCurPageNum++;
        }
        // Captured so that each callback can compare its own query against the newest one when the
        // reply arrives.
        final int requestSeq = mListRequestSeq;

        Map map = new HashMap<>();
        map.put("clubid", mClubId);
        map.put("page", mCurPageNum);
        // The keyword is URL-encoded as UTF-8 and left out entirely when null or empty.
        if (!StringUtil.isEmpty(strKeyword)){
            try {
                map.put("keyword", URLEncoder.encode(strKeyword, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The HTTP reply is a JSON envelope that is checked with BusinessUtil and then unwrapped
        // from its "data" field; the Netty reply is passed to the parser as it is, so both paths
        // end in onQueryFriendListResponse.
        if (App.isHttpMod()) {
            HttpClient.getInstance().request("/p/queryfriendlist", map, new HttpClient.Callback() {
                @Override
                public void onSuccess(String response) {
                    if (isStaleList(requestSeq, clearOldData)) {
                        return;
                    }
                    if (!BusinessUtil.checkResponse(response)) {
                        onQueryFriendListFail(clearOldData);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The inner "data" string has the same shape as a Netty reply, which lets
                        // one parser serve both transports.
                        onQueryFriendListResponse(clearOldData, jsonObject.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onQueryFriendListFail(clearOldData);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Failures of stale queries are ignored beyond what isStaleList already did,
                    // so they do not change the page counter.
                    if (!isStaleList(requestSeq, clearOldData)) {
                        onQueryFriendListFail(clearOldData);
                    }
                }
            }, getTagName());
        } else {
            NettyClient.getInstance().sendMessage(new Request("queryfriendlist", map, new ResponseListener() {

                @Override
                public void onSuccess(String response) {
                    if (isStaleList(requestSeq, clearOldData)) {
                        return;
                    }
                    ClubAddMemberActivity.this.onQueryFriendListResponse(clearOldData, response);
                }

                @Override
                public void onFail(int code) {
                    if (!isStaleList(requestSeq, clearOldData)) {
                        onQueryFriendListFail(clearOldData);
                    }
                }
            }, getTagName()));
        }
    }

    private void onQueryFriendListResponse(final boolean clearOldData, String response) {
        if (clearOldData) {
            // The indicators stop before parsing, so they stop even when the reply's code is not
            // 1.
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        ClubQueryFriendListResponse clubInfoResponse = mGson.fromJson(response, ClubQueryFriendListResponse.class);
        // Only code 1 touches the list; any other reply leaves the shown rows as they were.
        if (clubInfoResponse != null && clubInfoResponse.code == 1) {
            if (clearOldData) {
                mFriendList.clear();
            }
            int newCount = clubInfoResponse.friendList.size();
            // More data is assumed after any non-empty page, so the end is only found by fetching
            // one empty page: with two pages of friends, the load-more for page 2 comes back empty
            // and sets the flag to false.
            if (newCount > 0) {
                mHasMoreData = true;
                mFriendList.addAll(clubInfoResponse.friendList);
            } else {
                mHasMoreData = false;
            }
            mAdapter.setData(mFriendList);
            mAdapter.refreash();
        }
    }

    // 新的搜索发出后，旧请求的应答不再用；旧的加载更多仍要停掉
    private boolean isStaleList(int requestSeq, boolean clearOldData) {
        // Only fresh queries change the counter, so load-more replies that share the newest
        // sequence still pass.
        if (requestSeq == mListRequestSeq) {
            return false;
        }
        // A stale refresh leaves the refresh indicator alone, because the newer fresh query will
        // finish it.
        if (!clearOldData) {
            mRefreshLayout.finishLoadMore();
        }
        return true;
    }

    private void onQueryFriendListFail(boolean clearOldData) {
        if (clearOldData) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
            // The page number is rolled back so that the next load-more retries the same page; a
            // failed refresh keeps the old list.
            mCurPageNum--;
        }
    }

    // 添加战队成员
    private void addClubMember(final FriendInfo friendInfo) {
        // Without club info the manager check cannot choose a command, so the tap does nothing.
        if (mClubInfo == null) {
            return;
        }

        LoadingDialog.showDialog(this);
        Map map = new HashMap<>();
        map.put("clubid", mClubId);
        String cmd;
        // Managers send addclubmember with the friend as memberUserid; others send applyjoinclub
        // for the friend, with a verify message naming the current user and URL-encoded in the
        // platform default charset.
        if (ClubUtils.isManager(mClubInfo)) {
            map.put("memberUserid", friendInfo.toUser);
            cmd = "addclubmember";
        } else {
            cmd = "applyjoinclub";
            map.put("verifyInfo", URLEncoder.encode("被\"" + LoginManager.getInstance().getCurUserInfo().nickName + "\"邀请加入"));
            map.put("friendid", friendInfo.toUser);
        }

        // The userCard flag is sent with both commands.
        map.put("userCard", true);
        NettyClient.getInstance().sendMessage(new Request(cmd, map, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                // The dialog is closed on every reply, even one that fails to parse into anything.
                LoadingDialog.dismissDialog();

                BaseResponse clubResponse = mGson.fromJson(response, BaseResponse.class);
                if (clubResponse != null) {
                    if (clubResponse.code == 1) {
                        // Only managers get a success toast. Either way, other screens are told
                        // the member list changed, and page 0 is reloaded with the current keyword
                        // so the row statuses update.
                        if (ClubUtils.isManager(mClubInfo)) {
                            Toast.makeText(ClubAddMemberActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        }
                        EventBus.getDefault().post(new UpdateClubMemberEvent());
                        // 重新查询
                        getFriendsList(true, keyword);
                    } else {
                        // The server's error text arrives URL-encoded and is decoded before it is
                        // shown; a null parse result shows nothing.
                        showErrorMsg(URLDecoder.decode(clubResponse.errorMsg));
                    }
                }

            }

            @Override
            public void onFail(int errorCode) {
                // A transport failure only closes the dialog; no message is shown.
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    // 高亮显示
    private SpannableString highLightText(int highLightColor, String content, String keyword) {
        // Both strings are lowercased so the match ignores case, while the spans are set on the
        // original content, keeping its casing: "AbcAb" with "ab" gets spans [0,2) and [3,5).
        String strHighLightString = content.toLowerCase();
        String strKeyword = keyword.toLowerCase();
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(strKeyword));
        Matcher matcher = pattern.matcher(strHighLightString);
        SpannableString sp = new SpannableString(content);

        int start = 0;
        int end = 0;
        // Each non-overlapping match gets its own span, so every occurrence is colored and not
        // only the first.
        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            sp.setSpan(new ForegroundColorSpan(highLightColor), start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }
}
