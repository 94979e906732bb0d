/*
 * Hosts a chat screen and picks one of two fragments by the isReal extra:
 * ConversationRealFragment, built from a serialized RecentContact, or ConversationFragment, built
 * from the anchor id, title, avatar and qid strings. Both are added under one tag, so a recreated
 * activity finds the restored fragment instead of adding another. The chosen fragment is kept as
 * IGiftShow, so the back key closes its gift panel before leaving. On a VIP status change the
 * screen closes when User.isYunXing() is true and the chat is not real.
 */
package com.lanrolia.dried.module.chat;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lanrolia.dried.R;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.util.Constants;
import com.lanrolia.library.fast.basis.BasisActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLifecycleHelper;
import unnamed.RefreshEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.WindowUtil;

public class ConversationActivity extends BasisActivity {
    /**
     * The hosted fragment, seen only through its gift-panel methods; set in initView on both the
     * new and the restored path.
     */
    public IGiftShow iGiftShow;

    public boolean isReal = false;

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.onBeforeContent(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_conversation;
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.onLoadData(this);
    }

    @Override
    public boolean isEventBusEnable() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WindowUtil.fitSystemWindows(findViewById(android.R.id.content));

        isReal = getIntent().getBooleanExtra("isReal", false);
        String autoSend = getIntent().getStringExtra("autoSendContent");
        // A recreated activity gets its fragment back from the saved state; no second one is added.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("ConversationFragment");
        // isReal is read before this early return, so onRefresh still sees it after recreation;
        // the push statistic below is only recorded on first creation.
        if (restored != null) {
            iGiftShow = (IGiftShow) restored;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Log.i("ConversationActivity", "isReal=" + isReal);

        if (isReal) {

            ConversationRealFragment fragment = ConversationRealFragment.newInstance(autoSend, (RecentContact) getIntent().getSerializableExtra("recent"));

            transaction.add(R.id.frame_layout, fragment, "ConversationFragment");

            iGiftShow = fragment;
        } else {

            String anchorId = getIntent().getStringExtra("anchor_id");
            String title = getIntent().getStringExtra("title");
            String avatar = getIntent().getStringExtra("anchor_avatar");
            String qid = getIntent().getStringExtra("qid");

            String fromType = getIntent().getStringExtra("from_type");
            // Counted only for the non-real chat opened with from_type push.
            if ("push".equals(fromType)) {
                StatHelper.onEvent("active", new StatEntity("push"));
            }

            ConversationFragment fragment = ConversationFragment.newInstance(autoSend, title, qid, anchorId, avatar);
            transaction.add(R.id.frame_layout, fragment, "ConversationFragment");

            iGiftShow = fragment;

        }

        // Allowing state loss lets the add go through even after state was saved, at the cost of
        // losing the transaction if the activity is then destroyed.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {

        if (iGiftShow != null && iGiftShow.isGiftShow()) {
            iGiftShow.closeGift();
            return;
        }

        supportFinishAfterTransition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        boolean isYunxing = User.getInstance().isYunXing();
        if (event.code == Constants.VIP_STATUS_CHANGE && isYunxing && !isReal) {
            supportFinishAfterTransition();
        }
    }

    public interface IGiftShow {
        boolean isGiftShow();

        void closeGift();
    }


}
