/*
 * Shared steps of the alarm, fault, fire-facility, maintenance and message-centre tests: a list
 * waited for by its first row, a row's detail screen and its call, a company chosen in CompanyListActivity.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talretix.alarm.BackendTest;

import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

abstract class MonitoringTest extends BackendTest {

    /** Waits until the list holds the number of rows and its first row shows the text in the view. */
    static void waitRows(final ListView list, final int count, final int id, final String first) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count && (count == 0 || first.equals(cell(list, 0, id)));
            }
        });
    }

    /** Taps the row and waits until the screen it opens shows text in the view. */
    static <T extends Activity> T openRow(ListView rows, int position, int filled) throws Exception {
        row(rows, position).performClick();
        return waitFilled(BackendTest.<T>startNext((Activity) rows.getContext()), filled);
    }

    /** With CALL_PHONE granted, the detail's contact phone places a call to the contact. */
    static void assertCallsContact(Activity detail) {
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.persionPhone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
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
