package com.lanrolia.dried;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrolia.dried.login.user.User;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.dried.module.mine.MineFragment;
import com.lanrolia.dried.module.mine.ModifyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void profileShowsNameIdAndVipBadge() {
        BackendServer.UserRecord me = AppDriver.backend().signUp("facebook", "mine-profile");
        me.v = 1;
        MineFragment mine = ShopDriver.mine(ShopDriver.launch("mine-profile"));
        List<String> texts = AppDriver.texts(mine.getView());
        assertTrue(texts.toString(), texts.contains(me.nickname) && texts.contains("ID:" + me.uid));
        assertEquals(View.VISIBLE, mine.mineIsVip.getVisibility());
        assertEquals(View.GONE, mine.mineLoginOut.getVisibility());
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        MainActivity main = ShopDriver.launch("mine-edit");
        BackendServer.UserRecord me = AppDriver.backend().userOf("facebook", "mine-edit");
        MineFragment mine = ShopDriver.mine(main);
        mine.mineEdit.performClick();
        ShopDriver.main.pause().stop();
        ModifyInfoActivity edit = AppDriver.follow(ModifyInfoActivity.class, 5_000);
        String oldName = me.nickname;

        edit.nickTv.setText("  ");
        edit.findViewById(R.id.submit_tv).performClick();
        AppDriver.settle(500);
        assertEquals(edit.getString(R.string.please_input_nick_des), ShopDriver.toast());
        assertEquals(oldName, me.nickname);

        edit.findViewById(R.id.age_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        edit.nickTv.setText("Nova Shop");
        AppDriver.settle(100);   // the bound clicks take one tap per frame
        edit.findViewById(R.id.user_head).performClick();
        ShopDriver.pickPicture(edit);
        AppDriver.settle(100);
        edit.findViewById(R.id.submit_tv).performClick();
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10_000));
        assertEquals(edit.getString(R.string.verify_s), ShopDriver.toast());
        assertEquals("Nova Shop", me.nickname);
        assertEquals(18, me.age);
        assertTrue(me.avatar, me.avatar.startsWith(AppDriver.backend().url() + "files/up/" + me.uid + "/")
                && me.avatar.contains("_compress_"));
        assertEquals(me.avatar, User.getInstance().getAvatar());

        ShopDriver.main.restart().resume();
        assertTrue(AppDriver.texts(mine.getView()).contains("Nova Shop"));
    }
}
