/*
 * Message centre: red dots from the main status, and the alarm, fault and system-message lists it
 * opens.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Extends MonitoringTest for waitRows with a first-row check.
 */
public class MessageCentreTest extends MonitoringTest {

    /** Opens the message centre and waits until its status request has been answered. */
    private static MessageCenterActivity centre() {
        MessageCenterActivity centre = start(MessageCenterActivity.class, new Intent());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The centre shows a dialog while its status request runs, so that dialog closing
                // is the sign the answer has come.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return centre;
    }

    private static void assertDots(MessageCenterActivity centre, int alarm, int fault) {
        // Expects View visibility constants, VISIBLE or INVISIBLE, for the alarm and fault red
        // dots.
        assertEquals(alarm, centre.findViewById(R.id.alarmCircleRed).getVisibility());
        assertEquals(fault, centre.findViewById(R.id.faultRed).getVisibility());
    }

    @Test
    public void dotsAndTheListsItOpens() throws Exception {
        signIn(OWNER, PASSWORD);
        MessageCenterActivity centre = centre();
        assertDots(centre, View.VISIBLE, View.VISIBLE);
        centre.findViewById(R.id.alarm).performClick();
        // Each entry opens its own list, checked by row count and the text in its first row.
        waitRows(list(startNext(centre)), 10, R.id.company, "北京示范大厦");
        centre.findViewById(R.id.fault).performClick();
        waitRows(list(startNext(centre)), 2, R.id.type, "通讯故障");
        centre.findViewById(R.id.system).performClick();
        ListView messages = list(startNext(centre));
        waitRows(messages, 2, R.id.title, "服务续费提醒");
        assertEquals("本周日凌晨2点至4点系统维护。", cell(messages, 1, R.id.content));
    }

    @Test
    public void systemMessagesAskAgainForAFailedPageAndEmptyOnAnEmptyList() throws Exception {
        for (int i = 0; i < 10; i++) {
            State.Message m = new State.Message();
            m.userId = "";
            m.title = "通知" + i;
            server().state().messages.add(m);
        }
        signIn(OWNER, PASSWORD);
        ListView messages = list(start(SysMessageListActivity.class, null));
        // The 2 seeded messages plus these 10 make 12: a first page of 10, then 12 once the failed
        // page is asked for again.
        waitRows(messages, 10);
        pullAfterAFailedPull(messages, true);
        waitRows(messages, 12);

        // Once every message is removed, a header pull must empty the list; toasts are reset so
        // that the all-loaded check cannot pass on an earlier toast.
        server().state().messages.clear();
        pull(messages, false);
        waitRows(messages, 0);
        ShadowToast.reset();
        pull(messages, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dotsOnlyForUnprocessedAlarmsAndUnreadFaults() throws Exception {
        // With every alarm processed, only the fault dot shows; a fresh centre opened after all
        // faults are read hides both dots, and hidden dots are INVISIBLE rather than GONE.
        for (State.Alarm a : server().state().alarms) {
            a.processed = true;
        }
        signIn(OWNER, PASSWORD);
        assertDots(centre(), View.INVISIBLE, View.VISIBLE);
        for (State.Fault f : server().state().faults) {
            f.read = true;
        }
        assertDots(centre(), View.INVISIBLE, View.INVISIBLE);
    }
}
