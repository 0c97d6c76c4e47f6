/*
 * Shared steps of the alarm, fault, fire-facility, maintenance and message-centre job tests: rows of a
 * screen's list, pull gestures on its PullToRefreshView and a company chosen in CompanyListActivity.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talretix.alarm.JobTest;

import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

abstract class MonitoringJobTest extends JobTest {

    static ListView list(View root) {
        return (ListView) root.findViewById(R.id.listView);
    }

    static ListView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The row the list's adapter shows at the position, as the list would draw it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String cell(ListView list, int position, int id) {
        return text(row(list, position).findViewById(id));
    }

    /** Waits until the list holds the number of rows and its first row shows the text in the view. */
    static void waitRows(final ListView list, final int count, final int id, final String first) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count && (count == 0 || first.equals(cell(list, 0, id)));
            }
        });
    }

    /** Pulls the list's PullToRefreshView down at the top or up at the bottom, as a finger would. */
    static void pull(ListView list, boolean up) {
        finishRequests();
        list.setSelection(up ? list.getAdapter().getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(up ? 10000 : -10000);
        shadowOf(Looper.getMainLooper()).idle();
        View view = (View) list.getParent();
        float from = up ? 300 : 100, to = up ? 100 : 300;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the caller's "选择企业", picks the named company (or "全部企业", or backs out for null) in the
     * company list and hands the outcome back to the caller.
     */
    static void pickCompany(Activity caller, View choose, String name) throws Exception {
        choose.performClick();
        ShadowActivity shadow = shadowOf(caller);
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(100, shadow.peekNextStartedActivityForResult().requestCode);
        CompanyListActivity picker = startNext(caller);
        if (name == null) {
            picker.findViewById(R.id.leftImg).performClick();
        } else if (name.equals("全部企业")) {
            picker.findViewById(R.id.rightText).performClick();
        } else {
            ListView companies = list(picker);
            waitRows(companies, 3, R.id.company, "北京示范大厦");
            for (int i = 0; i < 3; i++) {
                if (name.equals(cell(companies, i, R.id.company))) {
                    companies.performItemClick(row(companies, i), i, i);
                }
            }
        }
        shadow.receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
