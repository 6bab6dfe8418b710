/*
 * Shows the user's one-to-one conversations in a pull-to-refresh list. The list is rebuilt from
 * ConversationBusiness when the fragment resumes, becomes visible, is pulled down, or receives a
 * "conversation_refresh" event. Tapping an item's delete control removes the conversation, marks
 * its messages read and broadcasts an unread-count update. Tapping its content either closes an
 * open swipe layout or opens ChatActivity. initData and refreshConversation both rely on the
 * adapter created in initView.
 */
package com.dravitro.module.message.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.base.LazyLoadFragment;
import com.dravitro.fl.R;
import com.dravitro.module.message.adapter.ConversationAdapter;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.model.Conversation;
import com.dravitro.module.message.widget.slide.ItemSlideLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表界面
 */
public class ConversationFragment extends LazyLoadFragment implements StrangerBusiness.ProfileListener {
    RecyclerView mRecyclerView;
    SmartRefreshLayout refreshLayout;
    private ConversationAdapter adapter;

    @Override
    public void initView(View view) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshConversation();
            }
        });
        // Registration is repeated in onResume and when the fragment becomes visible; each profile
        // callback only redraws the list.
        StrangerBusiness.getInstance().registerProfileListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new ConversationAdapter(R.layout.item_conversation, new ArrayList<Conversation>(), mActivity);
        adapter.bindToRecyclerView(mRecyclerView);
        ((SimpleItemAnimator) (mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, the C2C-only list set by
                // refreshConversation.
                Conversation conversation = (Conversation) adapter.getData().get(position);
                if (view.getId() == R.id.delete) {
                    ConversationBusiness.getInstance().delConversation(conversation.getType(), conversation.getIdentify());
                    // Marking the messages read before posting the event lets unread-count
                    // listeners stop counting the deleted conversation.
                    conversation.readAllMessages();
                    EventBus.getDefault().post(new NotifyEvent<>("message_unread_num"));
                } else if (view.getId() == R.id.content_layout) {
                    // The cast assumes the content view sits directly inside an ItemSlideLayout;
                    // any other parent throws ClassCastException.
                    ItemSlideLayout itemLayout = (ItemSlideLayout) view.getParent();
                    // While the row is swiped open, a tap only closes it instead of opening the
                    // chat.
                    if (itemLayout.isOpen()) {
                        itemLayout.resetStatus();
                    } else {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        // The type is sent as its enum ordinal, so the receiver must map it back
                        // using the same TIMConversationType order.
                        intent.putExtra("conversationType", conversation.getType().ordinal());
                        intent.putExtra("identify", conversation.getIdentify());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation;
    }


    @Override
    public void onResume() {
        super.onResume();
        StrangerBusiness.getInstance().registerProfileListener(this);
        refreshConversation();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            return;
        }
        StrangerBusiness.getInstance().registerProfileListener(this);
        refreshConversation();

    }

    @Override
    public void refreshUserProfile(TIMUserProfile userProfile) {
        // Any row may show the changed profile, so every row is redrawn rather than one.
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新会话列表
     */
    public void refreshConversation() {
        if (adapter != null) {
            List<Conversation> list = new ArrayList<>();
            for (Conversation conversation : ConversationBusiness.getInstance().getConversationList()) {
                // Only C2C conversations are kept; every other type is dropped from this list.
                if (conversation.getType() == TIMConversationType.C2C) {
                    list.add(conversation);
                }
            }
            adapter.setNewData(list);
        }
        // Stops the pull-down indicator, whether or not this refresh came from a pull.
        refreshLayout.finishRefresh();
        // With no conversations left, a placeholder layout is shown in the list.
        if (adapter.getData() == null || adapter.getData().size() <= 0) {
            adapter.setEmptyView(R.layout.layout_empty_conversation, mRecyclerView);
        }
    }

    /**
     * Delivery on the main thread lets the handler update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(NotifyEvent event) {
        // The same event type carries other tags, so only this one triggers a reload.
        if (!"conversation_refresh".equals(event.tag)) {
            return;
        }
        refreshConversation();
    }

}
