/*
 * Alarms: the owner's and the operator's alarm lists (and the operator fragment), a row's detail
 * with its floor plan, marker and phone calls, and processing the alarm on the server.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talretix.alarm.fragment.SecondOperatorFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

/**
 * Each test signs in on the in-process server, opens an alarm screen and drives it as a user
 * would: it waits for rows, pulls up for the next page or down to reload, and switches offline()
 * and online() to make one request fail before a retry. Server state is read and changed directly
 * through server().state(), both to check results and to set up cases such as an empty or an
 * already processed list. The expected row counts follow from the seed data: 10 on a first page,
 * 11 owner alarms and 14 operator alarms in all.
 */
public class AlarmTest extends MonitoringTest {

    /** Signs in as the owner and opens the alarm list once its first page is shown. */
    private static AlarmListActivity ownerList() throws Exception {
        // signIn sets URL_PREFIX and the session header before the activity starts, so the
        // screen's first request already reaches the server.
        signIn(OWNER, PASSWORD);
        AlarmListActivity screen = start(AlarmListActivity.class, new Intent());
        // Waiting for the first page keeps later assertions from reading an adapter that is still
        // empty.
        waitRows(list(screen), 10, R.id.type, "火警");
        return screen;
    }

    @Test
    public void ownerListPagesOpensDetailWithPlanAndProcessesAlarmOnceTheServerIsReached() throws Exception {
        ListView alarms = list(ownerList());
        assertEquals("北京示范大厦", cell(alarms, 0, R.id.company));
        assertEquals("东侧走廊", cell(alarms, 0, R.id.floor));
        assertEquals(View.VISIBLE, row(alarms, 0).findViewById(R.id.circleRed).getVisibility());
        assertEquals(View.GONE, row(alarms, 2).findViewById(R.id.circleRed).getVisibility());
        // A pull at the list's end asks for the next page: 10 + 1 = 11 rows, so the second page
        // holds one alarm, and a further pull finds nothing new and shows the all-loaded toast.
        pull(alarms, true);
        waitRows(alarms, 11, R.id.type, "火警");
        pull(alarms, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

        AlarmDetailActivity detail = openRow(alarms, 0, R.id.company);
        assertEquals("a1", detail.getIntent().getStringExtra("Id"));
        assertEquals("北京示范大厦", text(detail, R.id.company));
        assertEquals("SN-0001", text(detail, R.id.number));
        assertEquals("1号楼3层东侧走廊", text(detail, R.id.alarmAdress));
        assertEquals("010-65000001", text(detail, R.id.companyPhone));
        View marker = detail.findViewById(R.id.redCircle);
        // The marker's margins are checked against the plan image laid out 320 wide.
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) marker.getLayoutParams();
        assertEquals(320, detail.findViewById(R.id.image).getLayoutParams().width);
        assertEquals(60, at.leftMargin);
        assertEquals(40, at.topMargin);

        final View process = detail.findViewById(R.id.btn);
        assertEquals(View.VISIBLE, process.getVisibility());
        // With nothing listening, the first tap must fail. The loading dialog closes and the
        // button stays visible, so the user can tap again.
        offline();
        process.performClick();
        // The latest dialog is kept right after the tap so that its closing can be checked once
        // the failed request is handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        finishRequests();
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, process.getVisibility());
        online();
        process.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return process.getVisibility() == View.GONE;
            }
        });
        assertEquals("处理成功！", ShadowToast.getTextOfLatestToast());
        // This checks the server itself, not only the hidden button.
        assertTrue(server().state().alarms.get(0).processed);
    }

    @Test
    public void ownerListAsksAgainForAPageThatFailedAndStopsAtAnEmptyList() throws Exception {
        ListView alarms = list(ownerList());
        // The failed pull must not move the page on: exactly 11 rows after the retry shows that
        // the second page was asked for again.
        pullAfterAFailedPull(alarms, true);
        waitRows(alarms, 11, R.id.type, "火警");

        server().state().alarms.clear();
        pull(alarms, false);
        waitRows(alarms, 0, R.id.type, "");
        // The old toast is cleared so that the next assertion proves the pull on an empty list
        // shows the all-loaded toast itself.
        ShadowToast.reset();
        pull(alarms, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listOfOneCompanyById() throws Exception {
        signIn(OPERATOR, PASSWORD);
        // The "Id" extra limits the list to one company, which has two alarms in the seed.
        ListView alarms = list(start(AlarmListActivity.class, new Intent().putExtra("Id", "bj0002")));
        waitRows(alarms, 2, R.id.company, "北京体验单位");
        assertEquals("北京体验单位", cell(alarms, 1, R.id.company));
    }

    @Test
    public void operatorListByCompanyAndDate() throws Exception {
        signIn(OPERATOR, PASSWORD);
        AlarmOperatorListActivity screen = start(AlarmOperatorListActivity.class, new Intent());
        ListView alarms = list(screen);
        waitRows(alarms, 10, R.id.company, "北京示范大厦");
        View choose = screen.findViewById(R.id.rightText);
        pickCompany(screen, choose, "北京体验单位");
        waitRows(alarms, 2, R.id.company, "北京体验单位");
        assertEquals("北京体验单位", text(choose));

        // The picked day is that of a seeded alarm of this company. It takes effect on the next
        // pull down and leaves one row.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(server().state().alarms.get(12).time);
        pickDate(screen.findViewById(R.id.date), day);
        assertEquals(day, text(screen, R.id.date));
        pull(alarms, false);
        waitRows(alarms, 1, R.id.company, "北京体验单位");
    }

    @Test
    public void operatorListWaitsForAFirstPageAndAsksAgainForAPageThatFailed() throws Exception {
        signIn(OPERATOR, PASSWORD);
        // Going offline before the start makes the first page fail. A pull up then only reports
        // that all is loaded, and a pull down fetches the first page.
        offline();
        ListView alarms = list(start(AlarmOperatorListActivity.class, new Intent()));
        finishRequests();
        online();
        pull(alarms, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        pull(alarms, false);
        waitRows(alarms, 10, R.id.company, "北京示范大厦");
        // 10 rows plus the 4 of the retried second page gives 14.
        pullAfterAFailedPull(alarms, true);
        waitRows(alarms, 14, R.id.company, "北京示范大厦");
    }

    @Test
    public void operatorFragmentStartsAtFirstPageForNewCompanyOrDate() throws Exception {
        signIn(OPERATOR, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        SecondOperatorFragment fragment = new SecondOperatorFragment();
        // The fragment is added straight into the content view instead of a pager, so the test
        // drives it alone.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView alarms = list(fragment.getView());
        waitRows(alarms, 10, R.id.company, "北京示范大厦");
        pullAfterAFailedPull(alarms, true);
        waitRows(alarms, 14, R.id.company, "北京示范大厦");
        // Search starts again at the first page, back to 10 rows, and one pull up returns to 14.
        fragment.getView().findViewById(R.id.search).performClick();
        waitRows(alarms, 10, R.id.company, "北京示范大厦");
        pull(alarms, true);
        waitRows(alarms, 14, R.id.company, "北京示范大厦");
        fragment.setCompany("sh0001", "上海示范商场");
        waitRows(alarms, 1, R.id.company, "上海示范商场");
    }

    @Test
    public void callNeedsCallPhoneAndRefusalPlacesNoCall() throws Exception {
        AlarmDetailActivity detail = openRow(list(ownerList()), 0, R.id.company);
        shadowOf(detail.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.persionPhone).performClick();
        assertEquals(10, shadowOf(detail).getLastRequestedPermission().requestCode);
        // Each started intent is drained and checked, so a call placed anywhere in the queue would
        // fail the test.
        for (Intent next; (next = shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(next.getAction()));
        }

        assertCallsContact(detail);
    }

    @Test
    public void detailNeedsWriteSettingsAndProcessOnlyUnprocessed() throws Exception {
        AlarmListActivity screen = ownerList();
        ListView alarms = list(screen);
        AppOpsManager ops = (AppOpsManager) screen.getSystemService(Context.APP_OPS_SERVICE);
        // With WRITE_SETTINGS refused, tapping a row opens this package's settings page instead of
        // the detail. The mode is set back to allowed for the rest of the test.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        row(alarms, 0).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.getPackageName(),
                AppOpsManager.MODE_ALLOWED);

        assertEquals(View.GONE, openRow(alarms, 2, R.id.company).findViewById(R.id.btn).getVisibility());
        // Row 1 is marked processed on the server after the list was loaded, so its hidden button
        // shows that the detail follows the server's state when it opens.
        server().state().alarms.get(1).processed = true;
        assertEquals(View.GONE, openRow(alarms, 1, R.id.company).findViewById(R.id.btn).getVisibility());
    }
}
