/*
 * Shows a club's partner data, choosing what to display once the club's info has loaded. initData
 * asks ClubManager for the club. For a club that ClubUtils treats as normal, it opens the detail
 * fragment for the logged-in user; for any other club it puts a ClubPromoterFragment, given the
 * club id, in the frame. enterDetailView reads the ClubInfo stored by that callback to decide
 * whether the detail view stacks over the list or stands alone.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.fragment.ClubPromoterDetailFragment;
import com.dravitro.fl.fragment.ClubPromoterFragment;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.util.ClubUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 合伙人页
 */
@Route(path = "/club/clubPromoterDetail")
public class ClubPromoterActivity extends BaseMvpActivity {
    /**
     * Key for the club id in the intent extra and the fragment bundle, and the name that ARouter's
     * Autowired injection reads.
     */
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    public static final String TAG = "ClubPromoterActivity";
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    @BindView(R.id.fl_promoter)
    FrameLayout frameLayout;
    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;

    private ClubInfo mClubInfo;

    public static void startActivity(Activity context, String clubid) {
        Intent intent = new Intent(context, ClubPromoterActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID, clubid);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView.setTitle("合伙人数据");
        // The back arrow acts like the system Back, so a stacked detail fragment is popped first.
        titleBarView.setLeftListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected void initData() {
        // Reads the club id straight from the intent, using the same key as the Autowired
        // injection.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo clubInfo) {
                // Stored before any fragment is added, because enterDetailView checks it.
                mClubInfo = clubInfo;
                //普通俱乐部进入看自己的详细
                if (ClubUtils.isNormal(clubInfo)) {
                    enterDetailView(LoginManager.getInstance().getCurUserInfo().userid);
                } else {
                    ClubPromoterFragment promoterFragment = new ClubPromoterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(INTENT_KEY_CLUB_ID, mClubId);
                    promoterFragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the transaction go through even if the reply
                    // arrives after the activity has saved its state.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_promoter, promoterFragment, TAG).commitAllowingStateLoss();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Uses a fixed message when the server sends none; in this case no fragment is
                // shown.
                Toast.makeText(ClubPromoterActivity.this, TextUtils.isEmpty(msg) ? "获取战队信息失败" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds a detail fragment for the given user in this club, passing the ids under
     * "promoterUserid" and "clubid".
     */
    public void enterDetailView(String userid) {
        ClubPromoterDetailFragment clubPromoterDetailFragment = new ClubPromoterDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("promoterUserid", userid);
        bundle.putString("clubid", mClubId);
        clubPromoterDetailFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // For a club that is not normal, the detail slides in over the list and joins the back
        // stack, so Back returns to the list; for a normal club it is the only content and is not
        // put on the back stack.
        if (!ClubUtils.isNormal(mClubInfo)) {
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
            transaction.addToBackStack(null);
        }
        // add, unlike replace, keeps any list fragment under the detail.
        transaction.add(R.id.fl_promoter, clubPromoterDetailFragment, null).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promoter;
    }
}
