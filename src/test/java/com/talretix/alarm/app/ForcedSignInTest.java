/*
 * A request whose token the server no longer knows (errorCode "1") sends the user back to
 * LoginActivity, whichever of HttpGet, HttpPost and HttpPostImage sent it.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.v210.frame.FrameApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForcedSignInTest extends AccountTest {

    @Test
    public void anUnknownTokenLeadsBackToLoginFromGetPostAndImagePost() throws Exception {
        signIn(OWNER, PASSWORD);
        // Clearing every server session leaves the token from signIn unknown, so the main screen's
        // own start-up requests meet it.
        server().state().sessions.clear();
        backToLogin(start(MainNewActivity.class, null));

        // Each case signs in again because backToLogin has just checked that the cached user and
        // the sid header were cleared.
        signIn(OWNER, PASSWORD);
        Activity change = start(ModifyPasswordActivity.class, null);
        // Sessions are cleared only after the screen opens, so the confirm tap's request is the
        // one refused.
        server().state().sessions.clear();
        type(change, R.id.password, PASSWORD);
        type(change, R.id.confirmPassword, "654321");
        change.findViewById(R.id.confirm).performClick();
        backToLogin(change);

        signIn(OWNER, PASSWORD);
        Activity order = start(InspectionPhotoActivity.class, null);
        // Lets the photo screen's start-up requests finish while the session is still valid, so
        // they don't cause the return to login first.
        finishRequests();
        // Counting work orders now lets the last assertion show that the refused submit added
        // none.
        int orders = server().state().workOrders.size();
        server().state().sessions.clear();
        type(order, R.id.evaluate_edit, "消防栓漏水");
        order.findViewById(R.id.rightText).performClick();
        backToLogin(order);
        assertEquals(orders, server().state().workOrders.size());
    }

    /**
     * Resetting the toast at the end stops a later case from passing on this case's toast.
     */
    private static void backToLogin(Activity from) {
        // Runs the pending request so its error reply is handled before the checks.
        finishRequests();
        assertEquals(LoginActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        assertTrue(from.isFinishing());
        assertNull(cachedUser());
        assertNull(FrameApplication.REQUEST_HEADER.get("sid"));
        assertTrue(ShadowToast.showedToast("您已被抢登,请重新登录"));
        ShadowToast.reset();
    }
}
