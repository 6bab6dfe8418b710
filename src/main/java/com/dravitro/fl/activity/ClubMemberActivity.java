/*
 * Runs a club's member screen: a searchable, pull-to-refresh and paged member list, a header with
 * add-member and join-request entries, and a per-member menu of management actions. onCreate binds
 * views, registers with EventBus and calls initData, which builds the ClubMemberPresenter and
 * requests the club info and the pending join-request count. Results come back through the
 * IMemberView callbacks. onQueryClubInfo stores mClubInfo and builds the adapter, and
 * queryclubmember does nothing until that has happened. Each action opens a confirmation dialog
 * whose text depends on the club's and member's postType, isPromoter, playState and
 * transferLeaderVerifyStatus codes. Confirming calls the presenter, and a successful callback
 * reloads the first page.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.event.UpdateClubListEvent;
import com.dravitro.fl.data.event.UpdateClubMemberEvent;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.ClubMemberInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.fl.view.CommonAlertDialog;
import com.dravitro.fl.view.IMenuItemSelectListener;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.MenuDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.adapter.ClubMemberAdapter;
import com.dravitro.module.club.dialog.ChangeOwnerCommonDialog;
import com.dravitro.module.club.dialog.ChangeOwnerConfirmDialog;
import com.dravitro.module.club.dialog.ChangeOwnerTypeDialog;
import com.dravitro.module.club.event.OnChangeOwnerConfirmEvent;
import com.dravitro.module.club.iview.IMemberView;
import com.dravitro.module.club.presenter.ClubMemberPresenter;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.widget.DragBadgeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 战队成员管理
 */
@Route(path = "/club/clubMember")
public class ClubMemberActivity extends BaseActivity implements IMemberView {

    /**
     * These codes tag each entry built in showManageDialog, and menuSelectedItem dispatches on
     * them, so a menu label can change without changing what the entry does.
     */
    public static final int MANAGE_OPERATE_TYPE_FDZ = 1;
    public static final int MANAGE_OPERATE_TYPE_HHR = 2;
    public static final int MANAGE_OPERATE_TYPE_GUISHU = 3;
    public static final int MANAGE_OPERATE_TYPE_HANG = 4;
    public static final int MANAGE_OPERATE_TYPE_MUTEX = 5;
    public static final int MANAGE_OPERATE_TYPE_CHANGE_OWNER = 6;
    /**
     * The same key is written by startActivity, read by the ARouter injector and read again in
     * initData, so all three must agree.
     */
    private static final String INTENT_KEY_CLUBID = "clubid";

    /**
     * Filled from the "clubid" intent extra by ARouter injection and assigned again from the same
     * extra in initData. It is sent with every presenter call and route.
     */
    @Autowired(name = INTENT_KEY_CLUBID)
    String mClubId;

    protected TitleBarView mTitleBar;
    protected ClearableEditText mSearchEditText;
    protected ListView mMemberListView;
    protected SmartRefreshLayout mRefreshLayout;

    private DragBadgeView mApplyCntTextView;
    private TextView mApplyMemberTextView;
    private TextView mAddMemberTextView;

    /**
     * Set true whenever a member page returns any rows, and false on an empty page or when a
     * keyword search starts. The load-more handler uses it to decide whether to request another
     * page.
     */
    private boolean mHasMoreData;
    private View mHeaderView;
    private ClubMemberAdapter mAdapter;
    private ClubInfo mClubInfo;
    private ClubMemberPresenter mClubMemberPresenter;
    /**
     * Copied from the isServerSearch flag of the last successful member query. It decides whether
     * a keyword goes to the presenter or only filters the rows already in the adapter.
     */
    private boolean mServerSearchMod;

    /**
     * Dialog fields are kept so onDestroy can dismiss whatever is still showing.
     */
    private CommonDialog mHangUpDialog;
    private CommonAlertDialog mKickOutDialog;
    private CommonDialog mManageInfoDialog;
    private MenuDialog mManageDialog;

    // 创建者转让申请弹框
    private ChangeOwnerConfirmDialog mChangeOwnerConfirmDialog;
    // 转让类型选择弹框
    private ChangeOwnerTypeDialog mChangeOwnerTypeDialog;
    //取消转让时的弹框
    private ChangeOwnerCommonDialog mCancelTransferDialog;

    /**
     * Views are bound before initUI uses them. Registering with EventBus before any request means
     * events posted while loading still reach this screen. onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initUI();
        initData();
    }

    /**
     * Opens this screen for a club by putting the id under the same extra key that the injector
     * and initData read.
     */
    public static void startActivity(Activity activity, String clubId) {
        Intent start = new Intent(activity, ClubMemberActivity.class);
        start.putExtra(INTENT_KEY_CLUBID, clubId);
        activity.startActivity(start);
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. It reloads the
     * first page.
     */
    @Subscribe
    public void onEventMainThread(UpdateClubMemberEvent event) {
        queryclubmember(true);
    }

    /**
     * The header is added to the list here, before onQueryClubInfo later sets the adapter.
     */
    private void initUI() {
        initTitleBar();
        initSearchEditText();
        initHeaderView();
        initRefreshLayout();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("成员管理");
        mTitleBar.setLeftImageVisible(View.VISIBLE);
        mTitleBar.setRightImageVisible(View.GONE);
        mTitleBar.setRightText("管理");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubMemberActivity.this.finish();
            }
        });

        // Ignored until onQueryClubInfo has created the adapter. changeManageStatus flips the
        // adapter's manage mode, and its result picks the button text: true shows "完成", false
        // shows "管理".
        mTitleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null) {
                    return;
                }
                if (mAdapter.changeManageStatus()) {
                    mTitleBar.setRightText("完成");
                } else {
                    mTitleBar.setRightText("管理");
                }
            }
        });
    }

    private void initSearchEditText() {
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Fires on the keyboard's send action or on any Enter key event. Returning false
                // leaves the event unconsumed, so the widget's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchClubMember();
                }
                return false;
            }
        });

        mSearchEditText.setOnClearBtnClick(new ClearableEditText.OnEditTextClearListener() {
            @Override
            public void callback() {
                // Clearing the box goes straight back to the full list from page one.
                queryclubmember(true);
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A search runs on every edit, so typing alone filters the list. Deleting the last
            // character reaches the empty-keyword branch in searchClubMember and reloads the full
            // list.
            @Override
            public void afterTextChanged(Editable s) {
                searchClubMember();
            }
        });
    }

    private void initHeaderView() {
        // Inflated without a parent because ListView.addHeaderView attaches it below.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_member_header2, null);

        mAddMemberTextView = mHeaderView.findViewById(R.id.tv_member_add);
        mAddMemberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The club id is concatenated into the route URI as a query parameter, and the
                // target page reads it as "clubid".
                ARouter.getInstance().build(Uri.parse("/club/clubAddMember?clubid=" + mClubId)).navigation();
            }
        });

        mApplyMemberTextView = mHeaderView.findViewById(R.id.tv_member_apply);
        mApplyMemberTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build(Uri.parse("/club/clubApply?clubid=" + mClubId + "&isAllClub=false")).navigation();
                // The badge is hidden as soon as the join-request list opens. Only
                // onQueryApplyJoinClub shows it again.
                mApplyCntTextView.setVisibility(View.GONE);
            }
        });

        mMemberListView.addHeaderView(mHeaderView);
        mApplyCntTextView = mHeaderView.findViewById(R.id.tv_applyCnt);
        // The badge is only a count display here, so dragging it is turned off.
        mApplyCntTextView.setDragEnable(false);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryclubmember(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested only if the previous page was non-empty. Otherwise
                // the load-more indicator is stopped with no request.
                if (mHasMoreData) {
                    queryclubmember(false);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * mClubId is read again here so it is set even when the screen is opened through startActivity
     * rather than ARouter. The presenter must exist before any query. Club info is requested
     * first, and the member list is only requested once onQueryClubInfo has stored the result.
     */
    private void initData() {
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUBID);
        mClubMemberPresenter = new ClubMemberPresenter(this);
        mClubMemberPresenter.getClubMemberInfo(mClubId);
        queryApplyJoinClub();
    }


    /**
     * Example: with the keyword "ab" and the last response marked as a server search, the
     * presenter searches the server and onSearchMember replaces the list. Otherwise the adapter
     * filters the rows it already holds. If the adapter does not exist yet, a local search does
     * nothing. mHasMoreData is cleared so load-more cannot append pages to search results.
     */
    private void searchClubMember() {
        String keyword = mSearchEditText.getText().toString();
        if (StringUtil.isEmpty(keyword)) {
            queryclubmember(true);
            return;
        }

        mHasMoreData = false;
        if (mServerSearchMod) {
            mClubMemberPresenter.searchMember(keyword, mClubId);
        } else if (mAdapter != null) {
            mAdapter.queryByKeyWord(keyword);
        }
    }

    /**
     * first=true asks for the list from the start, and onQueryMemberResponse then clears the
     * adapter. first=false asks for the next page. Nothing happens before mClubInfo is set, which
     * also guarantees mAdapter exists when the response arrives. The loading dialog shown here is
     * closed in onQueryMemberResponse.
     */
    private void queryclubmember(boolean first) {
        if (mClubInfo == null) {
            return;
        }
        LoadingDialog.showDialog(this);
        mClubMemberPresenter.queryClubMember(first, mClubId);
    }

    /**
     * Managers get the title bar's right image. Other members lose the join-request entry, and the
     * add entry is turned into an invite entry. A new adapter replaces any earlier one on every
     * call, including the re-query after an owner-change event. The title text is reset with it,
     * and page one is requested for it.
     */
    @Override
    public void onQueryClubInfo(ClubInfo clubInfo) {
        mClubInfo = clubInfo;
        mTitleBar.setRightImageVisible(ClubUtils.isManager(clubInfo) ? View.VISIBLE : View.GONE);
        if (!ClubUtils.isManager(clubInfo)) {
            //普通成员只需要添加好友
            mApplyMemberTextView.setVisibility(View.GONE);
            mAddMemberTextView.setText("邀请好友");
            mAddMemberTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_club_member_invite, 0, 0, 0);
        }
        mTitleBar.setRightText("管理");
        mAdapter = new ClubMemberAdapter(this, mClubInfo, new ClubMemberAdapter.CallBack() {
            @Override
            public void onKickOutBtnClick(ClubMemberInfo memberInfo) {
                showKickMenuDialog(memberInfo);
            }

            @Override
            public void onManageBtnClick(ClubMemberInfo memberInfo) {
                showManageDialog(memberInfo);
            }
        });
        mMemberListView.setAdapter(mAdapter);

        //请求成员列表
        queryclubmember(true);
    }

    /**
     * The badge shows the count only when status is 1 and the count is non-zero. For example,
     * status 1 with a count of 3 shows "3", while status 1 with 0, or any other status, hides it.
     */
    @Override
    public void onQueryApplyJoinClub(int status, int effectCnt) {
        LoadingDialog.dismissDialog();
        if (status == 1) {
            if (effectCnt == 0) {
                mApplyCntTextView.setVisibility(View.GONE);
            } else {
                mApplyCntTextView.setText(String.valueOf(effectCnt));
                mApplyCntTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mApplyCntTextView.setVisibility(View.GONE);
        }

    }

    /**
     * The toast is chosen from the returned playState: "1" reports the hang-up as lifted, and any
     * other value reports a successful hang-up. The list reloads only on status 1.
     */
    @Override
    public void onRequestHangUp(int status, String playState) {
        LoadingDialog.dismissDialog();
        if (status == 1) {
            if ("1".equals(playState)) {
                ToastUtils.showShortToast(App.getContext(), "已解除挂起");
            } else {
                ToastUtils.showShortToast(App.getContext(), "挂起成功");
            }
            queryclubmember(true);
        }
    }

    /**
     * On success, the list reloads and an UpdateClubListEvent is posted so other subscribers
     * refresh their club lists.
     */
    @Override
    public void onRemoveClubMember(int status) {
        LoadingDialog.dismissDialog();
        if (status == 1) {
            queryclubmember(true);
            //刷新
            EventBus.getDefault().post(new UpdateClubListEvent());
        }
    }

    @Override
    public void onOperatePostType(int status) {
        LoadingDialog.dismissDialog();
        if (status == 1) {
            queryclubmember(true);
        }
    }

    /**
     * type "2" reports that the partner role was revoked, and any other type reports that it was
     * granted. Both messages quote the nickname returned by the callback.
     */
    @Override
    public void onOperatePromoter(int status, String type, String nickName) {
        LoadingDialog.dismissDialog();
        if (status == 1) {
            if (type.equals("2")) {
                ToastUtils.showShortToast(App.getContext(), "已撤销\"" + nickName + "\"的合伙人身份");
            } else {
                ToastUtils.showShortToast(App.getContext(), "成功将\"" + nickName + "\"设置为合伙人");
            }
            queryclubmember(true);
        }
    }

    /**
     * isApply picks between the transfer-requested and transfer-revoked toasts. The manage menu is
     * dismissed whatever the status.
     */
    @Override
    public void onChangeOwner(int status, boolean isApply) {
        LoadingDialog.dismissDialog();
        if (status == 1) {
            if (isApply) {
                ToastUtils.showShortToast(App.getContext(), "已发起转交申请，等待对方确 认");
            } else {
                ToastUtils.showShortToast(App.getContext(), "已撤销转交申请");
            }
            queryclubmember(true);
        }
        dismissManageDialog();
    }

    /**
     * success is treated as marking a first-page result. When true, it ends the refresh animation
     * and clears the adapter before adding rows. When false, it ends the load-more animation and
     * appends. Only status 1 touches the data. Example: a page of 20 rows keeps mHasMoreData true,
     * and a later page of 0 rows sets it false, so the next pull only stops the indicator.
     */
    @Override
    public void onQueryMemberResponse(int status, boolean success, List<ClubMemberInfo> memberList, boolean isServerSearch) {
        LoadingDialog.dismissDialog();
        if (success) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        if (status == 1) {
            mServerSearchMod = isServerSearch;
            if (success) {
                //刷新操作先清空列表数据然后重新渲染
                mAdapter.clear();
            }
            if (memberList.size() > 0) {
                mHasMoreData = true;
                mAdapter.setData(memberList);
            } else {
                mHasMoreData = false;
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter's contents are replaced with the server's matches. No loading dialog is closed
     * because searchClubMember never shows one.
     */
    @Override
    public void onSearchMember(int status, List<ClubMemberInfo> memberList) {
        if (status == 1) {
            mAdapter.clear();
            mAdapter.setData(memberList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Kicking takes two confirmations: this alert first, then a CommonDialog whose title may warn
     * about a pending captain transfer. The warning appears only when transfer is enabled, the
     * current user's postType is "1", the target's postType is "2" and the target's
     * transferLeaderVerifyStatus is "1". Any other combination repeats the plain prompt.
     */
    private void showKickMenuDialog(final ClubMemberInfo memberInfo) {
        if (mKickOutDialog != null) {
            mKickOutDialog = null;
        }

        String msgContent = "是否确定将\"" + StringUtil.subString(memberInfo.nickName) + "\"请出战队";
        mKickOutDialog = new CommonAlertDialog(this, msgContent, "请出战队",
                new CommonAlertDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String firstPrompMsg = "是否确定将\"" + StringUtil.subString(memberInfo.nickName) + "\"请出战队";
                        String title = "";
                        //点击请出战队时增加转交队长的判断
                        if (mClubInfo.transferLeaderOpen && "1".equals(mClubInfo.postType) && "2".equals(memberInfo.postType)) {
                            if ("1".equals(memberInfo.transferLeaderVerifyStatus)) {
                                title = "将\"" + StringUtil.subString(memberInfo.nickName) + "\"请出战队将同时撤销玩家转交队长任命，是否确认请出?";
                            } else {
                                title = firstPrompMsg;
                            }
                        } else {
                            title = firstPrompMsg;
                        }
                        new CommonDialog(ClubMemberActivity.this)
                                .setTitle(title)
                                .setOnOkClickListener(view -> {
                                    LoadingDialog.showDialog(ClubMemberActivity.this);
                                    // The outcome arrives in onRemoveClubMember, which closes the
                                    // loading dialog.
                                    mClubMemberPresenter.removeClubMember(mClubId, memberInfo.userid);
                                }).show();
                    }
                });
        mKickOutDialog.show();
    }

    private void dismissKickOutDialog() {
        if (mKickOutDialog != null && mKickOutDialog.isShowing()) {
            mKickOutDialog.dismiss();
            mKickOutDialog = null;
        }
    }

    /**
     * A target with postType "2" gets a revoke prompt. It is the plain revoke text only when
     * transferLeaderVerifyStatus is "2", and any other value, including null, adds the warning
     * about the transfer appointment. Every other target gets the appoint prompt. The presenter
     * receives the whole member, and onOperatePostType reports the result.
     */
    private void showManageFDZDialog(final ClubMemberInfo memberInfo) {
        if (mManageInfoDialog != null) {
            mManageInfoDialog = null;
        }
        String title;
        if ("2".equals(memberInfo.postType)) {
            //撤销leader的时候要同时检测是否有转交队长的事件
            if ("2".equals(memberInfo.transferLeaderVerifyStatus)) {
                title = "是否确定撤销\"" + StringUtil.subString(memberInfo.nickName) + "\"的副队长职务";
            } else {
                title = "撤销\"" + StringUtil.subString(memberInfo.nickName) + "\"副队长将同时撤销玩家的转交队长任命，是否确认撤销";
            }
        } else {
            title = "是否确定将\"" + StringUtil.subString(memberInfo.nickName) + "\"设为副队长";
        }
        mManageInfoDialog = new CommonDialog(this)
                .setTitle(title)
                .setOnOkClickListener(view -> {
                    LoadingDialog.showDialog(this);
                    mClubMemberPresenter.operatePostType(mClubId, memberInfo);
                });
        mManageInfoDialog.show();
    }

    /**
     * isPromoter "2" gets the revoke prompt, with a subtitle about the members under this partner.
     * Any other value gets the appoint prompt with an empty subtitle. isPromoter is dereferenced
     * directly, so it must not be null here. The result arrives in onOperatePromoter.
     */
    private void showManagePromoterDialog(final ClubMemberInfo memberInfo) {
        if (mManageInfoDialog != null) {
            mManageInfoDialog = null;
        }
        String title;
        String subTitle = "";
        if (memberInfo.isPromoter.equals("2")) {
            title = "确定撤销\"" + StringUtil.subString(memberInfo.nickName) + "\"的合伙人身份?";
            subTitle = "(撤销后名下成员将无归属)";
        } else {
            title = "是否确定将\"" + StringUtil.subString(memberInfo.nickName) + "\"设为合伙人";
        }

        mManageInfoDialog = new CommonDialog(this)
                .setTitle(title)
                .setSubTitle(subTitle)
                .setOnOkClickListener(view -> {
                    LoadingDialog.showDialog(this);
                    mClubMemberPresenter.operatePromoter(mClubId, memberInfo);
                });
        mManageInfoDialog.show();
    }

    /**
     * selectTime comes from ChangeOwnerTypeDialog. When it is null or empty, the plain content is
     * shown. Otherwise the time is placed inside a font tag and set as HTML, so it appears
     * highlighted. Confirming sends the "applytransferleader" action with that time and a true
     * flag, and onChangeOwner reports the result.
     */
    private void showChangeOwnerDialog(final ClubMemberInfo memberInfo, String selectTime) {
        if (mChangeOwnerConfirmDialog != null) {
            mChangeOwnerConfirmDialog = null;
        }

        String title = "是否将队长权限转交给玩家["
                + StringUtil.subString(memberInfo.nickName, 10) + "]?";
        mChangeOwnerConfirmDialog = new ChangeOwnerConfirmDialog(this, new ChangeOwnerConfirmDialog.ChangeOwnerConfirmListener() {
            @Override
            public void onConfirm() {
                LoadingDialog.showDialog(ClubMemberActivity.this);
                mClubMemberPresenter.changeOwner(mClubId, memberInfo, "applytransferleader", selectTime, true);
            }
        });
        mChangeOwnerConfirmDialog.setTitle(title);
        if (TextUtils.isEmpty(selectTime)) {
            mChangeOwnerConfirmDialog.setContent("对方确认任命后，将成为新的战队队长，你将变为副队长，任命申请发起后2小时内有效，对方超时未响应将自动撤销操作");
        } else {
            String timeMsg = "对方确认任命后，将于<font color='#FF902D' >" + selectTime + "</font>成为新的战队队长，你将变为副队长，任命申请发起后2小时内有效，对方超时未响应将自动撤销操作";
            mChangeOwnerConfirmDialog.setHtmlContent(timeMsg);
        }
        mChangeOwnerConfirmDialog.show();
    }

    private void dismissManagerInfoDialog() {
        if (mManageInfoDialog != null && mManageInfoDialog.isShowing()) {
            mManageInfoDialog.dismiss();
            mManageInfoDialog = null;
        }
    }

    /**
     * The time chosen in this dialog is passed straight on to showChangeOwnerDialog for the same
     * member.
     */
    private void showSelectChangeTypeDialog(final ClubMemberInfo memberInfo) {
        // 每次重建，确保回调使用当前选中的成员
        mChangeOwnerTypeDialog = new ChangeOwnerTypeDialog(this, new ChangeOwnerTypeDialog.OnChangeTypeSelectListener() {
            @Override
            public void onConfirm(String time) {
                showChangeOwnerDialog(memberInfo, time);
            }
        });
        mChangeOwnerTypeDialog.show();
    }

    private void dismissSelectTypeDialog() {
        if (mChangeOwnerTypeDialog != null && mChangeOwnerTypeDialog.isShowing()) {
            mChangeOwnerTypeDialog.dismiss();
        }
    }

    /**
     * One CommonDialog is reused. Its title, subtitle and listener are set again on every call, so
     * confirming acts on the member passed last. playState "2" shows the release prompt, and
     * anything else shows the hang-up prompt. Both branches call requestHangUp with the member.
     */
    private void showHangupDialog(final ClubMemberInfo memberInfo) {
        boolean msgType = "2".equals(memberInfo.playState);
        if (mHangUpDialog == null) {
            mHangUpDialog = new CommonDialog(this);
        }
        if (msgType) {
            mHangUpDialog.setTitle("是否确认将成员【" + memberInfo.nickName + "】解除挂起？")
                    .setSubTitle("(解除挂起后将能正常参与到本战队牌局)")
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestHangUp(memberInfo);
                        }
                    });
        } else {
            mHangUpDialog.setTitle("是否确认将成员【" + memberInfo.nickName + "】挂起？")
                    .setSubTitle("(挂起后将无法参与到本战队牌局)")
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestHangUp(memberInfo);
                        }
                    });
        }
        mHangUpDialog.show();
    }

    private void dismissHangupDialog() {
        if (mHangUpDialog != null && mHangUpDialog.isShowing()) {
            mHangUpDialog.dismiss();
            mHangUpDialog = null;
        }
    }

    /**
     * The loading dialog stays up until onRequestHangUp closes it.
     */
    private void requestHangUp(ClubMemberInfo memberInfo) {
        LoadingDialog.showDialog(this);
        mClubMemberPresenter.requestHangUp(mClubId, memberInfo);
    }

    /**
     * Example: when the current user's club postType is "1" and the target has postType "2",
     * transfer enabled, transferLeaderVerifyStatus "2", isPromoter "1" and playState "1", the menu
     * is transfer, revoke vice-captain, set partner, ownership, mutex and hang up, which is six
     * entries. When the club postType is anything else, the list starts at the partner entries,
     * giving four entries, or three when isPromoter is "2".
     */
    private void showManageDialog(final ClubMemberInfo memberInfo) {
        if (mClubInfo == null) {
            return;
        }
        if (mManageDialog != null) {
            mManageDialog = null;
        }

        final List<OperateItemInfo> infoList = new ArrayList<>();

        if ("1".equals(mClubInfo.postType)) {
            if ("2".equals(memberInfo.postType)) {
                if (mClubInfo.transferLeaderOpen) {
                    if ("2".equals(memberInfo.transferLeaderVerifyStatus)) {
                        infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_CHANGE_OWNER, "转交队长"));
                    } else {
                        infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_CHANGE_OWNER, "撤销转交队长"));
                    }
                }
                infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_FDZ, "撤销副队长"));
            } else {
                infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_FDZ, "设为副队长"));
            }
        }

        if (!"2".equals(memberInfo.isPromoter)) {
            infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_HHR, "设为合伙人"));
            infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_GUISHU, "归属关系"));
        } else {
            infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_HHR, "撤销合伙人"));
        }

        infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_MUTEX, "互斥关系"));

        if ("2".equals(memberInfo.playState)) {
            infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_HANG, "解除挂起"));
        } else {
            infoList.add(new OperateItemInfo(ClubMemberActivity.MANAGE_OPERATE_TYPE_HANG, "挂起"));
        }

        CommonAdapter<OperateItemInfo> adapter = new CommonAdapter<OperateItemInfo>(this, R.layout.item_member_opt) {
            @Override
            public void convert(ViewHolder holder, OperateItemInfo operateItemInfo, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_title);
                textView.setText(operateItemInfo.title);
            }
        };
        adapter.setData(infoList);
        mManageDialog = new MenuDialog(this, null, adapter, false,
                false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int itemIndex) {
                // itemIndex is a position in infoList, because the menu's adapter was given this
                // same list.
                OperateItemInfo operateItemInfo = infoList.get(itemIndex);
                switch (operateItemInfo.optType) {
                    case ClubMemberActivity.MANAGE_OPERATE_TYPE_FDZ:
                        showManageFDZDialog(memberInfo);
                        break;
                    case ClubMemberActivity.MANAGE_OPERATE_TYPE_HHR:
                        showManagePromoterDialog(memberInfo);
                        break;
                    case ClubMemberActivity.MANAGE_OPERATE_TYPE_GUISHU:
                        // The ownership page gets the club id plus the member's user id and
                        // nickname as string extras.
                        ARouter.getInstance().build("/club/clubPromoter").withString("clubid", mClubId)
                                .withString("memberUserid", memberInfo.userid)
                                .withString("memberUserName", memberInfo.nickName)
                                .navigation();
                        break;
                    case ClubMemberActivity.MANAGE_OPERATE_TYPE_HANG:
                        showHangupDialog(memberInfo);
                        break;
                    case ClubMemberActivity.MANAGE_OPERATE_TYPE_MUTEX:
                        ARouter.getInstance().build("/club/clubMuteList").withString("clubid", mClubId)
                                .withString("targetUserId", memberInfo.userid)
                                .withString("targetUserName", memberInfo.nickName)
                                .navigation();
                        break;
                    case ClubMemberActivity.MANAGE_OPERATE_TYPE_CHANGE_OWNER:
                        // This uses the same status test that chose the label, so "转交队长" opens the
                        // time selection and "撤销转交队长" opens the cancel dialog.
                        if ("2".equals(memberInfo.transferLeaderVerifyStatus)) {
                            showSelectChangeTypeDialog(memberInfo);
                        } else {
                            showCancelTransferOwnerDialog(memberInfo);
                        }
                        break;
                }
            }
        });
        mManageDialog.show();
    }

    private void dismissManageDialog() {
        if (mManageDialog != null && mManageDialog.isShowing()) {
            mManageDialog.dismiss();
            mManageDialog = null;
        }
    }

    /**
     * onQueryApplyJoinClub closes this loading dialog and updates the badge.
     */
    private void queryApplyJoinClub() {
        LoadingDialog.showDialog(this);
        mClubMemberPresenter.queryApplyJoinClub(mClubId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameCardRefresh(NotifyEvent event) {
        // Only the "group_member_update" tag reloads the list. Other notifications are ignored.
        if (!"group_member_update".equals(event.tag)) {
            return;
        }
        queryclubmember(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOwnerConfirm(OnChangeOwnerConfirmEvent event) {
        // Fetching the club info again leads to onQueryClubInfo, which rebuilds the adapter with
        // the new roles and reloads page one.
        mClubMemberPresenter.getClubMemberInfo(mClubId);
    }

    /**
     * The list reloads each time the screen returns to the foreground. On the first resume this
     * does nothing, because the club info has not arrived yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryclubmember(true);
    }

    /**
     * Each dialog this screen keeps is closed if it is still showing, before the EventBus
     * registration made in onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissKickOutDialog();
        dismissManageDialog();
        dismissHangupDialog();
        dismissManagerInfoDialog();
        dismissSelectTypeDialog();
        if (mChangeOwnerConfirmDialog != null && mChangeOwnerConfirmDialog.isShowing()) {
            mChangeOwnerConfirmDialog.dismiss();
        }
        if (mCancelTransferDialog != null && mCancelTransferDialog.isShowing()) {
            mCancelTransferDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pairs a MANAGE_OPERATE_TYPE code with the label shown for it in the manage menu.
     */
    public class OperateItemInfo {
        public int optType;
        public String title;

        public OperateItemInfo(int optType, String title) {
            this.optType = optType;
            this.title = title;
        }
    }

    /**
     * Confirming sends the "canceltransferleader" action with no time and a false flag, the
     * counterpart of the call made in showChangeOwnerDialog. onChangeOwner reports the outcome and
     * closes the manage menu.
     */
    private void showCancelTransferOwnerDialog(final ClubMemberInfo memberInfo) {
        // 每次重建，确保回调和内容使用当前选中的成员
        mCancelTransferDialog = new ChangeOwnerCommonDialog(this, new ChangeOwnerCommonDialog.ChangeOwnerCommonListener() {
            @Override
            public void onConfirm() {
                LoadingDialog.showDialog(ClubMemberActivity.this);
                mClubMemberPresenter.changeOwner(mClubId, memberInfo, "canceltransferleader", null, false);
            }
        });
        mCancelTransferDialog.setContent("是否撤销转交[" + StringUtil.subString(memberInfo.nickName, 10) + "]为队长");
        mCancelTransferDialog.show();
    }
}
