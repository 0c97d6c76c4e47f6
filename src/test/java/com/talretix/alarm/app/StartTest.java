/*
 * Starting the app from its launcher: the privacy prompt on the first launch, then the way later
 * launches go on.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.talretix.alarm.BackendTest;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.UserInfoBean;
import com.v210.frame.FrameApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class StartTest extends BackendTest {

    /**
     * The intent comes from the package manager, so the first test's opening assertion checks that
     * WelcomeActivity is the launcher entry.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talretix.alarm.app");
    }

    /**
     * Runs pending work, then returns the latest dialog only while it is showing, so a dismissed
     * or absent prompt reads as null.
     */
    private static Dialog prompt() {
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    @Test
    public void launcherShowsPrivacyPromptAndAcceptOpensLogin() {
        assertEquals(WelcomeActivity.class.getName(), launcher().getComponent().getClassName());
        Activity welcome = start(WelcomeActivity.class, launcher());
        Dialog prompt = prompt();
        assertEquals("温馨提示", text(prompt.findViewById(R.id.title)));

        // Tapping the message opens the privacy policy in WebViewActivity but leaves the prompt
        // showing, so the choice is still open.
        prompt.findViewById(R.id.message).performClick();
        Intent policy = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("title"));
        assertTrue(prompt.isShowing());

        TextView accept = (TextView) prompt.findViewById(R.id.right);
        assertEquals("同意", text(accept));
        // Accepting opens LoginActivity, finishes the welcome screen and stores notFirst as true.
        accept.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertTrue(FrameApplication.getInstance().getPrefsManager().getBoolean("notFirst"));
    }

    @Test
    public void declineEndsTheAppAndLaterLaunchesSkipThePrompt() throws Exception {
        start(WelcomeActivity.class, launcher());
        // Declining kills the process and leaves notFirst unset, so the prompt still stands for
        // the next launch.
        prompt().findViewById(R.id.left).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(FrameApplication.getInstance().getPrefsManager().getBoolean("notFirst"));

        // Setting notFirst by hand gives a later launch: no prompt, straight to LoginActivity.
        FrameApplication.getInstance().getPrefsManager().putBoolean("notFirst", true);
        Activity welcome = start(WelcomeActivity.class, launcher());
        assertEquals(null, prompt());
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

        UserInfoBean user = signIn(OWNER, PASSWORD);
        // With a signed-in user but the sid header and URL prefix wiped, a new launch must go to
        // MainNewActivity and set both back: the header to the user's id and the prefix to the
        // test server.
        FrameApplication.REQUEST_HEADER.clear();
        RequestHttp.URL_PREFIX = "";
        welcome = start(WelcomeActivity.class, launcher());
        assertEquals(MainNewActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertEquals(user.getUserId(), FrameApplication.REQUEST_HEADER.get("sid"));
        assertEquals("127.0.0.1:" + server().port(), RequestHttp.URL_PREFIX);
    }
}
