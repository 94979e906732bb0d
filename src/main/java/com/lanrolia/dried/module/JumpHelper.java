/*
 * Static launchers that open each screen of the app. Most methods build an explicit Intent for one
 * activity class, attach the string, boolean, int or serializable extras that screen reads, pass
 * the intent through checkContext and then start it from the given context. checkContext adds
 * FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, so these launchers also work from an
 * application or service context. Overloads without a from_type pass an empty string to their
 * two-argument form. The photo and video launchers start with a shared-element scene transition
 * from a tapped view. The class holds no state of its own.
 */
package com.lanrolia.dried.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.MediaInfo;
import com.lanrolia.dried.language.LanguageSelectActivity;
import com.lanrolia.dried.login.ui.LoginActivity;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.anchor.AnchorDetailActivity;
import com.lanrolia.dried.module.chat.ConversationActivity;
import com.lanrolia.dried.module.chat.respone.Conversation;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.main.PermissionsActivity;
import com.lanrolia.dried.module.main.SearchActivity;
import com.lanrolia.dried.module.match.MatchSuccessActivity;
import com.lanrolia.dried.module.mine.AboutActivity;
import com.lanrolia.dried.module.mine.DebugInfoActivity;
import com.lanrolia.dried.module.mine.GoldActivity;
import com.lanrolia.dried.module.mine.GoldDialogActivity;
import com.lanrolia.dried.module.mine.ModifyInfoActivity;
import com.lanrolia.dried.module.mine.OpinionActivity;
import com.lanrolia.dried.module.mine.SettingActivity;
import com.lanrolia.dried.module.mine.VipActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpHelper {

    public static void jumpAboutActivity(Context from) {
        Intent intent = new Intent(from, AboutActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * The anchor id is sent under the key anchor_id, the same key the conversation launchers use,
     * so the target screens read it by that name.
     */
    public static void jumpAnchorDetail(Context from, String anchorId) {
        Intent intent = new Intent(from, AnchorDetailActivity.class);
        intent.putExtra("anchor_id", anchorId);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * Packs both parties' names and avatars into one JSON string under userInfo and assigns the
     * roles by isCaller. The passed name and avatar belong to the other party, and the current
     * User fills the opposite slot. For example, with isCaller true and name "A", calleeName is
     * "A" and callerName is the signed-in user's name. With isCaller false the two swap.
     */
    public static void jumpCallActivity(Context from, boolean isCaller, boolean isReal,
                                        String name, String avatar) {
        Intent intent = new Intent(from, SingleCallActivity.class);
        intent.putExtra("isCaller", isCaller);
        JSONObject jsonObject = new JSONObject();
        try {
            if (isCaller) {
                jsonObject.put("calleeName", name);
                jsonObject.put("calleeAvatar", avatar);
                jsonObject.put("callerName", User.getInstance().getName());
                jsonObject.put("callerAvatar", User.getInstance().getAvatar());
            } else {
                jsonObject.put("calleeName", User.getInstance().getName());
                jsonObject.put("calleeAvatar", User.getInstance().getAvatar());
                jsonObject.put("callerName", name);
                jsonObject.put("callerAvatar", avatar);
            }
            intent.putExtra("isReal", isReal);
            intent.putExtra("userInfo", jsonObject.toString());
            checkContext(from, intent);
            from.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a chat built from a conversation list entry and marks it isReal false. The anchor's
     * name becomes the screen title, and autoSendContent is passed through as given.
     */
    public static void jumpConversation(Context from, String autoSendContent, Conversation.DataBean dataBean) {
        Intent intent = new Intent(from, ConversationActivity.class);
        intent.putExtra("isReal", false);
        intent.putExtra("anchor_id", dataBean.anchor_id);
        intent.putExtra("qid", dataBean.qid);
        intent.putExtra("title", dataBean.anchor_name);
        intent.putExtra("anchor_avatar", dataBean.anchor_logo);
        intent.putExtra("autoSendContent", autoSendContent);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpDebugInfoActivity(Context from) {
        Intent intent = new Intent(from, DebugInfoActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpFeedbackActivity(Context from) {
        Intent intent = new Intent(from, OpinionActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * Delegates to the two-argument overload with an empty from_type, as jumpGoldDialogActivity
     * and jumpVipActivity do below.
     */
    public static void jumpGoldActivity(Context from) {
        jumpGoldActivity(from, "");
    }

    public static void jumpGoldDialogActivity(Context from) {
        jumpGoldDialogActivity(from, "");
    }

    public static void jumpLanguageSelectActivity(Context from) {
        Intent intent = new Intent(from, LanguageSelectActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * This is the only launcher that returns quietly on a null context; the others hand the
     * context straight to the Intent constructor.
     */
    public static void jumpLoginActivity(Context from, String fromType) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, LoginActivity.class);
        intent.putExtra("from_type", fromType);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpMainActivity(Context from) {
        Intent intent = new Intent(from, MainActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * Each anchor field goes in under its own key, and the key is anchorYXId although the
     * parameter is anchorYxId. The receiving screen must read these exact keys.
     */
    public static void jumpMatchSuccessActivity(Context from,
                                                String anchorId, String anchorYxId, String anchorName, String anchorAvatar,
                                                int anchorRole, boolean isChat) {

        Intent intent = new Intent(from, MatchSuccessActivity.class);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("anchorYXId", anchorYxId);
        intent.putExtra("anchorName", anchorName);
        intent.putExtra("anchorAvatar", anchorAvatar);
        intent.putExtra("anchorRole", anchorRole);
        intent.putExtra("isChat", isChat);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpPermissionsActivity(Context from) {
        Intent intent = new Intent(from, PermissionsActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * Takes an Activity rather than a Context because the scene transition is built from its
     * window. v is paired with the view in the target layout that carries the transition_name
     * string, and ContextCompat.startActivity forwards the options bundle. The MediaInfo travels
     * as the serializable extra info, which PhotoActivity reads back.
     */
    public static void jumpPhotoActivity(View v, Activity fromActivity, MediaInfo mediaInfo) {
        Intent intent = new Intent(fromActivity, PhotoActivity.class);
        intent.putExtra("info", mediaInfo);
        checkContext(fromActivity, intent);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity, v,
                fromActivity.getString(R.string.transition_name));
        ContextCompat.startActivity(fromActivity, intent, options.toBundle());
    }

    public static void jumpReportActivity(Context from) {
        Intent intent = new Intent(from, ReportActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpSearchActivity(Context from) {
        Intent intent = new Intent(from, SearchActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpSettingActivity(Context from) {
        Intent intent = new Intent(from, SettingActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpUserInfoEditActivity(Context from) {
        Intent intent = new Intent(from, ModifyInfoActivity.class);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * Same shared-element launch as jumpPhotoActivity, aimed at VideoActivity with the same info
     * extra.
     */
    public static void jumpVideoActivity(View v, Activity fromActivity, MediaInfo mediaInfo) {
        Intent intent = new Intent(fromActivity, VideoActivity.class);
        intent.putExtra("info", mediaInfo);
        checkContext(fromActivity, intent);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fromActivity, v,
                fromActivity.getString(R.string.transition_name));
        ContextCompat.startActivity(fromActivity, intent, options.toBundle());
    }

    public static void jumpVipActivity(Context from) {
        jumpVipActivity(from, "");
    }

    /**
     * Hands everything to WebViewActivity.start, so checkContext is not applied here.
     */
    public static void jumpWebViewActivity(Context from, String url) {
        WebViewActivity.start(from, url);
    }


    // A context that is not an activity needs a new task to start an activity.
    public static void checkContext(Context from, Intent intent) {
        // Does nothing when either argument is null. setFlags replaces any flags already on the
        // intent instead of adding to them, so a flag set before this call would be lost.
        if (from != null && intent != null) {
            if (!(from instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    /**
     * The one-argument overload calls this form. fromType is stored under from_type, the same key
     * the VIP, gold dialog and login launchers use.
     */
    public static void jumpGoldActivity(Context from, String fromType) {
        Intent intent = new Intent(from, GoldActivity.class);
        intent.putExtra("from_type", fromType);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * The extra is added after checkContext, which only touches flags, so the order makes no
     * difference here.
     */
    public static void jumpGoldDialogActivity(Context from, String fromType) {
        Intent intent = new Intent(from, GoldDialogActivity.class);
        checkContext(from, intent);
        intent.putExtra("from_type", fromType);
        from.startActivity(intent);
    }

    public static void jumpVipActivity(Context from, String fromType) {
        Intent intent = new Intent(from, VipActivity.class);
        intent.putExtra("from_type", fromType);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    public static void jumpStarActivity(Context from) {
    }

    /**
     * Opens a chat from a messaging SDK RecentContact and marks it isReal true. The whole contact
     * goes in as the recent extra instead of separate anchor fields.
     */
    public static void jumpConversation(Context from, String autoSendContent, RecentContact recent) {
        Intent intent = new Intent(from, ConversationActivity.class);
        intent.putExtra("isReal", true);
        intent.putExtra("recent", recent);
        intent.putExtra("autoSendContent", autoSendContent);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * Takes the anchor fields one by one under the same keys as the DataBean overload. Unlike the
     * other two conversation launchers, it sets no isReal extra.
     */
    public static void jumpConversation(Context from, String autoSendContent,
                                        String anchorId, String qid, String title, String avatar) {
        Intent intent = new Intent(from, ConversationActivity.class);
        intent.putExtra("anchor_id", anchorId);
        intent.putExtra("qid", qid);
        intent.putExtra("title", title);
        intent.putExtra("anchor_avatar", avatar);
        intent.putExtra("autoSendContent", autoSendContent);
        checkContext(from, intent);
        from.startActivity(intent);
    }

    /**
     * Passes a prebuilt userInfo string through unchanged and skips the role-based JSON assembly
     * of the other overload.
     */
    public static void jumpCallActivity(Context from, boolean isCaller, boolean isReal,
                                        String userInfo) {
        Intent intent = new Intent(from, SingleCallActivity.class);
        intent.putExtra("isCaller", isCaller);
        intent.putExtra("isReal", isReal);
        intent.putExtra("userInfo", userInfo);
        checkContext(from, intent);
        from.startActivity(intent);
    }

}
