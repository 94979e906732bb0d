/*
 * Signs users in through ShopDriver and checks the Me tab and the screens reached from it: profile
 * and VIP badge, the web tab beside it, profile editing with validation, pickers and avatar
 * upload, the language switch, the debug screen behind the about logo, and feedback with a
 * picture. Each test signs up its own facebook id so the backend records do not collide, and
 * checks results both on screen and on BackendServer records. systemLanguage runs after every
 * test, finishing ShopDriver's screens and setting the language back to system, because the
 * language test changes it for the whole application.
 */
package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.language.LanguageSelectActivity;
import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.AboutActivity;
import com.lanrolia.dried.module.mine.DebugInfoActivity;
import com.lanrolia.dried.module.mine.MineFragment;
import com.lanrolia.dried.module.mine.ModifyInfoActivity;
import com.lanrolia.dried.module.mine.OpinionActivity;
import com.lanrolia.dried.module.mine.SettingActivity;
import com.lanrolia.dried.module.web.WebAppFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import unnamed.AppUtils;
import unnamed.LanguageHelper;

/** Issue 11: the Me tab and the screens it opens; issue 16: the web apps tab beside it. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void profileShowsNameIdAndVipBadge() {
        BackendServer.UserRecord me = AppDriver.backend().signUp("facebook", "mine-profile");
        // Set on the backend record before launch, so the profile loaded at launch carries it.
        me.v = 1;
        MineFragment mine = ShopDriver.mine(ShopDriver.launch("mine-profile"));
        List<String> texts = AppDriver.texts(mine.getView());
        // The id is shown with an "ID:" prefix; the message on failure lists every visible text.
        assertTrue(texts.toString(), texts.contains(me.nickname) && texts.contains("ID:" + me.uid));
        assertEquals(View.VISIBLE, mine.mineIsVip.getVisibility());
        // The sign-in prompt stays hidden for a signed-in user; SessionTest checks that it appears
        // after sign-out.
        assertEquals(View.GONE, mine.mineLoginOut.getVisibility());

        mine.getActivity().findViewById(R.id.main_tab_web).performClick();
        WebAppFragment web = (WebAppFragment) ((MainActivity) mine.getActivity()).fragments[MainActivity.TAB_WEB];
        // Switching tabs hides the Me fragment and shows WebAppFragment instead of removing it.
        assertTrue(web.isVisible() && mine.isHidden() && AppDriver.texts(web.getView()).contains("Web apps"));
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        MainActivity main = ShopDriver.launch("mine-edit");
        BackendServer.UserRecord me = AppDriver.backend().userOf("facebook", "mine-edit");
        MineFragment mine = ShopDriver.mine(main);
        mine.mineEdit.performClick();
        // Pauses and stops main as the system does when ModifyInfoActivity covers it;
        // restart().resume() at the end brings it back so the new name can be checked.
        AppDriver.main.pause().stop();
        ModifyInfoActivity edit = AppDriver.follow(ModifyInfoActivity.class, 5_000);
        String oldName = me.nickname;

        // A nickname of spaces only is refused with a toast, and the backend record keeps its old
        // name.
        edit.nickTv.setText("  ");
        edit.findViewById(R.id.submit_tv).performClick();
        AppDriver.settle(500);
        assertEquals(edit.getString(R.string.please_input_nick_des), ShopDriver.toast());
        assertEquals(oldName, me.nickname);

        edit.findViewById(R.id.age_rl).performClick();
        // Confirming the age dialog without scrolling takes its starting value, which the check
        // below expects to be 18.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        edit.nickTv.setText("Nova Shop");
        AppDriver.settle(100);   // the bound clicks take one tap per frame
        edit.findViewById(R.id.user_head).performClick();
        ShopDriver.pickPicture(edit);
        AppDriver.settle(100);
        edit.findViewById(R.id.submit_tv).performClick();
        // The activity finishes only after the submit, including the avatar upload, has succeeded.
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10_000));
        assertEquals(edit.getString(R.string.verify_s), ShopDriver.toast());
        assertEquals("Nova Shop", me.nickname);
        assertEquals(18, me.age);
        // The avatar is stored under files/up/<uid>/ on the backend, and its name contains
        // _compress_.
        assertTrue(me.avatar, me.avatar.startsWith(AppDriver.backend().url() + "files/up/" + me.uid + "/")
                && me.avatar.contains("_compress_"));
        // The local user is updated with the same avatar address the backend stored.
        assertEquals(me.avatar, User.getInstance().getAvatar());

        AppDriver.main.restart().resume();
        // The Me tab shows the new nickname after main resumes.
        assertTrue(AppDriver.texts(mine.getView()).contains("Nova Shop"));
    }

    @Test
    public void pickerKeepsItsOwnChoiceAndAFailedAvatarUploadEndsTheSubmit() throws Exception {
        MineFragment mine = ShopDriver.mine(ShopDriver.launch("mine-pickers"));
        mine.mineEdit.performClick();
        AppDriver.main.pause().stop();
        ModifyInfoActivity edit = AppDriver.follow(ModifyInfoActivity.class, 5_000);

        // an age scrolled to, then cancelled, does not reach the height confirmed unscrolled
        edit.findViewById(R.id.age_rl).performClick();
        Dialog ages = ShadowDialog.getLatestDialog();
        RecyclerView ageList = ages.findViewById(R.id.content_rv);
        // Scrolls the age list and reports the idle scroll state to its layout manager by hand;
        // cancelling must then discard whatever age the scroll reached.
        ageList.scrollToPosition(20);
        AppDriver.settle(100);
        ageList.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ages.findViewById(R.id.cancel_tv).performClick();
        AppDriver.settle(100);
        edit.findViewById(R.id.high_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // The height dialog, confirmed unscrolled, must show its own starting value of 160, with
        // nothing carried over from the cancelled age dialog.
        assertEquals("160", edit.highTv.getText().toString());

        AppDriver.settle(100);
        edit.findViewById(R.id.user_head).performClick();
        ShopDriver.pickPicture(edit);
        // Set after the picture is picked, so only the upload on submit meets the bad token.
        User.getInstance().authToken = "expired";   // the session runs out before the upload
        AppDriver.settle(100);
        edit.findViewById(R.id.submit_tv).performClick();
        // The failure toast, together with the closed loading dialog below, shows that the submit
        // ended instead of hanging.
        assertTrue(AppDriver.waitFor(() -> edit.getString(R.string.verify_f).equals(ShopDriver.toast()), 5_000));
        assertFalse(edit.mLoadingDialog.isShowing());
    }

    @Test
    public void languageSwitchRestartsMainInChinese() {
        MineFragment mine = ShopDriver.mine(ShopDriver.launch("mine-lang"));
        mine.getView().findViewById(R.id.mine_setting).performClick();
        AppDriver.follow(SettingActivity.class, 5_000).findViewById(R.id.setting_language).performClick();
        LanguageSelectActivity languages = AppDriver.follow(LanguageSelectActivity.class, 5_000);
        AppDriver.settle(100);
        languages.recyclerView.getChildAt(1).performClick();   // Chinese
        // Choosing a language restarts MainActivity, and the new instance's resources use
        // simplified Chinese.
        MainActivity restarted = AppDriver.follow(MainActivity.class, 5_000);
        assertEquals(Locale.SIMPLIFIED_CHINESE, restarted.getResources().getConfiguration().getLocales().get(0));
        // String lookups on the new instance return the Chinese resource text.
        assertEquals("语言", restarted.getString(R.string.language));
    }

    @After
    public void systemLanguage() {
        ShopDriver.finish();
        // Sets the application back to the system language, so later tests read their default
        // strings.
        LanguageHelper.setLanguage(RuntimeEnvironment.getApplication(), LanguageHelper.LANGUAGE_SYSTEM);
    }

    @Test
    public void fiveTapsOnAboutOpenDebugInfo() {
        MineFragment mine = ShopDriver.mine(ShopDriver.launch("mine-about"));
        mine.getView().findViewById(R.id.mine_setting).performClick();
        AppDriver.follow(SettingActivity.class, 5_000).findViewById(R.id.setting_about).performClick();
        AboutActivity about = AppDriver.follow(AboutActivity.class, 5_000);
        // The about screen shows the version code and name that AppUtils reports for the app.
        assertEquals(String.valueOf(AppUtils.getVersionCode(about)), about.mVersionCodeTextView.getText().toString());
        assertEquals(AppUtils.getVersionName(about), about.mVersionNameTextView.getText().toString());
        // Four taps start nothing; only the fifth tap opens DebugInfoActivity.
        for (int i = 0; i < 4; i++) about.aboutImage.performClick();
        assertNull(AppDriver.nextStarted());
        about.aboutImage.performClick();
        DebugInfoActivity debug = AppDriver.follow(DebugInfoActivity.class, 5_000);
        TextView uid = debug.findViewById(R.id.user_id);
        // The debug screen shows the signed-in user's id.
        assertEquals(User.getInstance().getId(), uid.getText().toString());
    }

    @Test
    public void feedbackWithPictureIsStored() throws Exception {
        MineFragment mine = ShopDriver.mine(ShopDriver.launch("mine-feedback"));
        BackendServer.UserRecord me = AppDriver.backend().userOf("facebook", "mine-feedback");
        mine.getView().findViewById(R.id.mine_feedback).performClick();
        OpinionActivity opinion = AppDriver.follow(OpinionActivity.class, 5_000);
        opinion.contentEdit.setText("The video froze");
        opinion.emailEdit.setText("me@example.org");
        opinion.pictureView.performClick();
        ShopDriver.pickPicture(opinion);
        opinion.findViewById(R.id.opinion_submit).performClick();
        assertTrue(AppDriver.waitFor(opinion::isFinishing, 10_000));
        Map<String, String> stored = null;
        // Takes the last stored feedback entry whose uid matches this user; stored stays null if
        // none does, and the next line then fails.
        for (Map<String, String> f : AppDriver.backend().feedback) if (me.uid.equals(f.get("uid"))) stored = f;
        assertEquals("The video froze", stored.get("content"));
        assertEquals("me@example.org", stored.get("email"));
        // The picture is uploaded to the same files/up/<uid>/ area as avatars, and its address is
        // stored with the feedback.
        assertTrue(stored.get("img"), stored.get("img").startsWith(AppDriver.backend().url() + "files/up/" + me.uid + "/"));
    }
}
