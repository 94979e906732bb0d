/*
 * Shows a titled, pull-to-refresh list of chat conversations, with a horizontal "like me" strip as
 * the list header. User.isYunXing() picks the data source. When it is true, recent contacts come
 * from IMClient into a RealConversationListAdapter, and live changes arrive through
 * onRecentContacts. Otherwise a conversation list is fetched from ApiConversationRepository into a
 * ConversationListAdapter. initView builds the adapter and header through requestData(true) and
 * registers for recent contacts, which onDestroyView undoes; later reloads, event-bus refreshes
 * and visibility changes call the request methods again.
 */
package com.lanrolia.dried.module.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aries.ui.view.title.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.ConversationListAdapter;
import com.lanrolia.dried.adapter.LikeMeAdapter;
import com.lanrolia.dried.adapter.RealConversationListAdapter;
import com.lanrolia.dried.entity.Anchor;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.im.listener.IQueryRecentContactListener;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.chat.respone.Conversation;
import com.lanrolia.dried.retrofit.repository.ApiConversationRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.Constants;
import com.lanrolia.library.fast.module.fragment.FastTitleRefreshLoadFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiSubscriber;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RefreshEvent;

public class ConversationListFragment extends FastTitleRefreshLoadFragment implements IQueryRecentContactListener {

    /**
     * Holds the header's horizontal like strip, not the main list, and is replaced every time a
     * header is built.
     */
    public RecyclerView recyclerView;

    /**
     * getHeaderView recreates this on every header build, so requestLikeList always fills the most
     * recent instance.
     */
    public LikeMeAdapter likeMeAdapter;

    /**
     * Only one of the two conversation adapters is created per header build, chosen by isYunXing;
     * this one stays null until a build runs with the flag false.
     */
    public ConversationListAdapter conversationListAdapter;

    public RealConversationListAdapter realAdapter;

    /**
     * Inflates the header with no parent and overwrites recyclerView and likeMeAdapter with new
     * instances. The strip starts empty until requestLikeList fills it.
     */
    private View getHeaderView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_conversation_header, null);
        likeMeAdapter = new LikeMeAdapter();
        recyclerView = view.findViewById(R.id.like_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(likeMeAdapter);
        // A tap opens the anchor detail only when isYunXing is true and otherwise sends the user
        // to the VIP screen with the source "chat"; both paths then log the click.
        likeMeAdapter.setOnClick(anchor -> {
            if (User.getInstance().isYunXing()) {
                JumpHelper.jumpAnchorDetail(getContext(), anchor.anchor_id);
            } else {
                JumpHelper.jumpVipActivity(getContext(), "chat");
            }
            // The last stat field is "1" for any nonzero getIsVip value, so 2 logs "1" and 0 logs
            // "0".
            StatHelper.onEvent("news_chat", new StatEntity("like_you_click", "", User.getInstance().getIsVip() != 0 ? "1" : "0"));
        });


        return view;
    }


    public static ConversationListFragment newInstance() {
        Bundle args = new Bundle();
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With header true, builds a new adapter plus header and installs it on the main list; with
     * header false, it skips the build and only reloads data into the existing adapter.
     */
    private void requestData(boolean header) {
        boolean yunxin = User.getInstance().isYunXing();
        if (yunxin && header) {
            realAdapter = new RealConversationListAdapter();
            View headerView = getHeaderView();
            realAdapter.addHeaderView(headerView);
            mFastRefreshLoadDelegate.mRecyclerView.setAdapter(realAdapter);
            // Ends load-more with the footer hidden, because this list is loaded all at once and
            // not paged.
            realAdapter.loadMoreEnd(true);
            realAdapter.closeLoadAnimation();
            realAdapter.setOnItemClickListener(this::onItemClicked);
        } else if (!yunxin && header) {

            conversationListAdapter = new ConversationListAdapter();
            View headerView = getHeaderView();
            conversationListAdapter.addHeaderView(headerView);
            mFastRefreshLoadDelegate.mRecyclerView.setAdapter(conversationListAdapter);
            conversationListAdapter.loadMoreEnd(true);
            conversationListAdapter.closeLoadAnimation();
            conversationListAdapter.setOnItemClickListener(this::onItemClicked);
        }

        // The source is chosen again on every call from the current flag, independent of whether a
        // header was built.
        if (yunxin) {
            requestIMList();
        } else {
            requestMessageList(User.getInstance().getId());
        }
    }

    /**
     * Sorts the contacts with the adapter's own ordering before replacing the data. It then stops
     * both the refresh and load-more spinners so that neither gesture stays stuck.
     */
    private void requestIMList() {
        IMClient.queryRecentContacts(items -> {
            realAdapter.sort(items);
            realAdapter.setNewData(items);
            realAdapter.notifyDataSetChanged();
            mFastRefreshLoadDelegate.mStatusView.showContent();
            mFastRefreshLoadDelegate.mRefreshLayout.finishRefresh();
            mFastRefreshLoadDelegate.mRefreshLayout.finishLoadMore();
        });
    }

    /**
     * Lives until the fragment is destroyed; a null response leaves the strip unchanged.
     * requestData never calls this, so visibility and VIP changes are what fill the strip.
     */
    private void requestLikeList(String id) {
        ApiConversationRepository.getInstance()
                .getLikeList(id)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<Anchor>() {
                    @Override
                    public void _onNext(Anchor data) {
                        if (data != null) {
                            likeMeAdapter.setNewData(data.data);
                        }
                    }
                });
    }

    private void requestMessageList(String id) {
        ApiConversationRepository.getInstance()
                .getConversationList(id)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<Conversation>(getIHttpRequestControl()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mFastRefreshLoadDelegate.mStatusView.showContent();
                        mFastRefreshLoadDelegate.mRefreshLayout.finishRefresh();
                        mFastRefreshLoadDelegate.mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void _onNext(Conversation conversation) {
                        // The adapter check matters because a refresh event can arrive before a
                        // build with the flag false has created this adapter.
                        if (conversation != null &&
                                conversation.data != null && conversationListAdapter != null) {
                            conversationListAdapter.setNewData(conversation.data);
                        }
                    }
                });
    }

    /**
     * Returns only the ConversationListAdapter field, even while the RealConversationListAdapter
     * is the one shown.
     */
    @Override
    public BaseQuickAdapter getAdapter() {
        return conversationListAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((SimpleItemAnimator) mFastRefreshLoadDelegate.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        requestData(true);
        // Registers for live recent-contact updates; onDestroyView removes this registration.
        IMClient.addRecentListener(this);
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText(R.string.message);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void loadData(int page) {
        requestData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // REFRESH_CONVERSATION reloads only the web list, whatever the flag. VIP_STATUS_CHANGE
        // rebuilds the adapter and header because the flag may have flipped. It then refills the
        // like strip, since the new header's adapter starts empty.
        switch (event.code) {
            case Constants.REFRESH_CONVERSATION:
                requestMessageList(User.getInstance().getId());
                break;
            case Constants.VIP_STATUS_CHANGE:
                requestData(true);
                requestLikeList(User.getInstance().getId());
                break;
        }
    }

    @Override
    public boolean isEventBusEnable() {
        return true;
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Picks the branch by the adapter actually on screen, then reads the item from the
        // matching field.
        RecyclerView.Adapter shownAdapter = mFastRefreshLoadDelegate.mRecyclerView.getAdapter();
        if (shownAdapter instanceof ConversationListAdapter) {
            Conversation.DataBean dataBean = conversationListAdapter.getItem(position);
            if (dataBean != null) {
                StatHelper.onEvent("news_chat", new StatEntity("list_click", "", User.getInstance().getIsVip() == 0 ? "0" : "1", dataBean.anchor_id));
                // Clears the unread count only locally. The refresh starts at position + 1 because
                // the header takes row 0, so tapping item 3 refreshes from row 4.
                dataBean.message_num = 0;
                adapter.notifyItemRangeChanged(position + 1, adapter.getItemCount());
                JumpHelper.jumpConversation(getContext(), "", dataBean);
            }
        } else if (shownAdapter instanceof RealConversationListAdapter) {
            RecentContact recentContact = realAdapter.getItem(position);
            if (recentContact != null) {
                StatHelper.onEvent("news_chat", new StatEntity("list_click", "", User.getInstance().getIsVip() == 0 ? "0" : "1", recentContact.getContactId()));
                JumpHelper.jumpConversation(getContext(), "", recentContact);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView.
        IMClient.removeRecentListener(this);
    }

    @Override
    public void onRecentContacts(List<RecentContact> recentContacts) {
        // Each contact is handed to addNewData one by one. Updates are dropped while no IM list
        // has been built, and an empty list changes nothing.
        if (realAdapter != null) {
            for (RecentContact recentContact : recentContacts) {
                realAdapter.addNewData(recentContact);
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Refetches the like strip every time the fragment becomes visible, so it reflects changes
        // made elsewhere.
        if (isVisible) {
            requestLikeList(User.getInstance().getId());
        }
    }
}
