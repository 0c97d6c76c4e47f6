/*
 * Steps shared by the sign-in and account tests.
 */
package com.talretix.alarm.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.talretix.alarm.BackendTest;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.fragment.FourthFragment;
import com.talretix.alarm.views.CustomListDialog;
import com.v210.frame.FrameApplication;
import com.v210.utils.PrefsManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public abstract class AccountTest extends BackendTest {

    static final String LOCAL = "消防监控平台(本地)", BACKUP = "消防监控平台(备用)";

    /** Opens the login screen with no server saved and picks one from the offered list. */
    static LoginActivity loginOn(int host) {
        LoginActivity login = start(LoginActivity.class, null);
        shadowOf(waitForDialog(CustomListDialog.class).getListView()).performItemClick(host);
        finishRequests();
        return login;
    }

    static PrefsManager prefs() {
        return FrameApplication.getInstance().getPrefsManager();
    }

    static UserInfoBean cachedUser() {
        return (UserInfoBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");
    }

    /** The code of the verification image fetched last. */
    static String latestCode() {
        int last = 0;
        for (String id : server().state().captchas.keySet()) {
            last = Math.max(last, Integer.parseInt(id.substring(1)));
        }
        return server().captcha("c" + last);
    }

    /** Types a code other than the one fetched last and taps the button; the server refuses it. */
    static void wrongCode(Activity screen, int button) {
        type(screen, R.id.code, latestCode().equals("0000") ? "1111" : "0000");
        screen.findViewById(button).performClick();
        waitToast("验证码错误");
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T waitForDialog(final Class<T> type) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return type.isInstance(d) && d.isShowing();
            }
        });
        return (T) ShadowDialog.getLatestDialog();
    }

    /** The view of the "me" tab, FourthFragment, in the main screen. */
    static View meTab(MainNewActivity main) {
        return fragment(main, FourthFragment.class).getView();
    }
}
