/*
 * Signing out and switching the server from the "me" tab (FourthFragment) and from SettingActivity;
 * the session is gone on the server and the user is back at LoginActivity.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talretix.alarm.views.CustomDialog;
import com.talretix.alarm.views.CustomListDialog;
import com.v210.frame.FrameApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignOutTest extends AccountTest {

    @Test
    public void exitFromTheMeTabEndsTheSession() throws Exception {
        // The signed-in user's id is the session token, kept so backAtLogin can check that the
        // server dropped it.
        String token = signIn(OWNER, PASSWORD).getUserId();
        MainNewActivity main = start(MainNewActivity.class, null);
        meTab(main).findViewById(R.id.exit).performClick();
        backAtLogin(main, token);
        // A plain exit keeps the saved server prefix.
        assertEquals("127.0.0.1:" + server().port(), prefs().getString("URL_PREFIX"));
    }

    @Test
    public void changeFromTheMeTabKeepsTheServerUntilConfirmedThenOffersTheServersAgain() throws Exception {
        String token = signIn(OWNER, PASSWORD).getUserId();
        MainNewActivity main = start(MainNewActivity.class, null);
        meTab(main).findViewById(R.id.change).performClick();
        // Tapping right in the confirm dialog turns the reset down, so the prefix must still be
        // the test server's.
        waitForDialog(CustomDialog.class).findViewById(R.id.right).performClick();
        assertEquals("127.0.0.1:" + server().port(), prefs().getString("URL_PREFIX"));
        meTab(main).findViewById(R.id.change).performClick();
        CustomDialog confirm = waitForDialog(CustomDialog.class);
        assertEquals("选择服务器请先咨询消防服务运营商，确认重置?", text(confirm.findViewById(R.id.message)));
        // Tapping left confirms the reset: the session ends, and a fresh LoginActivity offers the
        // two-server list again.
        confirm.findViewById(R.id.left).performClick();
        backAtLogin(main, token);
        start(LoginActivity.class, null);
        assertEquals(2, waitForDialog(CustomListDialog.class).getListView().getCount());
    }

    @Test
    public void exitFromSettingsEndsTheSession() throws Exception {
        String token = signIn(OPERATOR, PASSWORD).getUserId();
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.exit).performClick();
        backAtLogin(settings, token);
        // Exit from settings also removes the sid request header.
        assertNull(FrameApplication.REQUEST_HEADER.get("sid"));
    }

    /** Waits for LoginActivity and checks that the session is gone on both ends. */
    static void backAtLogin(Activity from, String token) {
        // nextStarted takes the launch of LoginActivity. The toast, the finishing caller, the
        // cleared cached user and the removed server session are all checked here, so every
        // sign-out path is held to one rule.
        assertEquals(LoginActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(from.isFinishing());
        assertNull(cachedUser());
        assertFalse(server().state().sessions.containsKey(token));
    }
}
