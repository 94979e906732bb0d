/*
 * Runs the chat screen for one conversation. getContentLayout reads the contact from the arguments
 * into anchor_id, title and anchor_avatar, and these fields must be set before setTitleBar,
 * initView and loadData use them. initView builds the adapters, wires the input, gift and call
 * controls, and registers this fragment with IMClient; onDestroyView removes it again. Text goes
 * out through IMClient under a per-contact send count that limits non-VIP users. A gift needs a
 * successful server charge before its IM message is sent. History comes from loadData, and
 * incoming messages are appended only when their session id matches this conversation.
 */
package com.lanrolia.dried.module.chat;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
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
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.GiftAdapter;
import com.lanrolia.dried.adapter.RealConversationAdapter;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.entity.InitBean;
import com.lanrolia.dried.entity.SingleParamParse;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.im.listener.IReceiveMessageListener;
import com.lanrolia.dried.im.listener.ISendMsgStatusListener;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.module.chat.respone.ConversationMessage;
import com.lanrolia.dried.retrofit.repository.ApiConversationRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.library.fast.module.fragment.FastTitleRefreshLoadFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;
import java.util.Map;

import unnamed.ApiSubscriber;
import unnamed.DensityUtil;
import unnamed.MainHandler;
import unnamed.Logger;
import unnamed.SharedPrefsUtil;

/**
 * Also implements ConversationActivity.IGiftShow, so the activity can ask whether the gift panel
 * is open and close it.
 */
public class ConversationRealFragment extends FastTitleRefreshLoadFragment<ConversationMessage> implements ISendMsgStatusListener, IReceiveMessageListener, ConversationActivity.IGiftShow {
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
    @BindView(R.id.vip_tips_layout)
    public LinearLayout vipTipsLayout;
    @BindView(R.id.open_vip_tv)
    public AppCompatTextView openVipTv;
    @BindView(R.id.open_vip_btn)
    public AppCompatTextView openVipBtn;
    @BindView(R.id.big_call_btn)
    public AppCompatImageView bigCallBtn;
    @BindView(R.id.gift_ly)
    public View giftLy;
    @BindView(R.id.user_coin)
    public TextView userCoin;

    /**
     * Filled in getContentLayout from the contact; title and anchor_avatar fall back to "" when
     * the extension map or its key is absent.
     */
    public String title;
    public String anchor_id;
    public String anchor_avatar;
    public RecentContact recentContact;
    public GiftAdapter giftAdapter;
    public RealConversationAdapter conversationAdapter;


    /**
     * A non-empty autoSend text is sent once, as soon as the view is built.
     */
    public static ConversationRealFragment newInstance(String autoSend, RecentContact recentContact) {
        Bundle args = new Bundle();
        args.putSerializable("recent", recentContact);
        args.putString("autoSend", autoSend);
        ConversationRealFragment fragment = new ConversationRealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        // Has side effects despite its name: it throws NullPointerException if the arguments lack
        // "recent", and ClassCastException if "avatar" or "name" holds a non-String. Example:
        // extension {"name":"Ann"} gives title "Ann" and anchor_avatar "".
        recentContact = (RecentContact) getArguments().getSerializable("recent");
        this.anchor_id = recentContact.getContactId();
        Map<String, Object> extension = recentContact.getExtension();
        this.anchor_avatar = (extension != null && extension.containsKey("avatar")) ? (String) extension.get("avatar") : "";
        this.title = (extension != null && extension.containsKey("name")) ? (String) extension.get("name") : "";
        Logger.log("ConversationRealFragment", "anchor_avatar" + anchor_avatar);
        Logger.log("ConversationRealFragment", "title" + title);
        Logger.log("ConversationRealFragment", "anchor_id" + anchor_id);
        return R.layout.fragment_conversation;
    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText(title);
        titleBarView.setLeftTextDrawable(R.drawable.author_back);
        // The back arrow reuses the activity's back handling; getActivity() is null once the
        // fragment is detached.
        titleBarView.setOnLeftTextClickListener((view) -> {
            ConversationActivity conversationActivity = (ConversationActivity) getActivity();
            if (conversationActivity != null) {
                conversationActivity.onBackPressed();
            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        String autoSend = getArguments().getString("autoSend", "");
        // Must run before the auto-send below, because sendConversationMessage adds the sent
        // message to conversationAdapter.
        initAdapters();
        if (!TextUtils.isEmpty(autoSend)) {
            sendConversationMessage(autoSend);
            // Sent once: a view built again for this fragment does not send it again.
            getArguments().remove("autoSend");
        }
        // Tapping or focusing the input hides the gift panel and deselects the gift button, the
        // same as closeGift.
        editText.setOnClickListener(view -> {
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
                // Reads the field itself rather than s; whitespace-only input still counts as text
                // and shows the enabled icon.
                Editable editable = editText.getText();
                boolean hasText = editable != null && !editable.toString().isEmpty();
                sendBtn.setImageResource(hasText ? R.drawable.im_enable_send_btn : R.drawable.im_unenable_send_btn);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both call buttons start the same call.
        videoCallBtn.setOnClickListener((view) -> {
            call();
        });
        bigCallBtn.setOnClickListener((view) -> {
            call();
        });
        // These registrations are undone in onDestroyView; keep the two in step, or the IM client
        // keeps calling a dead view.
        IMClient.addListener(this);
        IMClient.addMsgStatusListener(this);
        IMClient.clearUnReadNum(anchor_id, recentContact.getSessionType());
        giftBtn.setSelected(false);
        // VIP state is checked only here, so the tip stays visible until the view is rebuilt.
        vipTipsLayout.setVisibility(User.getInstance().isVip() ? View.GONE : View.VISIBLE);
        openVipBtn.setOnClickListener((view) -> {
            JumpHelper.jumpVipActivity(view.getContext(), "chat");
        });
        // Uses the server-provided tip when InitBean.v is present, otherwise the string resource.
        String openVipTips = InitBean.getInstance().v != null ? InitBean.getInstance().v.o_v_t : getString(R.string.open_vip_tips);
        openVipTv.setText(openVipTips);
        userCoin.setText(String.valueOf(User.getInstance().getGoldNum()));
        // Gifts and calls are only offered in one-to-one sessions
        boolean isP2p = recentContact.getSessionType() == SessionTypeEnum.P2P;
        giftBtn.setVisibility(isP2p ? View.VISIBLE : View.GONE);
        bigCallBtn.setVisibility(isP2p ? View.VISIBLE : View.GONE);
        videoCallBtn.setVisibility(isP2p ? View.VISIBLE : View.GONE);
    }

    private void call() {
        // The contact id is mapped to a uid for the call; title and avatar come from the contact's
        // extension map.
        String anchorUid = User.getInstance().getUidByAuthToken(anchor_id);
        SingleCallManager.getInstance().call(getContext(), anchorUid, title, anchor_avatar);
    }

    private void initAdapters() {
        conversationAdapter = new RealConversationAdapter(getContext(), anchor_id, anchor_avatar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        conversationRecycler.setLayoutManager(layoutManager);
        conversationRecycler.setAdapter(conversationAdapter);
        // The span count 4 here must match the modulo in the item decoration below.
        GridLayoutManager giftLayoutManager = new GridLayoutManager(getContext(), 4);
        giftRecycler.setLayoutManager(giftLayoutManager);
        giftAdapter = new GiftAdapter();
        giftRecycler.setAdapter(giftAdapter);
        giftRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // Outer columns get a wider margin on the screen edge
                int column = position % 4;
                // Example: position 4 is column 0 and gets 10dp left and 3dp right; position 7 is
                // column 3 and gets 3dp left and 10dp right.
                if (column == 0) {
                    outRect.left = DensityUtil.dp2px(getContext(), 10);
                    outRect.right = DensityUtil.dp2px(getContext(), 3);
                } else if (column == 3) {
                    outRect.left = DensityUtil.dp2px(getContext(), 3);
                    outRect.right = DensityUtil.dp2px(getContext(), 10);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 3);
                    outRect.right = DensityUtil.dp2px(getContext(), 3);
                }
                outRect.top = DensityUtil.dp2px(getContext(), 8);
                outRect.bottom = DensityUtil.dp2px(getContext(), 8);
            }
        });

        // The gift grid shows InitBean's gift list; tapping an item starts sendGift for it.
        giftAdapter.setNewData(InitBean.getInstance().gifts);
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            InitBean.GiftsBean item = giftAdapter.getItem(position);
            sendGift(item);
        });
    }

    @OnClick({R.id.gift_btn, R.id.send_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.gift_btn:
                // The old state decides the panel: if the button was selected, the panel is
                // hidden; otherwise it is shown.
                boolean selected = giftBtn.isSelected();
                giftBtn.setSelected(!selected);
                giftLy.setVisibility(selected ? View.GONE : View.VISIBLE);
                break;
            case R.id.send_btn:
                // The stat event is logged on every send tap, including taps on empty input that
                // send nothing.
                StatEntity entity = new StatEntity("chat", "", User.getInstance().getIsVip() != 0 ? "1" : "0", "", "yx");
                StatHelper.onEvent("news_chat", entity);

                Editable editable = editText.getText();
                if (editable == null || editable.toString().isEmpty()) {
                    return;
                }
                String message = editable.toString();
                // The field is cleared before sending, so the text is gone even if the VIP limit
                // blocks the message.
                editText.setText("");
                sendConversationMessage(message);
                break;
        }
    }

    private void sendConversationMessage(String message) {
        String uidByAuthToken = User.getInstance().getUidByAuthToken(anchor_id);
        // Messages sent to this contact are counted; non-VIP users are limited to the configured number
        String SP_SEND_MSG_NUM_ = String.format("SP_SEND_MSG_NUM#%s", uidByAuthToken);
        // Example: with send_msg_num 5 and a stored count of 5, a non-VIP user is sent to the VIP
        // page and nothing is sent. A value of -1, used when im_config is missing, means no limit.
        int send_msg_num_count = SharedPrefsUtil.getInt(SP_SEND_MSG_NUM_, 0);
        int send_msg_num = -1;
        if (InitBean.getInstance().im_config != null) {
            send_msg_num = InitBean.getInstance().im_config.send_msg_num;
        }
        if (!User.getInstance().isVip()
                && send_msg_num != -1
                && send_msg_num_count >= send_msg_num) {
            JumpHelper.jumpVipActivity(getContext(), "chat");
            return;
        }
        // The message is shown at once, before delivery is confirmed; a later failure reaches
        // onSendMsgFailure. The counter then grows for VIP users too.
        IMMessage imMessage = IMClient.sendTextMessage(anchor_id, message, recentContact.getSessionType());
        conversationAdapter.addData(imMessage);
        scrollToLastPosition();
        SharedPrefsUtil.putInt(SP_SEND_MSG_NUM_, send_msg_num_count + 1);
    }

    private void sendGift(InitBean.GiftsBean giftsBean) {
        // Balance check on the client before any request. Example: 10 gold against a gift_coin of
        // 20 opens the gold page.
        if (User.getInstance().getGoldNum() < giftsBean.gift_coin) {
            JumpHelper.jumpGoldActivity(getContext(), "gift");
            return;
        }
        String anchorUid = User.getInstance().getUidByAuthToken(anchor_id);
        if (TextUtils.isEmpty(anchorUid)) {
            return;
        }

        // bindUntilEvent(DESTROY) drops the result if the fragment is destroyed first. Only code 0
        // with data present updates the balance from the server's coin_balance and sends the gift
        // IM message; any other response changes nothing here.
        ApiConversationRepository.getInstance().sendGift(anchorUid, giftsBean.gift_id)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SingleParamParse>() {
                    @Override
                    public void _onNext(SingleParamParse t) {
                        if (t.code == 0 && t.data != null) {
                            User.getInstance().setGoldNum(t.data.coin_balance);
                            userCoin.setText(String.valueOf(User.getInstance().getGoldNum()));
                            IMMessage imMessage = IMClient.sendGiftMessage(anchor_id, giftsBean);
                            conversationAdapter.addData(imMessage);
                            scrollToLastPosition();
                        }
                    }
                });
    }

    @Override
    public void closeGift() {
        giftBtn.setSelected(false);
        giftLy.setVisibility(View.GONE);
    }

    @Override
    public boolean isGiftShow() {
        // The panel's visibility is the only record of whether gifts are showing.
        return giftLy.getVisibility() == View.VISIBLE;
    }

    @Override
    public void loadData(int page) {
        IMClient.queryHistoryMessage(anchor_id, recentContact.getSessionType(), list -> {
            conversationAdapter.setData(list);
            mFastRefreshLoadDelegate.mStatusView.showContent();
            mFastRefreshLoadDelegate.mRefreshLayout.finishRefresh();
            scrollToLastPosition();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unread is cleared again on leaving, so messages that arrived while the chat was open are
        // not counted as unread.
        IMClient.clearUnReadNum(anchor_id, recentContact.getSessionType());
        IMClient.removeListener(this);
        IMClient.removeMsgStatusListener(this);
    }

    // Scrolls to the newest message after a short delay
    private void scrollToLastPosition() {
        if (conversationAdapter.getItemCount() > 0) {
            MainHandler.getInstance().postDelayed(() -> {
                mRecyclerView.smoothScrollToPosition(conversationAdapter.getItemCount() - 1);
            }, 500);
        }
    }

    @Override
    public void onReceiveMessage(List<IMMessage> list) {
        // Messages whose session id matches neither the contact nor the user's own account are
        // dropped, because the listener receives messages from every session.
        for (IMMessage msg : list) {
            String sessionId = msg.getSessionId();
            if (sessionId.equals(this.anchor_id) || sessionId.equals(User.getInstance().getYunxinAccount())) {
                conversationAdapter.addData(msg);
                scrollToLastPosition();
            }
        }
    }

    @Override
    public void onSendMsgSuccess(IMMessage msg) {
    }

    @Override
    public void onSendMsgFailure(IMMessage msg) {
        // Lets the adapter redraw the message with its failed status.
        conversationAdapter.updateMsgStatus(msg);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return null;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }
}
