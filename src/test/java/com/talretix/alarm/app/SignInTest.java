/*
 * Choosing the server and signing in on LoginActivity, and the free trial button.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.views.CustomListDialog;
import com.v210.frame.FrameApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

public class SignInTest extends AccountTest {

    @Test
    public void chooseServerAndSignInAfterAWrongPasswordAndCode() throws Exception {
        // The host list dialog offers LOCAL then BACKUP. Choosing BACKUP stores localhost plus
        // this test server's port as URL_PREFIX.
        LoginActivity login = start(LoginActivity.class, null);
        ListView hosts = waitForDialog(CustomListDialog.class).getListView();
        assertEquals(Arrays.asList(LOCAL, BACKUP), Arrays.asList(hosts.getItemAtPosition(0), hosts.getItemAtPosition(1)));
        shadowOf(hosts).performItemClick(1);
        finishRequests();
        assertEquals("localhost:" + server().port(), prefs().getString("URL_PREFIX"));
        final ImageView code = login.findViewById(R.id.codeImage);
        // The verification image arrives after the screen starts; polling for a drawable makes
        // sure a code exists before any sign-in.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.getDrawable() != null;
            }
        });

        type(login, R.id.userName, OWNER);
        type(login, R.id.password, "654321");
        type(login, R.id.code, "x");
        login.findViewById(R.id.loginBtn).performClick();
        // A rejected sign-in clears the code field; waiting for that empty field is how the test
        // knows the reply has come before reading the toast.
        waitUntil(codeCleared(login));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, PASSWORD);
        wrongCode(login, R.id.loginBtn);

        type(login, R.id.code, latestCode());
        login.findViewById(R.id.loginBtn).performClick();
        // Success launches MainNewActivity titled with the chosen server. The cached user's id is
        // both the sid header and a key in the server's sessions belonging to u1.
        Activity main = startNext(login);
        assertEquals(MainNewActivity.class, main.getClass());
        assertEquals(BACKUP, text(main, R.id.titleText));
        assertEquals(OWNER, prefs().getString("user_name"));
        String token = cachedUser().getUserId();
        assertEquals(token, FrameApplication.REQUEST_HEADER.get("sid"));
        assertEquals("u1", server().state().sessions.get(token).userId);
    }

    @Test
    public void freeButtonSignsInWithTheTrialAccountOnTheSavedServerOnceItIsReached() throws Exception {
        // notFirst skips the privacy prompt, and the saved prefix points at the test server, so
        // WelcomeActivity leads straight to a LoginActivity showing LOCAL.
        prefs().putBoolean("notFirst", true);
        prefs().putString("URL_PREFIX", "127.0.0.1:" + server().port());
        final LoginActivity login = startNext(start(WelcomeActivity.class, null));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(login, R.id.host).equals(LOCAL);
            }
        });
        // With the network off and the prefix set to RequestHttp.URL_PREFIX, the trial click
        // fails, and its loading dialog must be dismissed rather than left showing.
        offline();
        prefs().putString("URL_PREFIX", RequestHttp.URL_PREFIX);
        login.findViewById(R.id.free).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        finishRequests();
        assertFalse(loading.isShowing());
        // Putting the test server back into prefs lets the second trial click sign in as u3 with
        // LOCAL in the title.
        prefs().putString("URL_PREFIX", "127.0.0.1:" + server().port());
        login.findViewById(R.id.free).performClick();
        Activity main = startNext(login);
        assertEquals(LOCAL, text(main, R.id.titleText));
        assertEquals("u3", server().state().sessions.get(cachedUser().getUserId()).userId);
    }

    @Test
    public void aServerMustBeChosenAndAnEmptyHostListIsAskedForAgain() throws Exception {
        // An empty host list ends in a failure toast, and login is refused with a prompt to choose
        // a server first.
        server().state().hosts = Collections.emptyList();
        final LoginActivity login = start(LoginActivity.class, null);
        waitToast("服务器请求失败，请重试!");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请先选择服务器!", ShadowToast.getTextOfLatestToast());

        // With one host available, typing into the code field leads to a new request; the cleared
        // code field marks its end, and the single host is then set in both RequestHttp.URL_PREFIX
        // and prefs.
        server().state().hosts = Collections.singletonList(LOCAL);
        type(login, R.id.code, "x");
        waitUntil(codeCleared(login));
        assertEquals("127.0.0.1:" + server().port(), RequestHttp.URL_PREFIX);
        assertEquals("127.0.0.1:" + server().port(), prefs().getString("URL_PREFIX"));
    }

    /** A new verification image clears the code field. */
    private static Callable<Boolean> codeCleared(final Activity login) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(login, R.id.code).isEmpty();
            }
        };
    }
}
