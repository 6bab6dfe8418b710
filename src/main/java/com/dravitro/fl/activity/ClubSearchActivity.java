/*
 * Searches clubs by ID or name and lists the matches, each with its join state. Editing the text,
 * pressing send, or receiving an UpdateClubSearchResultEvent all call searchClub. searchClub sends
 * a "searchclub" request through NettyClient with the URL-encoded keyword, then refills the
 * adapter from the parsed response or shows an error toast. Each row shows a joined label, an
 * applying label or a join button; the button routes to the apply screen. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.event.UpdateClubSearchResultEvent;
import com.dravitro.fl.response.ClubSearchResponse;
import com.dravitro.fl.response.model.ClubSearchInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registers this path with ARouter so other screens can open the search by path instead of by
 * class.
 */
@Route(path = "/club/clubSearch")
public class ClubSearchActivity extends BaseActivity {

    private ClearableEditText mSearchEditText;

    private TextView mCancelTextView;

    private ListView mResultListView;

    private CommonAdapter mClubListAdapter;

    private ExceptionLayout mExceptionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_club);
        initUI();
        // Registered after initUI because the event handler calls searchClub, which needs
        // mSearchEditText and the adapter.
        EventBus.getDefault().register(this);
    }

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, ClubSearchActivity.class);
        activity.startActivity(intent);
    }

    private void initUI(){
        mSearchEditText = (ClearableEditText) findViewById(R.id.et_search_club);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Fires on the keyboard's send action or on an Enter key event. Returning false
                // leaves the editor's own handling of the key in place.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchClub(false);
                }
                return false;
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
                // Every edit searches with isShowAutoSearch true, so emptying the field returns
                // quietly instead of showing the prompt toast.
                searchClub(true);

            }
        });

        // Rows are built from ClubSearchInfo items; convert runs for each visible row, including
        // recycled ones, so every view state is set on both branches.
        mClubListAdapter = new CommonAdapter<ClubSearchInfo>(this,R.layout.item_club_search) {
            @Override
            public void convert(ViewHolder holder, final ClubSearchInfo itemData, int position){
                ImageView imageView = (ImageView) holder.getView(R.id.img_clublogo);
                // The logo drawable is looked up by name. For clubLogo 3, a joined club gets
                // "club_logo_orange_3" and any other club gets "club_logo_blue_3". getIdentifier
                // returns 0 when no drawable has that name.
                if(itemData.hasJoin){
                    imageView.setImageResource(App.getContext().getResources().getIdentifier("club_logo_orange_" + itemData.clubLogo, "drawable", App.getContext().getPackageName()));
                }else {
                    imageView.setImageResource(App.getContext().getResources().getIdentifier("club_logo_blue_" + itemData.clubLogo, "drawable", App.getContext().getPackageName()));
                }

                TextView clubName = (TextView) holder.getView(R.id.tv_clubname);
                clubName.setText(itemData.clubName);
                TextView clubManager = (TextView) holder.getView(R.id.tv_club_manager);
                clubManager.setText(itemData.nickName);
                TextView clubId = (TextView) holder.getView(R.id.tv_club_id);
                clubId.setText(itemData.clubid);

                TextView clubApply = (TextView) holder.getView(R.id.tv_club_apply);
                clubApply.setVisibility(itemData.isApplying() ? View.VISIBLE : View.GONE);

                TextView clubJoined = (TextView) holder.getView(R.id.tv_club_joined);
                clubJoined.setVisibility(itemData.hasJoin ? View.VISIBLE : View.GONE);

                Button clubJoin = (Button) holder.getView(R.id.btn_club_join);
                // Three states: joined shows the joined label, applying shows the apply label, and
                // otherwise only the join button shows. The button is hidden in both of the first
                // two cases.
                clubJoin.setVisibility((itemData.hasJoin || itemData.isApplying()) ? View.GONE : View.VISIBLE);
                clubJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the club id as a query parameter. For example, clubid 1024 builds
                        // "/club/clubSendApply?clubid=1024".
                        ARouter.getInstance().build(Uri.parse("/club/clubSendApply?"+ "clubid="+itemData.clubid))
                        .navigation();
                    }
                });
            }
        };

        mResultListView = (ListView) findViewById(R.id.lv_club);
        mResultListView.setAdapter(mClubListAdapter);
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.exception_view);
        mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * isShowAutoSearch is true for automatic searches from typing or events and false when the
     * user explicitly submits. Only an explicit submit with empty input shows the prompt toast.
     */
    private void searchClub(boolean isShowAutoSearch) {
        String searchContent = mSearchEditText.getText().toString();
        if(StringUtil.isEmpty(searchContent)){
            if(!isShowAutoSearch) {
                Toast.makeText(App.getContext(),"请输入战队ID或战队名称",Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Map<String, String> reqData = new HashMap<>();
        // The single-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into "+"; the server side must decode the keyword the same way.
        reqData.put("keyWord", URLEncoder.encode(searchContent));
        Request request = new Request("searchclub", reqData, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                // If the shared response check rejects the reply, this returns before clearing, so
                // the previous results stay on screen.
                if(!BusinessUtil.checkResponse(response)) {
                    return;
                }
                // Old rows are removed before the code is examined, so an error reply also leaves
                // the list empty.
                mClubListAdapter.removeAll();
                ClubSearchResponse clubSearchResponse =
                        mGson.fromJson(response, ClubSearchResponse.class);
                // Code 1 means success. An empty list then shows the empty state with the
                // no-result text; a non-empty list hides the exception layout.
                if (clubSearchResponse.code == 1) {
                    List<ClubSearchInfo> clubSearchInfoList = clubSearchResponse.searchClubList;
                    mClubListAdapter.setData(clubSearchInfoList);
                    mClubListAdapter.notifyDataSetChanged();
                    if(clubSearchInfoList.size()==0) {
                        mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty,
                                R.string.no_club_search_result);
                        mExceptionLayout.setVisibility(View.VISIBLE);
                    } else {
                        mExceptionLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The error message arrives URL-encoded and is decoded before it is shown in
                    // the toast.
                    String errorMsg = URLDecoder.decode(clubSearchResponse.errorMsg);
                    Toast.makeText(App.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errCode) {

            }
        }, getTagName());

        NettyClient.getInstance().sendMessage(request);
    }

    @Subscribe
    public void onEventMainThread(UpdateClubSearchResultEvent event){
        searchClub(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it EventBus would keep a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
