/*
 * Shows the user's match records as a two-column list that is filled page by page through
 * MatchRecordPresenter. initData creates the presenter and asks for the first page. The presenter
 * then answers through showRecordList, loadMoreList or onEmptyRecord, which switch between the
 * list and the empty view and control the adapter's load-more state. Scrolling to the end of the
 * list calls loadMoreRecord, which leads back to loadMoreList. The view fields are set by
 * MatchRecordActivity_ViewBinding and must be set before initView uses them.
 */
package com.dravitro.module.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.iView.IMatchRecordView;
import com.dravitro.module.home.model.MatchRecordResp;
import com.dravitro.module.home.presenter.MatchRecordPresenter;
import com.dravitro.module.home.utils.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MatchRecordActivity extends BaseMvpActivity implements IMatchRecordView {

    /**
     * Set from R.id.title_bar, R.id.recycler_view and R.id.empty_view by the binding class, and
     * cleared to null again by its unbind.
     */
    TitleBarView titleBar;
    RecyclerView recyclerView;
    ViewGroup emptyView;
    /**
     * Created in initData; the load-more listener set up in initView calls through this field.
     */
    private MatchRecordPresenter matchPresenter;
    private BaseQuickAdapter<MatchRecordResp.MatchRecord, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setLeftListener(v -> finish());
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BaseQuickAdapter<MatchRecordResp.MatchRecord, BaseViewHolder>(R.layout.item_match_record) {
            @Override
            protected void convert(BaseViewHolder helper, MatchRecordResp.MatchRecord item) {
                // The rank text is rendered by ViewUtil using the given resource-name prefix, so
                // the format of item.rank is decided there.
                ViewUtil.setAtlasHtmlString((TextView) helper.getView(R.id.tv_rank), item.rank, "atlas_match_record_");
                helper.setText(R.id.tv_title, item.name);
                // A new formatter is built for each bound item. Parsing and then formatting with
                // the same pattern rewrites a value that parses into the exact pattern form.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                try {
                    // When item.time does not match the pattern, the exception is caught and
                    // tv_time shows the unformatted value.
                    helper.setText(R.id.tv_time, sdf.format(sdf.parse(item.time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                    helper.setText(R.id.tv_time, item.time);
                }
                // The icon is resolved to a full path by ImageManager, and the circular default
                // head drawable shows until the image loads.
                Glide.with(mContext)
                        .load(ImageManager.getFullPath(item.icon))
                        .apply(new RequestOptions().placeholder(R.drawable.head_default_circle))
                        .into((ImageView) helper.getView(R.id.iv_game_logo));
                // The award line is hidden when item.award is null or empty; the text is still
                // set, so a later bind with an award shows the right value.
                helper.setVisible(R.id.tv_award, !TextUtils.isEmpty(item.award));
                helper.setText(R.id.tv_award, item.award);
            }
        };
        // Each load-more request goes to the presenter, which is expected to reply with
        // loadMoreList.
        adapter.setOnLoadMoreListener(() -> matchPresenter.loadMoreRecord());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setStatusBar() {
        // Pairs with isFitsSystemWindows returning false: content is drawn under the status bar
        // and view_need_offset is pushed down by its height.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    /**
     * Wired to iv_go_match_record by the binding class through a debouncing listener. Any other id
     * falls to the default branch and does nothing.
     */
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_match_record:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        // Returns false so the layout is not inset for system windows; setStatusBar provides the
        // offset instead.
        return false;
    }

    @Override
    protected void initData() {
        matchPresenter = new MatchRecordPresenter(this);
        matchPresenter.requestMatchRecord();
    }

    @Override
    public void showRecordList(List<MatchRecordResp.MatchRecord> list, boolean hasNext) {
        // Replaces the whole list with the first page. When hasNext is false, load-more is
        // switched off, so no more loadMoreRecord calls happen.
        emptyView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setNewData(list);
        adapter.setEnableLoadMore(hasNext);
    }

    @Override
    public void loadMoreList(List<MatchRecordResp.MatchRecord> list, boolean hasNext) {
        // Appends the page to the current data. loadMoreComplete clears the loading state so that
        // a later scroll to the end can ask for the next page, as long as hasNext turned load-more
        // on.
        adapter.addData(list);
        adapter.setEnableLoadMore(hasNext);
        adapter.loadMoreComplete();
    }

    @Override
    public void onEmptyRecord() {
        // Shows the empty view instead of the list and ends load-more with the end footer hidden,
        // so no further page is requested.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        adapter.loadMoreEnd(true);
    }
}
