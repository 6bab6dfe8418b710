/*
 * Shows the game types the current club does not have yet, filtered by an optional search text,
 * and adds one to the club when its row button is tapped. updateGameTypeList fetches every type
 * with queryallgametypes and then, only if that succeeds, the club's types with
 * queryclubgametypes. refreshListView then strips the club's types and any names not matching
 * mKeyWords from the full list and hands the rest to the adapter. A tap appends the row to
 * mClubGameTypeList, modifyClubGameType sends the whole list back, and a success posts
 * UpdateGameTypeEvent so other screens can reload.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.event.UpdateGameTypeEvent;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.ClubQueryGameTypeResponse;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClubAddGameTypeActivity extends BaseActivity {
    private TitleBarView mTitleBar;
    private ClearableEditText mSearchEditText;
    private ListView mGameListView;
    private CommonAdapter mAdapter;
    /**
     * Search text shared by the search box and refreshListView; null or empty means no name
     * filter.
     */
    private String mKeyWords;
    /**
     * Full list from queryallgametypes. refreshListView removes entries from it in place, so
     * afterwards it holds only the shown rows, and each new search fetches it again.
     */
    private List<GameTypeInfo> mAllGameTypeList;
    /**
     * Types the club already has. It is set only when the second query succeeds, and a row tap
     * appends to it before the modify request goes out.
     */
    private List<GameTypeInfo> mClubGameTypeList;

    public static void startActivity(Activity activity) {
        Intent intent =  new Intent(activity, ClubAddGameTypeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gametype);
        initUI();
        initData();
    }

    private void initUI() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mSearchEditText = (ClearableEditText) findViewById(R.id.et_search);
        mGameListView = (ListView) findViewById(R.id.lv_game);
        mTitleBar.setTitle("选择游戏");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key start a search. An empty box
                // is ignored here, so clearing the filter goes through the clear button instead.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mKeyWords = mSearchEditText.getText().toString();
                    if (StringUtil.isEmpty(mKeyWords)) {
                        return false;
                    }
                    updateGameTypeList();
                }
                // Returning false in every case leaves the key event to the default editor
                // handling too.
                return false;
            }
        });
        mSearchEditText.setOnClearBtnClick(new ClearableEditText.OnEditTextClearListener() {
            @Override
            public void callback() {
                // Resetting the text before reloading makes refreshListView skip the name filter.
                mKeyWords = "";
                updateGameTypeList();
            }
        });
        mAdapter = new CommonAdapter<GameTypeInfo>(this, R.layout.item_gametype) {
            @Override
            public void convert(ViewHolder helper, final GameTypeInfo itemData, int position) {
                ImageView iconImageView = (ImageView) helper.getView(R.id.iv_gamelogo);
                Glide.with(ClubAddGameTypeActivity.this).load(ImageManager.getFullPath(itemData.mainLogo))
                        .apply(new RequestOptions().placeholder(R.drawable.head_default_circle))
                        .into(iconImageView);
                String gameNameString = itemData.gameName;
                // A plan name, when present, is added in brackets: gameName "X" with planName "Y"
                // shows as "X(Y)".
                if (!StringUtil.isEmpty(itemData.planName)) {
                    gameNameString = gameNameString+"("+itemData.planName+")";
                }
                TextView nameTextView = (TextView) helper.getView(R.id.tv_name);
                nameTextView.setText(gameNameString);
                View optImageButton = helper.getView(R.id.btn_opt);
                // The row layout is also used by the settings screen; here the button gets the
                // add-style background.
                optImageButton.setBackgroundResource(R.drawable.btn_add_selector);
                optImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is appended before the request, so modifyClubGameType can read
                        // it as the last element and send the club's complete set.
                        mClubGameTypeList.add(itemData);
                        modifyClubGameType();
                    }
                });
            }
        };
        mGameListView.setAdapter(mAdapter);
    }

    private void initData() {
        updateGameTypeList();
    }

    /**
     * Each call fetches both lists from scratch, because refreshListView has trimmed the previous
     * full list. The loading dialog stays up across both chained requests and is closed on every
     * ending path.
     */
    private void updateGameTypeList() {
        LoadingDialog.showDialog(this);
        Map<String, String> map = new HashMap<>();
        // A fixed filter value that is always sent with this query.
        map.put("gameGroup", "1");
        Request request = new Request("queryallgametypes", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ClubQueryGameTypeResponse queryGameTypeResponse = mGson.fromJson(response, ClubQueryGameTypeResponse.class);
                // Only code 1 counts as success. Any other code just closes the dialog and leaves
                // the list as it was.
                if (queryGameTypeResponse.code == 1) {
                    mAllGameTypeList = queryGameTypeResponse.gameTypeList;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("clubid", ClubManager.getInstance().getClubInfo().clubid);
                    // The club query is sent only from inside the first callback, so
                    // mAllGameTypeList is already set when refreshListView runs.
                    NettyClient.getInstance().sendMessage(new Request("queryclubgametypes", map, new ResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            LoadingDialog.dismissDialog();
                            ClubQueryGameTypeResponse queryGameTypeResponse = mGson.fromJson(response, ClubQueryGameTypeResponse.class);
                            if (queryGameTypeResponse.code == 1) {
                                mClubGameTypeList = queryGameTypeResponse.gameTypeList;
                                refreshListView();
                            }
                        }

                        @Override
                        public void onFail(int errorCode) {
                            LoadingDialog.dismissDialog();
                        }
                    }, getTagName()));
                } else {
                    LoadingDialog.dismissDialog();
                }
            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Matching is by gameType equality, and the keyword is a case-sensitive substring test on
     * gameName only, so planName is not searched. For example, all = A, B, C and club = B leave A
     * and C; a keyword matching only C's name then leaves C.
     */
    private void refreshListView() {
        Iterator<GameTypeInfo> iterator = mAllGameTypeList.iterator();
        while (iterator.hasNext()) {
            GameTypeInfo gameTypeInfo = iterator.next();
            for (GameTypeInfo clubGameType : mClubGameTypeList) {
                if (gameTypeInfo.gameType.equals(clubGameType.gameType)) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the same list.
                    iterator.remove();
                    break;
                }
            }
        }
        if(!StringUtil.isEmpty(mKeyWords)){
            Iterator<GameTypeInfo> keyWordsIterator = mAllGameTypeList.iterator();
            while (keyWordsIterator.hasNext()) {
                GameTypeInfo gameTypeInfo = keyWordsIterator.next();
                if(gameTypeInfo.gameName.indexOf(mKeyWords)<0){
                    keyWordsIterator.remove();
                }
            }
        }
        // The adapter receives the same list object that the filters just trimmed.
        mAdapter.setData(mAllGameTypeList);
        mAdapter.refreash();
    }

    /**
     * Builds a comma-joined string of every club type, e.g. types a, b, c give "a,b,c". The
     * request carries the full set, not just the new type.
     */
    private void modifyClubGameType() {
        LoadingDialog.showDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("clubid", ClubManager.getInstance().getClubInfo().clubid);
        String types = "";
        for(int index=0; index<mClubGameTypeList.size(); index++){
            if(index!=0){
                types+=",";
            }
            types+=mClubGameTypeList.get(index).gameType;
        }
        map.put("gameTypes", types);
        // The last element is the one the row tap just appended. It is kept so a failure can take
        // it out again.
        final GameTypeInfo addedGameType = mClubGameTypeList.get(mClubGameTypeList.size() - 1);
        Request request = new Request("modifyclubgametype", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                if (baseResponse.code == 1) {
                    // Filtering again drops the new type from mAllGameTypeList, since it now
                    // matches an entry in mClubGameTypeList. The event then lets
                    // ClubGameTypeSettingActivity query its list again.
                    refreshListView();
                    EventBus.getDefault().post(new UpdateGameTypeEvent());
                } else {
                    // Rolls back the local add, so the next tap does not resend a type the server
                    // refused.
                    mClubGameTypeList.remove(addedGameType);
                }
            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
                mClubGameTypeList.remove(addedGameType);
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }
}
