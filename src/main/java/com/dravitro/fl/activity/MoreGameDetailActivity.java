/*
 * Shows a list of games passed in through the intent as a three-column vertical staggered grid
 * and, on tap, opens the right screen for the chosen game. startActivity packs the games list, an
 * optional small-game list and a single-player flag under keys that initData reads back. onCreate
 * must run initView before initData, because initData attaches the adapter to the RecyclerView
 * that initView finds. onItemClick reads the same list the adapter shows, so a position maps
 * straight to an entry.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import com.dravitro.fl.R;
import com.dravitro.fl.adapter.GameHallListAdapter;
import com.dravitro.fl.game.ui.GameInfoActivity;
import com.dravitro.fl.game.ui.MiniGameInfoActivity;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.GameHall;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.sdk.model.FLPlayerInfo;
import com.dravitro.sdk.ui.activity.FLGameActivity;

import java.util.ArrayList;

/**
 * @描述 点开更多对应的游戏详情，三列展示
 */

public class MoreGameDetailActivity extends BaseActivity implements GameHallListAdapter.OnItemClickListener {
    private RecyclerView recycler_view;
    private GameHallListAdapter gameHallListAdapter;
    /**
     * The entries shown in the grid, indexed by adapter position in onItemClick.
     */
    private ArrayList<GameHall.GamesEntity> list;
    /**
     * Forwarded unchanged to MiniGameInfoActivity; it is null when the caller passed null.
     */
    private ArrayList<GameHall.GamesEntity> smallGameList;
    private ImageButton btn_back;
    /**
     * When true, every tap launches the game directly through FLGameActivity, whatever the game
     * type.
     */
    private boolean isSingleGameList;

    public static void startActivity(Activity activity, ArrayList<GameHall.GamesEntity> list,
                                     ArrayList<GameHall.GamesEntity> smallGameList, boolean isSingleGameList) {
        Intent intent = new Intent(activity, MoreGameDetailActivity.class);
        // These keys must match the ones read back in initData.
        intent.putParcelableArrayListExtra("data", list);
        intent.putParcelableArrayListExtra("gameList", smallGameList);
        intent.putExtra("isSingleGameList", isSingleGameList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_game_detail);
        initView();
        initData();
    }

    private void initData() {
        list = getIntent().getParcelableArrayListExtra("data");
        smallGameList = getIntent().getParcelableArrayListExtra("gameList");
        // Defaults to false when the extra is missing, which sends taps to the info screens.
        isSingleGameList = getIntent().getBooleanExtra("isSingleGameList", false);
        // With no games the adapter is never created, so the grid stays empty and onItemClick
        // cannot be reached.
        if (list == null || list.size() == 0) {
            return;
        }
        gameHallListAdapter = new GameHallListAdapter(this);
        gameHallListAdapter.setmData(list);
        gameHallListAdapter.setOnItemClickListener(this);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(gameHallListAdapter);

    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onItemClick(int position) {
        // position is used as an index into list, because setmData received this same list.
        GameHall.GamesEntity gamesEntity = list.get(position);
        if (isSingleGameList) {
            //是单机游戏，直接传信息
            UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
            // The player info combines the current user's session and profile with the tapped
            // game's address, icon and name; the head picture goes through
            // ImageManager.getHeadPicHttps.
            FLPlayerInfo flPlayerInfo = new FLPlayerInfo();
            flPlayerInfo.setUserid(userInfo.userid);
            flPlayerInfo.setSessionid(userInfo.sessionid);
            flPlayerInfo.setHeadpic(ImageManager.getHeadPicHttps(userInfo.headPic));
            flPlayerInfo.setNickname(userInfo.nickName);
            flPlayerInfo.setGameAddress(gamesEntity.gameAddress);
            flPlayerInfo.setGameIcon(gamesEntity.iconPic);
            flPlayerInfo.setGameName(gamesEntity.gameName);
            FLGameActivity.jumpActivity(this, flPlayerInfo);
            // Returning here skips the game-type routing below.
            return;
        }
        // The s- prefix marks a small game: gameType "s-abc" opens MiniGameInfoActivity together
        // with the whole small-game list, while any other type opens GameInfoActivity with only
        // the tapped entry.
        if (gamesEntity.gameType.startsWith("s-")) {
            // 小游戏单独处理，进入小游戏单独界面
            Intent intent = new Intent(this, MiniGameInfoActivity.class);
            intent.putExtra("gameInfo", gamesEntity);
            intent.putParcelableArrayListExtra("gameList", smallGameList);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GameInfoActivity.class);
            intent.putExtra("gameInfo", gamesEntity);
            startActivity(intent);
        }
    }
}
