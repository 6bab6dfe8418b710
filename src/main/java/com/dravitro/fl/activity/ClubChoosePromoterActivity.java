/*
 * Screen where a club member's partner (promoter) is assigned, changed or removed. initData reads
 * the club and member ids from the intent, and queryAllPromoter loads the candidate list, marks
 * the one the server names as current and sets the button labels. Tapping a row moves the single
 * check mark and currentSelected, a header search box filters the cached full list, and the two
 * buttons call changePromoter with the selected id, or with an empty id to remove the link,
 * closing the screen on success. mPromoterId keeps the server's current assignment and decides
 * both the remove dialog's wording and the success toast.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.QueryPromoterAdapter;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.QueryPromoterListResponse;
import com.dravitro.fl.response.model.Promoter;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 *  选择合伙人，或者解除合伙人
 */
@Route(path = "/club/clubPromoter")
public class ClubChoosePromoterActivity extends BaseMvpActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Extra keys read in initData; they match the strings the ARouter injector uses.
     */
    private static final String INTENT_KEY_MEMBER_USER_ID = "memberUserid";
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    private static final String INTENT_KEY_MEMBER_USER_NAME = "memberUserName";
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button cancelBtn;
    @BindView(R.id.btn_ok)
    Button okBtn;

    @Autowired
    String mClubId;
    @Autowired
    String memberUserid;
    @Autowired
    String memberUserName;

    private QueryPromoterAdapter adapter;
    /**
     * Full list from the last reply, kept so a cleared search can restore it and so check marks
     * can be reset across all entries.
     */
    private List<Promoter> allPromoter;
    private Promoter currentSelected;//当前选择的合伙人信息
    /**
     * Server's current assignment; empty means the member has none, which changes the button text
     * and the success toast.
     */
    private String mPromoterId;


    /**
     * Passes only the member id and club id; memberUserName is not set by this launcher.
     */
    public static void startActivity(Activity activity, String memberUserid, String clubid) {
        Intent intent = new Intent(activity, ClubChoosePromoterActivity.class);
        intent.putExtra("memberUserid",memberUserid);
        intent.putExtra("clubid",clubid);

        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_promoter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView.setTitle("归属关系");
        titleBarView.setLeftListener(v -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter = new QueryPromoterAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The search box lives in a list header rather than in the layout, so it scrolls with the
        // rows.
        View mHeaderView = getLayoutInflater().inflate(R.layout.layout_member_header1, null);
        ClearableEditText editText = mHeaderView.findViewById(R.id.et_search);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Searches on the keyboard send action or an Enter key event; matches are promoters
            // whose userid or nickName contains the input as a substring, e.g. input 12 matches
            // userid 51234. Empty input or an unloaded list changes nothing, and returning false
            // leaves default editor handling in place.
            if(actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                String inputKey = editText.getText().toString();
                if(StringUtil.isEmpty(inputKey) || allPromoter == null)
                    return false;
                List<Promoter> searchResult = new ArrayList<>();
                for (Promoter promoter : allPromoter) {
                    if(promoter.userid.contains(inputKey)||promoter.nickName.contains(inputKey))
                        searchResult.add(promoter);
                }
                adapter.setNewData(searchResult);
                return false;
            }
            return false;
        });

        // Clearing the box brings back the full cached list.
        editText.setOnClearBtnClick(() -> {
            adapter.setNewData(allPromoter);
        });

        adapter.addHeaderView(mHeaderView);
    }

    @Override
    protected void initData() {
        // Re-reads all three extras so the fields hold the intent values whatever injection did.
        memberUserid = getIntent().getStringExtra(INTENT_KEY_MEMBER_USER_ID);
        memberUserName = getIntent().getStringExtra(INTENT_KEY_MEMBER_USER_NAME);
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);

        queryAllPromoter();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void cancelPromoter(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Remove asks for confirmation first, naming the current promoter and the member,
                // and then sends an empty promoter id.
                new CommonDialog(this)
                        .setTitle("确定解除\"" + assignedPromoterName() + "\"与" + memberUserName + "的归属关系?")
                        .setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changePromoter("");
                            }
                        })
                        .show();
                break;
            case R.id.btn_ok:
                // Nothing is sent until a row has been picked or the server's current promoter was
                // preselected.
                if(currentSelected != null){
                    changePromoter(currentSelected.userid);
                }
                break;
        }
    }

    /**
     * 查询所有合伙人
     */
    private void queryAllPromoter() {
        Map datas = new HashMap<String, Object>();
        datas.put("clubid", mClubId);
        datas.put("memberUserid", memberUserid);

        Request request = new Request("querypromoterlist", datas, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                QueryPromoterListResponse response = mGson.fromJson(result, QueryPromoterListResponse.class);
                if (null != response) {
                    if (response.code == 1) {
                        // Preselects the entry whose userid equals the server's promoter id,
                        // marking it checked, enabling the title bar's right text and making it
                        // currentSelected; with no match nothing is preselected.
                        for (Promoter promoter : response.list) {
                            if (promoter.userid.equals(response.promoter)) {
                                promoter.isChecked = true;
                                titleBarView.setRightTextEnable(true);
                                currentSelected = promoter;
                                break;
                            }
                        }
                        allPromoter = response.list;
                        adapter.setNewData(response.list);
                        mPromoterId = response.promoter;
                        // A non-empty current promoter shows the change label and the remove
                        // button; otherwise the fill-in label shows and the remove button is
                        // hidden.
                        toogleButton(!TextUtils.isEmpty(response.promoter));
                    } else {
                        ToastUtils.showShortToast(ClubChoosePromoterActivity.this, URLDecoder.decode((response.errorMsg)));
                    }
                }
            }

            @Override
            public void onFail(int error) {
                ToastUtils.showShortToast(ClubChoosePromoterActivity.this, "获取合伙人列表失败");
            }
        });

        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 当前归属合伙人的昵称，列表中没有时返回其id
     */
    private String assignedPromoterName() {
        if (allPromoter != null) {
            for (Promoter promoter : allPromoter) {
                if (promoter.userid.equals(mPromoterId))
                    return promoter.nickName;
            }
        }
        return mPromoterId;
    }

    /**
     * 更改按钮名称和显示
     * @param state true 表示更改，false 表示填写
     */
    private void toogleButton(boolean state){
        okBtn.setText(state?"更改归属":"填写归属");
        cancelBtn.setVisibility(state?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 更换合伙人
     * @param promoterUserid 合伙人id
     */
    private void changePromoter(final String promoterUserid) {
        // An empty promoterUserid means removal; the same request serves assign, change and
        // remove.
        Map datas = new HashMap<String, Object>();
        datas.put("clubid", mClubId);
        datas.put("memberUserid", memberUserid);
        datas.put("promoterUserid", promoterUserid);

        Request request = new Request("addpromoterinfo", datas, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = mGson.fromJson(result, BaseResponse.class);
                if (null != response) {
                    if (response.code == 1) {
                        String tip;
                        // Toast choice: an empty id gives removed, an empty mPromoterId gives
                        // filled in, and anything else gives changed; the screen then closes.
                        if (TextUtils.isEmpty(promoterUserid)) {
                            tip = "已解除归属";
                        } else {
                            if (TextUtils.isEmpty(mPromoterId)) {
                                tip = "填写合伙人成功";
                            } else {
                                tip = "更改合伙人成功";
                            }
                        }
                        ToastUtils.showShortToast(ClubChoosePromoterActivity.this, tip);
                        finish();
                    } else {
                        ToastUtils.showShortToast(ClubChoosePromoterActivity.this, URLDecoder.decode((response.errorMsg)));
                    }
                }
            }

            @Override
            public void onFail(int error) {
                ToastUtils.showShortToast(ClubChoosePromoterActivity.this, "操作失败");
            }
        });

        NettyClient.getInstance().sendMessage(request);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Promoter p = (Promoter) adapter.getItem(position);
        currentSelected = p;
        // Check state is set in both the full list and the shown list, so only the tapped promoter
        // stays checked whether a search result or the full list is on screen.
        for (Promoter promoter : allPromoter) {
            promoter.isChecked = promoter.userid.equals(p.userid);
        }
        List<Promoter> data = adapter.getData();
        for (Promoter promoter : data) {
            promoter.isChecked = promoter.userid.equals(p.userid);
        }
        adapter.notifyDataSetChanged();
    }
}
