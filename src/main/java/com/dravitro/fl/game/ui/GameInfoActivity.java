/*
 * Shows one game's page: its name, the user's nickname and avatar, the balance, the user's clubs,
 * and entries for creating or joining a room. The game comes from the gameInfo extra. The screen
 * builds a GameInfoPresenter and takes its results through the IGameInfoView callbacks, keeping
 * the create-room rule for later. Joining goes from JoinRoomDialog to joinRoom, then to a pre-join
 * server check, and only then does TransitionActivity open. The balance is requested again on
 * every onStart, so it refreshes when the user comes back, for example from recharging.
 */
package com.dravitro.fl.game.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ClubRoomListActivity;
import com.dravitro.fl.activity.ClubSearchActivity;
import com.dravitro.fl.activity.RechargeActivity;
import com.dravitro.fl.activity.SimpleWebActivity;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.game.adapter.GameInfoClubAdapter;
import com.dravitro.fl.game.iview.IGameInfoView;
import com.dravitro.fl.game.presenter.GameInfoPresenter;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.GameHall;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.message.ui.CreateRoomActivity;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameInfoActivity extends BaseMvpActivity implements IGameInfoView, JoinRoomDialog.onJoinRoomListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_ledou)
    TextView ledouView;
    @BindView(R.id.tv_dou)
    TextView douView;
    @BindView(R.id.rv_club)
    RecyclerView clubRecyclerView;
    @BindView(R.id.tv_nickname)
    TextView nameView;
    @BindView(R.id.civ_head)
    CircleImageView headView;
    @BindView(R.id.rl_empty_club)
    RelativeLayout emptyView;


    /**
     * Created in initData and used by onStart and the click handlers.
     */
    private GameInfoPresenter presenter;
    private GameHall.GamesEntity gameInfo;
    /**
     * Raw rule text from downloadCreateRule. It is null until that download succeeds, and
     * onClickCreate checks it before opening CreateRoomActivity.
     */
    private String createRule;
    private JoinRoomDialog joinRoomDialog;
    private GameInfoClubAdapter clubAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still on screen when the activity returns to the foreground.
        LoadingDialog.dismissDialog();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this, 0);
        gameInfo = getIntent().getParcelableExtra("gameInfo");
        // Without a game there is nothing to show, so the activity closes. initData checks the
        // same field and stops too.
        if (gameInfo == null) {
            finish();
            return;
        }
        titleView.setText(gameInfo.gameName);

        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        nameView.setText(userInfo.nickName);
        // ImageManager turns headPic into a full path. The image is cropped to a circle, with a
        // default head shown while it loads.
        Glide.with(this).load(ImageManager.getFullPath(userInfo.headPic)).apply(RequestOptions
                .circleCropTransform().placeholder(R.drawable.head_default_circle)).into(headView);
    }

    @Override
    protected void initData() {
        if (gameInfo == null) {
            return;
        }
        clubAdapter = new GameInfoClubAdapter(R.layout.item_friend_profile_club);
        clubAdapter.setOnItemClickListener(this);
        // Clubs scroll horizontally.
        clubRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        clubAdapter.bindToRecyclerView(clubRecyclerView);


        // The rule download starts right away so that createRule can be filled before create is
        // tapped. loadClubList may answer from the cache without a request.
        presenter = new GameInfoPresenter(this);
        presenter.downloadCreateRule(gameInfo.gameType);
        presenter.loadClubList();
        joinRoomDialog = new JoinRoomDialog(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the balance refreshes after returning from
        // RechargeActivity or a game.
        presenter.queryBalance();
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        onBackPressed();
    }

    @OnClick({R.id.tv_ledou, R.id.tv_dou})
    void onClickBalance() {
        // Passes the discount flag set by the last balance reply.
        RechargeActivity.startActivity(this, presenter.isDouDisount());
    }

    @OnClick(R.id.btn_rule)
    void onClickHelp() {
        SimpleWebActivity.startActivity(this, gameInfo.gameName, gameInfo.helpAddress);
    }

    @OnClick(R.id.layout_join)
    void onClickJoin() {
        joinRoomDialog.show();
    }

    @OnClick(R.id.layout_create)
    void onClickCreate() {
        // An empty or null rule means the download failed or has not finished. The tap then shows
        // a toast and starts another download instead of opening the create screen.
        if (TextUtils.isEmpty(createRule)) {
            Toast.makeText(this, "加载失败，请稍后重试...", Toast.LENGTH_SHORT).show();
            presenter.downloadCreateRule(gameInfo.gameType);
        } else {
            Intent intent = new Intent(this, CreateRoomActivity.class);
            intent.putExtra("createRule", createRule);
            intent.putExtra("gameType", gameInfo.gameType);
            intent.putExtra("gameName", gameInfo.gameName);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_empty_club)
    void onClickEmptyView() {
        ClubSearchActivity.startActivity(this);
    }

    @Override
    public void showClubList(List<ClubInfo> list) {
        // Both this and hideClubList flip the same two views, so whichever ran last decides which
        // one shows.
        emptyView.setVisibility(View.INVISIBLE);
        clubRecyclerView.setVisibility(View.VISIBLE);
        clubAdapter.setNewData(list);
    }

    @Override
    public void hideClubList() {
        clubRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBalance(int ledou, boolean isDouVisible, int dou) {
        ledouView.setText(String.valueOf(ledou));
        douView.setText(String.valueOf(dou));
        // Dou stays hidden unless the balance reply held a key other than M1.
        douView.setVisibility(isDouVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initCreateRoomRule(String rule) {
        this.createRule = rule;
    }

    @Override
    public void joinRoom(String roomId) {
        // roomId is the raw text from the dialog and is used as the invite code.
        requestJoinGameCheck(gameInfo.gameType, roomId);
    }

    /**
     * Sends a coregame request with action joinroom and preJoin true before leaving this screen.
     * The loading dialog cannot be cancelled and is closed on both success and failure. Only when
     * BusinessUtil.checkResponse accepts the reply are the game type and invite code handed to
     * GameBridge, with an empty third value, and TransitionActivity started.
     */
    public void requestJoinGameCheck(final String gameType, final String inviteCode) {
        Map<String, String> params = new HashMap();
        params.put("action", "joinroom");
        params.put("gameType", gameType);
        params.put("inviteCode", inviteCode);
        params.put("preJoin", String.valueOf(true));
        LoadingDialog.showDialogUncancel(this);
        NettyClient.getInstance().sendMessage(new Request("coregame", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                GameBridge.setJoinRoomParams(gameType, inviteCode, "");
                TransitionActivity.startActivity(GameInfoActivity.this);
            }

            @Override
            public void onFail(int errcode) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ClubInfo clubInfo = (ClubInfo) adapter.getData().get(position);
        // Pending applications are not opened. Any other club becomes ClubManager's current club
        // before ClubRoomListActivity starts.
        if (!clubInfo.isApplying) {
            ClubManager.getInstance().setClubInfo(clubInfo);
            ClubRoomListActivity.startActivity(this);
        }
    }
}
