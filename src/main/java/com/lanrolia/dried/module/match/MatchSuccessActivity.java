/*
 * Shows the result of a successful match in one of two modes, chosen by the isChat extra. initView
 * reads the anchor's details from the launching intent, loads both avatars, and shows either the
 * chat panel or the call panel with a looping ringtone, logging a stat event for each.
 * onViewClicked closes the screen, opens a conversation, or answers by placing a call through
 * SingleCallManager, stopping the ringtone on the call paths. The ringtone player is held in
 * exoPlayer and released when replaced and in onDestroy.
 */
package com.lanrolia.dried.module.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lanrolia.dried.R;
import com.lanrolia.dried.agora.call.SingleCallManager;
import com.lanrolia.dried.im.IMClient;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.MediaPlayer;
import com.lanrolia.library.fast.basis.BasisActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLifecycleHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import unnamed.ImageLoader;

public class MatchSuccessActivity extends BasisActivity {
    @BindView(R.id.use_avatar_img)
    public SimpleDraweeView useAvatarImg;

    @BindView(R.id.anchor_avatar_img)
    public SimpleDraweeView anchorAvatarImg;

    @BindView(R.id.match_tv)
    public AppCompatTextView matchTv;

    @BindView(R.id.match_is_call)
    public View matchIsCall;

    @BindView(R.id.match_call_hint)
    public TextView matchCallHint;

    @BindView(R.id.match_is_chat)
    public View matchIsChat;

    /**
     * Filled in initView from intent extras; the string fields are null when an extra is absent,
     * while anchorRole defaults to 0 and isChat to false.
     */
    public String anchorId;
    public String anchorYXId;
    public String anchorName;
    public String anchorAvatar;
    public int anchorRole;
    public boolean isChat;

    /**
     * Set only in call mode, by playerVoice; it stays null in chat mode.
     */
    public SimpleExoPlayer exoPlayer;

    @Override
    public int getContentLayout() {
        return R.layout.activity_match_succes;
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.beforeSetContentView(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        anchorId = getIntent().getStringExtra("anchorId");
        anchorYXId = getIntent().getStringExtra("anchorYXId");
        anchorName = getIntent().getStringExtra("anchorName");
        anchorAvatar = getIntent().getStringExtra("anchorAvatar");
        anchorRole = getIntent().getIntExtra("anchorRole", 0);
        isChat = getIntent().getBooleanExtra("isChat", false);

        ImageLoader.load(useAvatarImg, User.getInstance().getAvatar());
        ImageLoader.load(anchorAvatarImg, anchorAvatar);
        // Chat mode shows only the chat panel; otherwise the ringtone loops until stopVoice runs
        // and the call panel's hint carries the anchor's name.
        if (isChat) {
            matchIsChat.setVisibility(View.VISIBLE);
            StatEntity statEntity = new StatEntity("chat_show", "", User.getInstance().isVip() ? "1" : "0",
                                                  anchorId,
                                                  anchorRole == 1 ? "1" : "0");
            StatHelper.onEvent("video_chat", statEntity);
        } else {
            playerVoice(R.raw.call_receive_voice, true);
            StatEntity statEntity = new StatEntity("chat_show", "", User.getInstance().isVip() ? "1" : "0",
                                                  anchorId,
                                                  anchorRole == 1 ? "1" : "0");
            StatHelper.onEvent("phone_show", statEntity);

            matchIsCall.setVisibility(View.VISIBLE);
            matchCallHint.setText(anchorName + getString(R.string.match_call_hint));
        }
        matchTv.setText(getString(R.string.match_text, anchorName));
    }

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnable(this);
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    @OnClick({
            R.id.dialog_match_close, R.id.dialog_match_chat, R.id.match_call_ok, R.id.match_call_no
    })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.dialog_match_close:
            case R.id.match_call_no:
                // Close and refuse share this path; the stat event depends on the mode, and only
                // call mode stops the ringtone.
                if (isChat) {
                    StatEntity statEntity = new StatEntity("chat_click", "continue", User.getInstance().isVip() ? "1" : "0",
                                                          anchorId,
                                                          anchorRole == 1 ? "1" : "0");
                    StatHelper.onEvent("video_chat", statEntity);
                } else {
                    //通话的話需要结束声音
                    stopVoice();

                    StatEntity statEntity = new StatEntity("phone_click", "refuse", User.getInstance().isVip() ? "1" : "0",
                                                          anchorId,
                                                          anchorRole == 1 ? "1" : "0");
                    StatHelper.onEvent("phone_show", statEntity);
                }
                finish();
                break;
            case R.id.dialog_match_chat:
                StatEntity statEntity = new StatEntity("chat_click", "send", User.getInstance().isVip() ? "1" : "0",
                                                      anchorId,
                                                      anchorRole == 1 ? "1" : "0");
                StatHelper.onEvent("video_chat", statEntity);
                // The IM conversation is used only when User.isYunXing() holds and anchorYXId is
                // non-empty, with name and avatar attached as the contact's extension; otherwise
                // the conversation opens from the plain anchor fields.
                if (User.getInstance().isYunXing() && !TextUtils.isEmpty(anchorYXId)) {
                    RecentContact recentContact = IMClient.createUserRecent(anchorYXId);
                    Map<String, Object> map = new HashMap<>();
                    map.put("avatar", anchorAvatar);
                    map.put("name", anchorName);
                    recentContact.setExtension(map);
                    JumpHelper.jumpConversation(this, "", recentContact);
                } else {
                    JumpHelper.jumpConversation(this, "", anchorId, "", anchorName, anchorAvatar);
                }
                // Unlike the other paths, opening a conversation leaves this activity open.
                break;
            case R.id.match_call_ok:

                //通话的話需要结束声音
                stopVoice();

                StatEntity matchCall = new StatEntity("phone_click", "answer", User.getInstance().isVip() ? "1" : "0",
                                                      anchorId,
                                                      anchorRole == 1 ? "1" : "0");
                StatHelper.onEvent("phone_show", matchCall);
                //呼叫
                SingleCallManager.getInstance()
                        .call(this, anchorId, anchorName, anchorAvatar);
                // The activity finishes once the call has been handed to SingleCallManager.
                finish();
                break;
        }
    }

    //开始音频的接听
    private void playerVoice(int rawResId, boolean isLoopVoice) {
        // Releasing any earlier player first ensures only one ringtone plays at a time.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        exoPlayer = MediaPlayer.startPlay(this, rawResId, isLoopVoice);
    }

    private void stopVoice() {
        if (exoPlayer != null) {
            // stop(true) also resets the player, but the player is still released in onDestroy.
            exoPlayer.stop(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here covers exits that never reach stopVoice, such as leaving with the back
        // button.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }
}
