/*
 * Shows a player's profile. initView fills the header at once from intent extras, and initData
 * then asks FriendProfilePresenter for the full profile and, outside shenhe mode, for recent
 * games. The presenter answers through the IProfileView callbacks, which overwrite the header and
 * fill the club and game grids. Two EventBus subscribers share the registration made in initData.
 * One closes the screen after a friend is deleted, and the other updates the club name card text.
 * The say-hello button and onSendYaoqingMessage open a one-to-one ChatActivity, and tapping a club
 * shows ProfileClubDialog.
 */
package com.dravitro.module.message.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.QueryProfileResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.module.message.adapter.ProfileClubAdapter;
import com.dravitro.module.message.adapter.ProfileGameAdapter;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.iview.IProfileView;
import com.dravitro.module.message.model.ClubMemberInfo;
import com.dravitro.module.message.model.RecentGame;
import com.dravitro.module.message.presenter.FriendProfilePresenter;
import com.tencent.TIMConversationType;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
  好友动态信息
 */
@Route(path = "/friends/userProfile")
public class FriendProfileActivity extends BaseMvpActivity implements IProfileView, ProfileClubAdapter.OnItemClickListener {
    private static final int REQ_CODE_SETTING = 100;

    /********************
     * 以下注解的字段是公共参数，这里 用来接收别人传过来的
     */
    @Autowired
    String remark;
    @Autowired
    String userid;
    @Autowired
    String clubid;
    @Autowired
    String inClubid;
    /**
     * Read only from the intent, not autowired. showClubGameInfo shows the member's club stats
     * only when this passes ClubUtils.isManager.
     */
    String postType;
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.tv_userid)
    TextView useridText;
    @BindView(R.id.tv_nickname)
    TextView nameText;
    @BindView(R.id.iv_head)
    ImageView headView;
    @BindView(R.id.tv_sex_age)
    ImageView sexAgeView;
    @BindView(R.id.tv_constellation)
    TextView constellationView;
    @BindView(R.id.tv_signature)
    TextView signatureView;
    @BindView(R.id.gv_club)
    GridView clubGrid;
    @BindView(R.id.rl_club)
    RelativeLayout clubView;
    @BindView(R.id.gv_game)
    GridView gameGrid;
    @BindView(R.id.rl_game)
    RelativeLayout gameView;
    @BindView(R.id.btn_say_hello)
    ClickButtonView sayHelloView;
    @BindView(R.id.tv_name_card)
    TextView mTvNameCard;
    @BindView(R.id.club_name_card_layout)
    RelativeLayout mClubNameCardLayout;
    @BindView(R.id.arrow_name_card)
    ImageView mNameCardArrow;
    @BindView(R.id.ll_club_game_info)
    LinearLayout mClubGameInfoLayout;
    @BindView(R.id.tv_total_gamenum)
    TextView mTotalGameNumTextView;
    @BindView(R.id.tv_last_gametime)
    TextView mLastGameTime;
    @BindView(R.id.tv_club_jointime)
    TextView mClubJoinTime;

    private ProfileClubAdapter clubAdapter;
    private ProfileGameAdapter recentGameAdapter;
    /**
     * Created at the end of initData and shown with the tapped club in onItemClick.
     */
    private ProfileClubDialog clubDialog;
    private FriendProfilePresenter presenter;


    @Override
    public void requestFail() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_profile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView.setTitle("玩家信息");
        titleBarView.setLeftListener(view -> finish());
        // Reads the extras straight from the intent, so these fields are set whether or not the
        // router injector has run.
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        clubid = getIntent().getStringExtra("clubid");
        inClubid = getIntent().getStringExtra("inClubid");
        remark = getIntent().getStringExtra("remark");
        postType=getIntent().getStringExtra("postType");
        // Nothing can be requested without a user id, so the screen closes. The return skips the
        // rest of the header setup.
        if (TextUtils.isEmpty(userid)) {
            finish();
            return;
        }
        // Assumes a logged-in user, because getCurUserInfo() is dereferenced directly. The button
        // is hidden on the viewer's own profile.
        String loginUser = LoginManager.getInstance().getCurUserInfo().userid;
        sayHelloView.setVisibility(userid.equals(loginUser) ? View.GONE : View.VISIBLE);
        useridText.setText("ID:" + userid);

        // The arrow appears only when a club id exists, matching onNameCardClicked, which ignores
        // taps without one.
        if (!TextUtils.isEmpty(clubid))
            mNameCardArrow.setVisibility(View.VISIBLE);
        // The name card row stays in its layout default unless a remark was passed in.
        if (!TextUtils.isEmpty(remark)) {
            mTvNameCard.setText(remark);
            mClubNameCardLayout.setVisibility(View.VISIBLE);
        }

        String nickName = intent.getStringExtra("nickname");
        if (TextUtils.isEmpty(nickName)) {
            // INVISIBLE keeps the name's space in the layout. showFriendProfile later fills it in
            // and makes it visible.
            nameText.setVisibility(View.INVISIBLE);
        } else {
            nameText.setText(nickName);
        }

        // The picture shown here is replaced by the server's headPic once showFriendProfile runs.
        String icon = intent.getStringExtra("headpic");
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(this)
                    .asBitmap()
                    .load(ImageManager.getFullPath(icon))
                    .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.icon_find_big_default))
                    .into(headView);
        }

        intent.getIntExtra("age", 18);
        String sex = intent.getStringExtra("sex");
        // A sex of "2" shows the girl icon, and any other non-empty value shows the boy icon. With
        // no value the view stays hidden until showFriendProfile.
        if (TextUtils.isEmpty(sex)) {
            sexAgeView.setVisibility(View.INVISIBLE);
        } else {
            sexAgeView.setImageResource("2".equals(sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
        }
    }

    @Override
    protected void initData() {
        // The settings entry is offered only when FriendShipBusiness already lists this user as a
        // friend.
        if (FriendShipBusiness.getInstance().isFriend(userid)) {
            titleBarView.setRightText("设置");
            titleBarView.setRightListener(v -> {
                Intent settingIntent = new Intent(this, FriendSettingActivity.class);
                settingIntent.putExtra("userid", userid);
                startActivity(settingIntent);
            });
        }

        // Both @Subscribe methods receive every NotifyEvent and filter on its tag.
        EventBus.getDefault().register(this);
        clubAdapter = new ProfileClubAdapter(this, R.layout.item_profile_club);
        clubGrid.setAdapter(clubAdapter);
        clubAdapter.setOnItemClickListener(this);

        recentGameAdapter = new ProfileGameAdapter(this, R.layout.item_find_recent_games);
        gameGrid.setAdapter(recentGameAdapter);

        presenter = new FriendProfilePresenter(this);
        // inClubid selects the club whose membership data comes back through showClubGameInfo.
        presenter.requestProfileData(userid, inClubid);
        // The games section starts hidden. Only showRecentGame reveals it, and in shenhe mode no
        // request is sent, so it stays hidden.
        showNoRecentGame();

        if (!LoginManager.isShenhe()) {
            presenter.requestRecentGame(userid);
        }

        clubDialog = new ProfileClubDialog(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFriendEvent(NotifyEvent event) {
        // Assumes the event tag is non-null, since equals is called on it.
        if (!event.tag.equals("del_friend")) return;
        finish();
    }

    /**
     * 显示好友数据
     */
    @Override
    public void showFriendProfile(UserInfo userInfo) {
        Glide.with(this)
                .asBitmap()
                .load(ImageManager.getFullPath(userInfo.headPic))
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.icon_find_big_default))
                .into(headView);

        nameText.setText(userInfo.nickName);
        nameText.setVisibility(View.VISIBLE);
        signatureView.setVisibility(View.VISIBLE);
        // An empty signature is replaced by a fixed placeholder sentence.
        signatureView.setText(TextUtils.isEmpty(userInfo.signature) ? "这个玩家很懒，什么都没留下来~" : "" + userInfo.signature);
        constellationView.setVisibility(View.VISIBLE);
        constellationView.setText(userInfo.getConstellation());
        sexAgeView.setVisibility(View.VISIBLE);
        // Uses the same "2"-means-girl mapping as initView.
        sexAgeView.setImageResource("2".equals(userInfo.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
    }

    @Override
    public void showClubList(List<ClubInfo> clubList) {
        clubGrid.setVisibility(View.VISIBLE);
        clubAdapter.setData(clubList);
        clubAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoClub() {
        // Hides the whole club section, title included, rather than only the grid.
        clubView.setVisibility(View.GONE);
    }

    @Override
    public void showRecentGame(List<RecentGame> recentGameList) {
        gameView.setVisibility(View.VISIBLE);
        recentGameAdapter.setData(recentGameList);
        recentGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoRecentGame() {
        gameView.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_say_hello)
    void sayHello() {
        // Keeps at most one chat screen. If an open, unfinished chat is already with this user,
        // finishing this screen returns to it. If it is with someone else, that chat is closed and
        // a new one opens. For example, with a chat to A open and B's profile shown, the chat with
        // A finishes and a chat with B starts.
        ChatActivity chatActivity = (ChatActivity) ActivityStack.getInstance().getActivityByName(ChatActivity.class.getSimpleName());
        if (chatActivity != null && !chatActivity.isFinishing()) {
            if (chatActivity.identify.equals(userid)) {
                finish();
                return;
            } else {
                chatActivity.finish();
            }
        }

        Intent intent = new Intent(this, ChatActivity.class);
        // The conversation type travels as the enum's int ordinal.
        intent.putExtra("conversationType", TIMConversationType.C2C.ordinal());
        intent.putExtra("identify", userid);
        startActivity(intent);
    }

    @Override
    public void onItemClick(ClubInfo clubInfo) {
        clubDialog.show(clubInfo);
    }

    @Override
    public void onSendYaoqingMessage() {
        Intent intent = new Intent(FriendProfileActivity.this, ChatActivity.class);
        intent.putExtra("identify", userid);
        // Unlike sayHello, this passes the enum value itself rather than its ordinal.
        intent.putExtra("conversationType", TIMConversationType.C2C);
        startActivity(intent);
    }

    @Override
    public void showClubGameInfo(QueryProfileResponse.InClubInfo club) {
        // Stats appear only for a non-empty postType that ClubUtils treats as a manager and a
        // non-null club. In every other case the layout keeps its default visibility.
        if (!TextUtils.isEmpty(postType) && ClubUtils.isManager(postType)) {
            if (club != null) {
                mClubGameInfoLayout.setVisibility(View.VISIBLE);
                // matchNum is concatenated with "" so that setText receives a string; for example,
                // 12 becomes "12".
                mTotalGameNumTextView.setText(club.matchNum + "");
                mLastGameTime.setText(club.matchTime);
                mClubJoinTime.setText(club.joinTime);

            }
        }

    }


    @OnClick(R.id.club_name_card_layout)
    public void onNameCardClicked() {
        if (TextUtils.isEmpty(clubid)) {
            return;
        }
        // The route carries userid, clubid and the name card text as it is currently shown, all as
        // string extras.
        ARouter.getInstance().build("/friends/editClubNote")
                .withString("userid", userid)
                .withString("clubid", clubid)
                .withString("remark", mTvNameCard.getText().toString())
                .navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameCardRefresh(NotifyEvent event) {
        // Putting the constant first means a null tag simply fails the check. For this tag the
        // payload must be a ClubMemberInfo, or the cast throws.
        if (!"group_member_update".equals(event.tag)) return;
        ClubMemberInfo clubMemberInfo = (ClubMemberInfo) event.event;
        if (TextUtils.isEmpty(clubid))
            return;

        // A name card change in a different club is ignored.
        if (clubid.equals(clubMemberInfo.getClubId())) {
            mTvNameCard.setText(clubMemberInfo.getNameCard());
        }
    }
}
