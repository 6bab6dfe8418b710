/*
 * Lists a club's promoters and opens a promoter's detail view on tap. initData reads "clubid",
 * fetches the club info through ClubManager and passes it to queryAllPromoter. When
 * ClubUtils.isNormal accepts that info, the request adds the current user's id as memberUserid. A
 * successful response fills the adapter, attaches the search header only when the list is
 * non-empty, and shows the empty view only when it is empty. Search filters the stored list
 * locally and clearing restores it. The add-promoter button routes to the club member page for the
 * same club.
 */
package com.dravitro.fl.fragment;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ClubPromoterActivity;
import com.dravitro.fl.adapter.ClubPromoterAdapter;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.QueryPromoterListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.Promoter;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 俱乐部平台 - 推广员
 *
 */
public class ClubPromoterFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener {

    ViewGroup emptyView;
    RecyclerView recyclerView;

    private String mClubId;
    /**
     * Full list from the last successful querypromoterlist response; search filters it and the
     * clear button restores it.
     */
    private List<Promoter> allPromoter;
    private ClubPromoterAdapter adapter;
    /**
     * Header holding the search box, inflated once and re-attached after each non-empty result.
     */
    private View mHeaderView1;

    @Override
    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ClubPromoterAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        mHeaderView1 = getLayoutInflater().inflate(R.layout.layout_member_header1, null);
        //搜索框搜索
        ClearableEditText et_search = mHeaderView1.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Accepts either the IME send action or an Enter key event from a hardware keyboard.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String queryContent = et_search.getText().toString();
                if (StringUtil.isEmpty(queryContent)) {
                    return false;
                }
                List<Promoter> searchData = new ArrayList<>();
                for (Promoter mInfo : allPromoter) {
                    // Case-sensitive substring match on userid or nickName, the same as the detail
                    // screen's search.
                    if (mInfo.userid.contains(queryContent) || mInfo.nickName.contains(queryContent)) {
                        searchData.add(mInfo);
                    }
                }
                adapter.setNewData(searchData);
                return false;
            }
            return false;
        });
        et_search.setOnClearBtnClick(() -> {
            adapter.setNewData(allPromoter);
        });

        // Kept hidden until the promoter response decides whether anything was found.
        emptyView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initData() {
        mClubId = getArguments().getString("clubid");

        //查询俱乐部信息然后查看当前用户的角色
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo info) {
                // Promoters are queried only after the club info arrives; on failure nothing is
                // queried and the empty view stays hidden.
                queryAllPromoter(info);
            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes the host activity is ClubPromoterActivity; any other host throws
        // ClassCastException.
        Promoter item = (Promoter) adapter.getItem(position);
        ((ClubPromoterActivity) mActivity).enterDetailView(item.userid);
    }

    /**
     * 根据俱乐部id查询所有的推广员
     *
     * @param info
     */
    private void queryAllPromoter(ClubInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        // Adds memberUserid only when ClubUtils.isNormal accepts the club info; otherwise only
        // clubid is sent.
        if (ClubUtils.isNormal(info)) {
            params.put("memberUserid", LoginManager.getInstance().getCurUserInfo().userid);
        }
        NettyClient.getInstance().sendMessage(new Request("querypromoterlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                QueryPromoterListResponse response = mGson.fromJson(message, QueryPromoterListResponse.class);
                if (response != null) {
                    if (response.code == 1) {
                        allPromoter = response.list;
                        if (allPromoter.size() > 0) {
                            // Removing headers first keeps repeated responses from stacking the
                            // same header view.
                            adapter.removeAllHeaderView();
                            adapter.addHeaderView(mHeaderView1);
                        }
                        adapter.setNewData(response.list);
                        emptyView.setVisibility(allPromoter.size() > 0 ? View.INVISIBLE : View.VISIBLE);

                    } else {
                        ToastUtils.showShortToast(mActivity, URLDecoder.decode(response.errorMsg));
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }));

    }

    void onClick(View view) {
        if (view.getId() == R.id.btn_add_promoter) {
            // Builds a route such as "/club/clubMember?clubid=42" with the current club id in the
            // query string.
            ARouter.getInstance().build(Uri.parse("/club/clubMember?clubid=" + mClubId)).navigation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promoter;
    }

}
