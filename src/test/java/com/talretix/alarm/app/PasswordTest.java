/*
 * Recovering a password (BackPasswordActivity) and changing it (ModifyPasswordActivity from the
 * "me" tab and from SettingActivity).
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AccountTest {

    @Test
    public void recoverShowsTheSupportNumberAndDialsIt() throws Exception {
        LoginActivity login = loginOn(0);
        login.findViewById(R.id.forget_txt).performClick();
        Activity recover = startNext(login);
        // Runs the pending support-number request before the text is read; without it, the field
        // may not yet hold the server's value.
        finishRequests();
        assertEquals("010-65000119", text(recover, R.id.phoneNum));
        recover.findViewById(R.id.phoneNum).performClick();
        Intent dial = nextStarted(recover);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65000119", dial.getDataString());

        // With the server's number emptied, a freshly started screen shows the fixed 4000000000
        // instead, so the empty case is checked on a new instance rather than on the one already
        // filled.
        server().state().supportPhone = "";
        recover = start(BackPasswordActivity.class, null);
        finishRequests();
        assertEquals("4000000000", text(recover, R.id.phoneNum));
        recover.findViewById(R.id.leftImg).performClick();
        assertTrue(recover.isFinishing());
    }

    @Test
    public void changeFromTheMeTabThenOnlyTheNewPasswordSignsIn() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, null);
        // The change screen hints its password field as the old password and confirmPassword as
        // the new one, which is why change() types old into password and now into confirmPassword.
        meTab(main).findViewById(R.id.forgetPassword).performClick();
        Activity change = startNext(main);
        assertEquals("原密码", ((EditText) change.findViewById(R.id.password)).getHint().toString());
        assertEquals("新密码", ((EditText) change.findViewById(R.id.confirmPassword)).getHint().toString());
        change(change, PASSWORD, "654321");
        waitFinished(change);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The stored password for u1 is read straight from the server state, and the sign-in that
        // follows uses the new password.
        assertEquals("654321", server().state().user("u1").password);
        signIn(OWNER, "654321");

        // Settings opens the same ModifyPasswordActivity; only the launched class name is checked.
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.forgetPassword).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void changeNeedsADifferentNewPasswordAndTheRightOldOne() throws Exception {
        signIn(OPERATOR, PASSWORD);
        Activity change = start(ModifyPasswordActivity.class, null);
        // An identical old and new password is rejected on the spot, so the toast is read at once.
        // The wrong-old-password case below needs the server's reply and therefore uses waitToast.
        change(change, PASSWORD, PASSWORD);
        assertEquals("两次输入的密码一致", ShadowToast.getTextOfLatestToast());
        change(change, "111111", "654321");
        waitToast("原密码错误");
        // While offline, a valid change neither finishes the screen nor alters u2's stored
        // password.
        offline();
        change(change, PASSWORD, "654321");
        finishRequests();
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, server().state().user("u2").password);
    }

    /**
     * Fills the old and new fields and taps confirm; each caller decides how to wait for the
     * outcome.
     */
    private static void change(Activity change, String old, String now) {
        type(change, R.id.password, old);
        type(change, R.id.confirmPassword, now);
        change.findViewById(R.id.confirm).performClick();
    }
}
