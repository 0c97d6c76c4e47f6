/*
 * Steps shared by the tests of the start, sign-in and account jobs.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talretix.alarm.JobTest;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.fragment.FourthFragment;
import com.talretix.alarm.views.CustomListDialog;
import com.v210.frame.FrameApplication;
import com.v210.utils.PrefsManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public abstract class AccountJobTest extends JobTest {

    static final String LOCAL = "消防监控平台(本地)", BACKUP = "消防监控平台(备用)";

    /** Opens the login screen with no server saved and picks one from the offered list. */
    static LoginActivity loginOn(int host) {
        LoginActivity login = start(LoginActivity.class, null);
        shadowOf(waitForDialog(CustomListDialog.class).getListView()).performItemClick(host);
        requestsDone();
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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

    static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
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

    /** Waits until no loading dialog of a request (HttpGet) is showing. */
    static void requestsDone() {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.getClass() == Dialog.class && d.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Taps a row of the picker's list and hands its result back to the screen that asked. */
    static void pick(Activity from, Intent request, Activity picker, ListView list, int row) {
        shadowOf(list).performItemClick(row);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The view of the "me" tab, FourthFragment, in the main screen. */
    static View meTab(MainNewActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FourthFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no FourthFragment");
    }
}
