/*
 * Runs a one-to-one chat screen with an anchor. It loads the message history into a list, sends
 * typed text, preset text and gifts through the conversation repository, and shows the other
 * side's scripted replies after timed delays. Arguments stored by newInstance supply the anchor
 * id, qid, avatar and title, which setTitleBar and initAdapters read back. Outgoing text is
 * counted per anchor in shared preferences, and a non-VIP user who reaches the configured limit is
 * sent to the VIP page instead. Gifts pass the same limit check and then go out as a chat message.
 * The gift panel opens and closes from its button, closes when the input is tapped or focused, and
 * can be closed by the hosting activity through closeGift.
 */
package com.lanrolia.dried.module.chat;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.ui.view.title.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.ConversationAdapter;
import com.lanrolia.dried.adapter.GiftAdapter;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.SingleParamParse;
import com.lanrolia.dried.im.message.GiftMessage;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.chat.respone.ConversationMessage;
import com.lanrolia.dried.module.chat.respone.SendConversationMessage;
import com.lanrolia.dried.retrofit.repository.ApiConversationRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.Constants;
import com.lanrolia.library.fast.module.fragment.FastTitleRefreshLoadFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

import unnamed.CountdownTimer;
import unnamed.ApiSubscriber;
import unnamed.SharedPrefsUtil;
import unnamed.ToastUtil;
import unnamed.RefreshNotifier;
import unnamed.DensityUtil;
import unnamed.MainHandler;

/**
 * Implements IGiftShow so the hosting activity can ask whether the gift panel is open and can
 * close it.
 */
public class ConversationFragment extends FastTitleRefreshLoadFragment<ConversationMessage>
        implements ConversationActivity.IGiftShow {
    @BindView(R.id.open_vip_tv)
    public AppCompatTextView openVipTv;
    @BindView(R.id.edit_text)
    public AppCompatEditText editText;
    @BindView(R.id.send_btn)
    public AppCompatImageButton sendBtn;
    @BindView(R.id.video_call_btn)
    public AppCompatImageButton videoCallBtn;
    @BindView(R.id.gift_btn)
    public AppCompatImageButton giftBtn;
    @BindView(R.id.rv_contentFastLib)
    public RecyclerView conversationRecycler;
    @BindView(R.id.gift_recycler)
    public RecyclerView giftRecycler;
    @BindView(R.id.open_vip_btn)
    public AppCompatTextView openVipBtn;
    @BindView(R.id.big_call_btn)
    public AppCompatImageView bigCallBtn;
    @BindView(R.id.gift_ly)
    public View giftLy;
    @BindView(R.id.user_coin)
    public TextView userCoin;
    /**
     * anchor_id, anchor_avatar and qid are copied from the arguments in initAdapters;
     * receiveOppositeMessage may later fill an empty qid from a reply.
     */
    public String anchor_id;
    public String anchor_avatar;
    public GiftAdapter giftAdapter;
    public ConversationAdapter conversationAdapter;
    public String qid;
    /**
     * Read from the arguments in setTitleBar and passed on to SingleCallManager.call.
     */
    public String title;

    /**
     * autoSend holds text that is sent once after the first history load; a null or empty value
     * sends nothing. All five values are stored as string arguments and read back later by
     * setTitleBar, initAdapters and sendAutoMessage.
     */
    public static ConversationFragment newInstance(String autoSend, String title, String qid, String anchor_id,
                                                   String anchor_avatar) {
        ConversationFragment conversationFragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("anchor_avatar", anchor_avatar);
        bundle.putString("anchor_id", anchor_id);
        bundle.putString("qid", qid);
        bundle.putString("autoSend", autoSend);
        conversationFragment.setArguments(bundle);
        return conversationFragment;
    }

    private void sendConversationMessage(String content) {
        // The key contains anchor_id, so each anchor keeps its own count. For example, after three
        // sends to anchor 42 the value stored under the key for 42 is 3.
        String key = String.format("SP_SEND_MSG_NUM#%s", anchor_id);
        int msgNum = SharedPrefsUtil.getInt(key, 0);
        // When there is no im_config, im_count is -1, which switches the limit off.
        int im_count = InitBean.getInstance().im_config == null ? -1 : InitBean.getInstance().im_config.send_msg_num;
        // With a limit of 5, a non-VIP user whose stored count is already 5 is sent to the VIP
        // page and nothing is sent. VIP users are never blocked here.
        if (!User.getInstance().isVip() &&
                im_count != -1 && msgNum >= im_count) {
            //跳转vip
            JumpHelper.jumpVipActivity(getContext(), "chat");
            return;
        }
        // The count goes up before the request, so a send that fails or is rejected still counts
        // toward the limit.
        SharedPrefsUtil.putInt(key, msgNum + 1);
        String user_id = User.getInstance().getId();
        //发送text
        ApiConversationRepository.getInstance().sendMessage(user_id, anchor_id, qid, content)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SendConversationMessage>() {
                    @Override
                    public void _onNext(SendConversationMessage sendConversationMessage) {
                        // A null response or a non-zero code shows nothing. The user's own text
                        // appears only after the server accepts it.
                        if (sendConversationMessage == null || sendConversationMessage.code != 0)
                            return;
                        //把客户消息展示地ui显示
                        buildConversationMessage(content);
                        //接收对方回消息
                        receiveOppositeMessage(sendConversationMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown. onViewClick has already cleared the
                        // typed text, and it is not put back.
                        ToastUtil.showToast(R.string.network_error);
                    }
                });
    }

    /**
     * Adds the user's own text to the list locally, with show_type "u", rather than reloading the
     * list from the server.
     */
    private void buildConversationMessage(String content) {
        ConversationMessage.DataBean.ImDataBean imDataBean = new ConversationMessage.DataBean.ImDataBean();
        imDataBean.anchor_id = anchor_id;
        imDataBean.content = content;
        imDataBean.content_type = "text";
        imDataBean.qid = qid;
        imDataBean.show_type = "u";
        conversationAdapter.addData(imDataBean);
        scrollToLastPosition();
    }

    /**
     * Works like buildConversationMessage, but marks the item with show_type "g" for a line from
     * the other side.
     */
    private void buildReceiveConversationMessage(String content) {
        ConversationMessage.DataBean.ImDataBean imDataBean = new ConversationMessage.DataBean.ImDataBean();
        imDataBean.anchor_id = anchor_id;
        imDataBean.content = content;
        imDataBean.qid = qid;
        imDataBean.content_type = "text";
        imDataBean.show_type = "g";
        conversationAdapter.addData(imDataBean);
        scrollToLastPosition();
    }

    private void scrollToLastPosition() {
        // The guard keeps the scroll target from becoming -1 on an empty list; it is checked again
        // when the scroll runs, half a second after the item is added, as the list may have been
        // replaced by then.
        if (conversationAdapter.getItemCount() > 0) {
            MainHandler.getInstance().postDelayed(() -> {
                if (conversationAdapter.getItemCount() > 0) mRecyclerView.smoothScrollToPosition(conversationAdapter.getItemCount() - 1);
            }, 500L);
        }
    }

    @Override
    public void setTitleBar(TitleBarView mTitleBar) {
        // The title is read here, so it is set before call() passes it on.
        title = getArguments().getString("title");
        mTitleBar.setTitleMainText(title);
        mTitleBar.setLeftTextDrawable(R.drawable.author_back);
        mTitleBar.setOnLeftTextClickListener(v -> {
            ConversationActivity activity = ((ConversationActivity) getActivity());
            // Does nothing if the fragment is already detached and getActivity returns null.
            if (activity != null) activity.onBackPressed();
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_conversation;
    }

    /**
     * The preset text is sent once, after the first history load has ended, so that the history
     * cannot replace the list around it. It goes through the same VIP limit as typed text.
     */
    private void sendAutoMessage() {
        // The "" default makes a missing argument send nothing.
        String autoSend = getArguments().getString("autoSend", "");
        if (!TextUtils.isEmpty(autoSend)) {
            sendConversationMessage(autoSend);
            // Removing the argument means later refreshes, which also end in sendAutoMessage, send
            // nothing more.
            getArguments().remove("autoSend");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initAdapters fills anchor_id, qid and conversationAdapter, which every send path and
        // loadData read.
        initAdapters();
        // A tap is handled as well as focus gain, because tapping a field that already has focus
        // does not change focus.
        editText.setOnClickListener(v -> {
            giftBtn.setSelected(false);
            giftLy.setVisibility(View.GONE);
        });

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                giftBtn.setSelected(false);
                giftLy.setVisibility(View.GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon shows whether the field is empty; a null Editable counts as empty.
                Editable value = editText.getText();
                boolean isEmpty = value == null ? true : value.toString().isEmpty();
                sendBtn.setImageResource(isEmpty ? R.drawable.im_unenable_send_btn : R.drawable.im_enable_send_btn);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        videoCallBtn.setOnClickListener(v -> call());
        bigCallBtn.setOnClickListener(v -> call());
        openVipBtn.setOnClickListener(v -> JumpHelper.jumpVipActivity(v.getContext(), "chat"));
        // The VIP label comes from InitBean's v config when it is present, and from the string
        // resource otherwise.
        String label = "";
        if (InitBean.getInstance().v != null) {
            label = InitBean.getInstance().v.o_v_t;
        } else {
            label = getString(R.string.open_vip_tips);
        }
        openVipTv.setText(label);
        // Shows the cached coin balance; sendGift updates this view again after each gift
        // succeeds.
        userCoin.setText(String.valueOf(User.getInstance().getGoldNum()));
    }

    private void call() {
        SingleCallManager.getInstance().call(getContext(), anchor_id, title, anchor_avatar);
    }

    private void initAdapters() {
        qid = getArguments().getString("qid");
        anchor_id = getArguments().getString("anchor_id");
        anchor_avatar = getArguments().getString("anchor_avatar");
        conversationAdapter = new ConversationAdapter(getContext(), anchor_id, anchor_avatar);
        LinearLayoutManager conversationLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
        conversationRecycler.setLayoutManager(conversationLayoutManager);
        conversationRecycler.setAdapter(conversationAdapter);

        // The gift grid has four columns, which matches the % 4 in the decoration below.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        giftRecycler.setLayoutManager(manager);
        giftAdapter = new GiftAdapter();
        giftRecycler.setAdapter(giftAdapter);
        giftRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Column 0 gets 10dp on its left and 3dp on its right, column 3 is the mirror of
                // that, and the middle columns get 3dp on both sides. For example, position 7 is
                // column 3 and gets left 3dp and right 10dp.
                int column = parent.getChildLayoutPosition(view) % 4;
                if (column == 0) {
                    outRect.left = DensityUtil.dp2px(getContext(), 10F);
                    outRect.right = DensityUtil.dp2px(getContext(), 3F);
                } else if (column == 3) {
                    outRect.left = DensityUtil.dp2px(getContext(), 3F);
                    outRect.right = DensityUtil.dp2px(getContext(), 10F);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 3F);
                    outRect.right = DensityUtil.dp2px(getContext(), 3F);
                }
                outRect.top = DensityUtil.dp2px(getContext(), 8F);
                outRect.bottom = DensityUtil.dp2px(getContext(), 8F);
            }
        });
        // The gift list comes from InitBean and is set only once, here.
        giftAdapter.setNewData(InitBean.getInstance().gifts);
        giftAdapter.setOnItemClickListener((adapter, view, position) -> sendGift(giftAdapter.getItem(position)));

    }

    @Override
    public void loadData(int page) {
        // The page argument is not used: each call fetches the whole history for this user and
        // anchor, and isLoadMoreEnable returns false.
        String user_id = User.getInstance().getId();
        ApiConversationRepository.getInstance().getMessageList(user_id, anchor_id)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ConversationMessage>() {
                    @Override
                    public void _onNext(ConversationMessage conversationMessage) {
                        if (conversationMessage != null && conversationMessage.data != null) {
                            // setData replaces any items added locally with the list from the
                            // server.
                            conversationAdapter.setData(conversationMessage.data.im_data);
                            scrollToLastPosition();
                        }
                        // These run whether or not data arrived. onError makes the same calls.
                        mFastRefreshLoadDelegate.mStatusView.showContent();
                        mFastRefreshLoadDelegate.mRefreshLayout.finishRefresh();
                        sendAutoMessage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFastRefreshLoadDelegate.mStatusView.showContent();
                        mFastRefreshLoadDelegate.mRefreshLayout.finishRefresh();
                        sendAutoMessage();
                    }
                });
    }

    // 发礼物
    private void sendGift(InitBean.GiftsBean gift) {
        // If the balance is below gift_coin, the user is sent to the coin page and no request is
        // made.
        if (!User.getInstance().isEnough(gift.gift_coin)) {
            JumpHelper.jumpGoldActivity(getContext(), "gift");
            return;
        }
        String anchor_id = this.anchor_id;
        // No gift is sent without an anchor id.
        if (TextUtils.isEmpty(anchor_id)) return;
        // The gift goes out as a chat message, so a non-VIP user at the message limit is sent to
        // the VIP page before the gift is charged.
        int im_count = InitBean.getInstance().im_config == null ? -1 : InitBean.getInstance().im_config.send_msg_num;
        if (!User.getInstance().isVip() && im_count != -1
                && SharedPrefsUtil.getInt(String.format("SP_SEND_MSG_NUM#%s", anchor_id), 0) >= im_count) {
            JumpHelper.jumpVipActivity(getContext(), "chat");
            return;
        }
        ApiConversationRepository.getInstance().sendGift(anchor_id, gift.gift_id)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SingleParamParse>() {
                    @Override
                    public void _onNext(SingleParamParse singleParamParse) {
                        // The balance and the message are updated only on code 0 with data. There
                        // is no onError override, so failures go to ApiSubscriber's own handling.
                        if (singleParamParse.code != 0 || singleParamParse.data == null) return;
                        // The balance returned by the server replaces the cached one; gift_coin is
                        // not subtracted locally.
                        User.getInstance().setGoldNum(singleParamParse.data.coin_balance);
                        userCoin.setText(String.valueOf(User.getInstance().getGoldNum()));
                        //自造giftMessage
                        GiftMessage giftMessage = new GiftMessage();
                        giftMessage.setData(gift);
                        // The gift is serialized to JSON and sent as an ordinary text message. It
                        // therefore goes through the message limit again, raises the counter, and
                        // appears in the list only if the server accepts the send.
                        String content = giftMessage.convertJson(giftMessage.getJsonData());
                        //发送giftMessage
                        sendConversationMessage(content);

                        // Runs before the gift message is added, since that message is added only
                        // when the send responds.
                        scrollToLastPosition();
                    }
                });

    }

    private void receiveOppositeMessage(SendConversationMessage sendConversationMessage) {
        // Missing or empty reply data shows nothing.
        if (sendConversationMessage == null || sendConversationMessage.data == null
                || sendConversationMessage.data.im_data == null || sendConversationMessage.data.im_data.size() == 0)
            return;
        SendConversationMessage.DataBean.AnchorBean anchor = sendConversationMessage.data.anchor;
        // Replies for another anchor are dropped. anchor.anchor_id must be non-null here, because
        // equals is called on it.
        if (anchor == null || !anchor.anchor_id.equals(anchor_id)) return;
        // A conversation with no qid takes the one the server returned, so later sends carry it.
        if (TextUtils.isEmpty(qid)) qid = sendConversationMessage.data.q_id;
        RefreshNotifier.post(Constants.REFRESH_CONVERSATION);
        List<SendConversationMessage.DataBean.ImDataBean> im_data = sendConversationMessage.data.im_data;
        int im_datasize = im_data.size();
        for (int i = 0; i < im_datasize; i++) {
            SendConversationMessage.DataBean.ImDataBean imDataBean = im_data.get(i);
            for (int j = 0; j < imDataBean.text.size(); j++) {
                // Delays grow in steps within one entry. With a text_time of 1000 and three lines,
                // the lines show after 1000, 2000 and 3000 CountdownTimer units. The steps start
                // again from text_time for each im_data entry.
                long delay = (j + 1) * imDataBean.text_time;
                String text = imDataBean.text.get(j);
                // each reply line is shown after its own delay
                CountdownTimer.getInstance().emitDelayed(text, delay)
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            public void _onNext(String text) {
                                buildReceiveConversationMessage(text);
                            }
                        });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen posts the same refresh notice that a received reply posts.
        RefreshNotifier.post(Constants.REFRESH_CONVERSATION);
    }

    @OnClick(value = {R.id.send_btn, R.id.gift_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                // The stat event fires on every tap of send, including taps with an empty field
                // that return just below.
                StatHelper.onEvent("news_chat",
                        new StatEntity("chat", "", User.getInstance().getIsVip() == 0 ? "0" : "1"));
                Editable value = editText.getText();
                if (value == null || value.toString().isEmpty()) return;
                String content = value.toString();
                // The field is cleared before the send starts, so it is empty even when the VIP
                // limit then blocks the send.
                editText.setText("");
                sendConversationMessage(content);
                break;
            case R.id.gift_btn:
                // The state read before the toggle decides the outcome: if the button was
                // selected, the panel was open and is now hidden.
                boolean selected = giftBtn.isSelected();
                giftBtn.setSelected(!selected);
                giftLy.setVisibility(selected ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean isLoadMoreEnable() {
        // The history loads as one single page, so paging is turned off.
        return false;
    }

    @Override
    public void closeGift() {
        giftBtn.setSelected(false);
        giftLy.setVisibility(View.GONE);
    }

    @Override
    public boolean isGiftShow() {
        return giftLy.getVisibility() == View.VISIBLE;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A plain vertical manager for the base class. initAdapters sets the manager the chat list
        // actually uses.
        return new LinearLayoutManager(getContext());
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return null;
    }
}
