/*
 * Shows a bottom-anchored, undimmed dialog that pages through the mini-game list in grids of
 * eight, with a row of dots marking the current page. onCreate calls initView, which sizes the
 * window and passes the games from MiniGameBusiness to init. init builds one GridView per page and
 * hands them to the pager, then setOvalLayout adds one dot per page and keeps the highlight in
 * step with page swipes. The click listener is copied into each page's adapter inside init, so
 * setOnGameClickListener has to be called before the dialog is first shown.
 */
package com.dravitro.module.message.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dravitro.fl.R;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.module.message.adapter.MiniGameAdapter;
import com.dravitro.module.message.business.MiniGameBusiness;
import com.dravitro.module.message.model.MiniGame;

import java.util.ArrayList;
import java.util.List;

public class MiniGamesDialog extends Dialog {

    private Context mContext;
    /**
     * Replaced wholesale by init; this empty list only holds until onCreate runs.
     */
    private List<MiniGame> mData = new ArrayList<>();
    ViewPager mViewpager;
    /**
     * Games per grid page; it is also passed to each MiniGameAdapter along with the page index, so
     * both sides must agree on it.
     */
    private int pageSize=8;
    private int pageCount;
    /**
     * Index of the page whose dot is highlighted, so the next page change knows which dot to
     * reset.
     */
    private int curIndex =0;
    LinearLayout mLlDot;
    private List<GridView> mPagerList;
    /**
     * Read only when init builds the adapters; assigning it after the dialog has been created
     * leaves the existing pages with the old value.
     */
    public OnGameClickListener mOnGameClickListener;

    public MiniGamesDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    public void initView(){
        // Inflated with no parent, so the window attributes set below decide the dialog size, not
        // layout params from the XML root.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_mini_game_grid, null);
        setContentView(mDialogView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 237dp tall, pinned to the bottom edge across the full screen width.
        params.height = DensityUtil.dp2px(mContext, 237);
        window.setAttributes(params);
        mLlDot=mDialogView.findViewById(R.id.ll_dot);
        mViewpager=mDialogView.findViewById(R.id.viewpager);
        // Zero dim keeps the screen behind the dialog at full brightness, and tapping outside
        // closes it.
        getWindow().setDimAmount(0f);
        setCanceledOnTouchOutside(true);
        init(MiniGameBusiness.getInstance().getGames());
    }


    public  void init(List<MiniGame> data) {
        this.mData = data;
        // Null or empty data returns before pageCount, the pager and the dots are set up, so the
        // dialog shows empty.
        if (mData == null || mData.size() <= 0) {
            return;
        }
        // Rounds up so that a partial last page still gets a grid: 17 games with pageSize 8 gives
        // 2.125, which rounds up to 3 pages holding 8, 8 and 1.
        pageCount = (int) Math.ceil(mData.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        GridView gv;
        for (int i= 0; i < pageCount; i++) {
            //  每个页面都是inflate出一个新实例
            gv = (GridView) LayoutInflater.from(mContext).inflate(R.layout.item_mini_game_grid, mViewpager, false);
            //每个gv用adapter管理起来
            MiniGameAdapter mgAdapter = new MiniGameAdapter(mContext, mData,i,pageSize,mOnGameClickListener);
            gv.setAdapter(mgAdapter);

            mPagerList.add(gv);
        }
        // Each page view is built once here and reused by ViewPagerAdapter, never re-inflated on
        // swipe.
        mViewpager.setAdapter(new ViewPagerAdapter<GridView>(mPagerList));
        setOvalLayout();
    }

    public void setOnGameClickListener(OnGameClickListener onGameClickListener) {
        mOnGameClickListener = onGameClickListener;
    }

    /**
     * 动态设置圆点
     */
    private void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            // One dot view per page, in page order, so dot i matches page i in onPageSelected.
            mLlDot.addView(LayoutInflater.from(mContext).inflate(R.layout.dot, null));
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                // 圆点选中
                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Serves a fixed list of prebuilt views. instantiateItem attaches the view at a position and
     * returns that same view as the page key, isViewFromObject matches by identity, and
     * destroyItem detaches it again, so pages survive being scrolled off screen.
     */
    private static class ViewPagerAdapter<T extends View>extends PagerAdapter {

        private List<T> mViewList;

        public ViewPagerAdapter(List<T> list) {
            mViewList = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages rather than failing.
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    /**
     * Receives the game entry chosen in a page grid.
     */
    public interface OnGameClickListener{
        void click(MiniGame.GameBean game);
    }
}
