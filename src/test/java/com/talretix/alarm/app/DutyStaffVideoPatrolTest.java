/*
 * Drives the duty-staff screens end to end against the test backend. Each test signs in as the
 * owner or the operator, opens the screen that the home screen's cell starts, and checks its three
 * tabs against the lists in server().state(): duty checks, the on-duty person with a camera link,
 * and patrol records. openFromHome stores the built activity in the screen field, and pick,
 * recreate and the later screen.get() calls reuse it, so it has to run first. Tests change the
 * server lists between pulls to produce new pages, empty pages and failed requests. VideoActivity
 * is also checked on its own for its login result and its device-to-port maps.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import backend.State;

import com.talretix.alarm.BackendTest;
import com.talretix.alarm.beans.Company;
import com.talretix.alarm.fragment.PersonCheckDutyFragment;
import com.talretix.alarm.fragment.PersonCheckDutyOperatorFragment;
import com.talretix.alarm.fragment.PersonDutyPersonFragment;
import com.talretix.alarm.fragment.PersonDutyPersonOperatorFragment;
import com.talretix.alarm.fragment.PersonPatrolQueryFragment;
import com.talretix.alarm.fragment.PersonPatrolQueryOperatorFragment;
import com.talretix.alarm.utils.DateUtils;
import com.v210.frame.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Duty check, on-duty person with camera video, and patrol records: owner's and operator's screens. */
public class DutyStaffVideoPatrolTest extends BackendTest {

    /**
     * Controller of the activity that openFromHome opened. pick pauses, stops, restarts and
     * resumes it around a result, and tests call recreate on it or reach the current instance
     * through get() after a rebuild.
     */
    private ActivityController<? extends FragmentActivity> screen;

    /**
     * The owner's list starts with two rows, and the first row shows the on-duty result. Pressing
     * check appends a record to the server list, and a top refresh then shows three rows with that
     * record's time first.
     */
    @Test
    public void ownerChecksDutyAndTheServerListsTheRecord() throws Exception {
        FragmentActivity a = openFromHome(OWNER);
        assertEquals(PersonManagerActivity.class, a.getClass());
        View tab = fragment(a, PersonCheckDutyFragment.class).getView();
        ListView list = waitRows(list(tab), 2);
        assertEquals("在岗", cell(list, 0, R.id.result));

        tab.findViewById(R.id.check).performClick();
        waitToast("查岗成功!");
        // Index 4 is where the test expects the appended check, after the entries already in the
        // list. Its time is formatted with DateUtils.getDateSecond so it can be compared with the
        // first row's text.
        State.CheckDuty made = server().state().checkDuties.get(4);
        assertEquals("bj0001", made.companyId);
        // In these tests, false asks for the first page again and true asks for the next page.
        pull(list, false);
        waitRows(list, 3);
        assertEquals(DateUtils.getDateSecond(made.time), cell(list, 0, R.id.time));
    }

    /**
     * Ten added checks plus the owner's two make twelve. The first page stops at ten, and the
     * retried next page adds the last two. The rebuilt activity gets a new fragment that loads
     * only the first ten again.
     */
    @Test
    public void ownerDutyChecksAskAgainForAFailedPageAndLoadAgainOnARebuiltScreen() throws Exception {
        addCheckDuties(10);
        FragmentActivity a = openFromHome(OWNER);
        ListView list = waitRows(list(fragment(a, PersonCheckDutyFragment.class).getView()), 10);
        pullAfterAFailedPull(list, true);
        waitRows(list, 12);
        // recreate replaces the activity, so the fragment and its list are looked up again through
        // screen.get() instead of reusing the old list.
        screen.recreate();
        waitRows(list(fragment(screen.get(), PersonCheckDutyFragment.class).getView()), 10);
    }

    /**
     * Before a pick, the operator sees four checks across companies and no check button. After
     * sh0001 is picked, the title shows that company, the list narrows to its one row and the
     * button appears.
     */
    @Test
    public void operatorPicksCompanyBeforeCheckingDuty() throws Exception {
        FragmentActivity a = openFromHome(OPERATOR);
        assertEquals(PersonManagerOperatorActivity.class, a.getClass());
        View tab = fragment(a, PersonCheckDutyOperatorFragment.class).getView();
        ListView list = waitRows(list(tab), 4);
        assertEquals(View.GONE, tab.findViewById(R.id.check).getVisibility());

        pick("sh0001");
        assertEquals("上海示范商场", text(titleBar(a).getRightText()));
        waitRows(list, 1);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.check).getVisibility());
        finishRequests();
        tab.findViewById(R.id.check).performClick();
        waitToast("查岗成功!");
        pull(list, false);
        waitRows(list, 2);
        // The new row shows the off-post result, and the server record carries sh0001, so the
        // check was made for the picked company.
        assertEquals("脱岗", cell(list, 0, R.id.result));
        assertEquals("sh0001", server().state().checkDuties.get(4).companyId);
    }

    /**
     * With ten more bj0001 checks, the operator's unfiltered list holds fourteen. Ten come on the
     * first page and four after the failed next-page pull is retried.
     */
    @Test
    public void operatorDutyChecksAskAgainForAFailedPage() throws Exception {
        addCheckDuties(10);
        FragmentActivity a = openFromHome(OPERATOR);
        ListView list = waitRows(list(fragment(a, PersonCheckDutyOperatorFragment.class).getView()), 10);
        pullAfterAFailedPull(list, true);
        waitRows(list, 14);
    }

    @Test
    public void ownerSeesOnDutyPersonAndWatchesTheCamera() throws Exception {
        openFromHome(OWNER);
        // Tab index 1 holds the on-duty person fragment.
        final View tab = swipeTo(screen.get(), 1, PersonDutyPersonFragment.class);
        waitUntil(() -> text(tab.findViewById(R.id.name)).equals("张三"));
        assertEquals("消控室值班员", text(tab.findViewById(R.id.adress)));
        assertEquals("13500000001", text(tab.findViewById(R.id.phone)));
        // The video link is gone even for the owner, so the test clicks the hidden view directly.
        assertEquals(View.GONE, tab.findViewById(R.id.lookVideo).getVisibility());

        // The link stays hidden; its handler gives the intent it would start.
        final Intent[] started = new Intent[1];
        // The click is repeated until the intent it starts carries a device id, since the camera
        // fields may arrive after the name is shown. Each pass takes the next started intent from
        // the shadow.
        waitUntil(() -> {
            tab.findViewById(R.id.lookVideo).performClick();
            started[0] = shadowOf(screen.get()).getNextStartedActivity();
            return started[0].getStringExtra("devID") != null;
        });
        Intent video = started[0];
        // The intent targets VideoActivity and passes the camera's user name, password and device
        // id under the keys Name, Pwd and devID.
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("admin", video.getStringExtra("Name"));
        assertEquals("cam123", video.getStringExtra("Pwd"));
        assertEquals("CAM-0001", video.getStringExtra("devID"));
        watchAndLeave(video);
    }

    @Test
    public void operatorSeesTheOnDutyPersonOfThePickedCompany() throws Exception {
        openFromHome(OPERATOR);
        final View tab = swipeTo(screen.get(), 1, PersonDutyPersonOperatorFragment.class);
        // With no company picked, the tab toasts a request to pick one and shows its empty view. A
        // click on the video link then only repeats that toast and starts no activity.
        waitToast("请选择企业");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty).getVisibility());
        // The toast record is cleared so the assertion that follows sees only the toast raised by
        // the click.
        ShadowToast.reset();
        tab.findViewById(R.id.lookVideo).performClick();
        assertEquals("请选择企业", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        pick("bj0001");
        waitUntil(() -> text(tab.findViewById(R.id.name)).equals("张三"));
        waitUntil(() -> tab.findViewById(R.id.empty).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lookVideo).getVisibility());
        tab.findViewById(R.id.lookVideo).performClick();
        Intent video = nextStarted(screen.get());
        assertEquals("CAM-0001", video.getStringExtra("devID"));
        assertEquals("cam123", video.getStringExtra("Pwd"));

        // A company without a camera hides the link to the last one's camera.
        server().state().dutyPersons.remove(2);
        pick("sh0001");
        waitToast("当前无人在岗");
        assertEquals("", text(tab.findViewById(R.id.name)));
        assertEquals("", text(tab.findViewById(R.id.phone)));
        waitUntil(() -> tab.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.lookVideo).getVisibility());
    }

    /**
     * With no devID extra, the first device entry records a login result of -1 and no
     * device-to-port mapping is made. Destroying the activity still sets its exit flag.
     */
    @Test
    public void videoWithoutDeviceIdLogsInNowhereAndLeavesCleanly() {
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("Name", "admin").putExtra("Pwd", "cam123")).setup();
        VideoActivity v = c.get();
        assertEquals(-1, v.m_devMap.get(0).m_loginResult);
        assertTrue(v.m_devIdOrPortMap.isEmpty());
        c.pause().stop().destroy();
        assertTrue(v.m_devMap.get(0).m_exit);
    }

    /**
     * Eleven added scans join the two already present, making thirteen rows. Ten arrive on the
     * first page and three after the failed next-page pull is retried. One more next-page pull
     * only toasts that everything is loaded.
     */
    @Test
    public void ownerPagesThroughPatrolRecords() throws Exception {
        for (int i = 0; i < 11; i++) {
            State.Scan x = new State.Scan();
            x.tagId = "t2";
            x.userId = "u1";
            // 86400000 ms is one day, so scan i is 10 + i days old: i = 0 gives 10 days and i = 10
            // gives 20 days.
            x.scanTime = System.currentTimeMillis() - 86400000L * (10 + i);
            x.outTime = x.scanTime - 1;
            server().state().scans.add(x);
        }
        openFromHome(OWNER);
        ListView list = waitRows(list(swipeTo(screen.get(), 2, PersonPatrolQueryFragment.class)), 10);
        assertEquals("王经理", cell(list, 0, R.id.name));
        assertEquals("1号楼3层东侧", cell(list, 0, R.id.position));
        assertEquals("准时", cell(list, 0, R.id.state));
        pullAfterAFailedPull(list, true);
        waitRows(list, 13);
        // Row 12 is the last of the thirteen and is expected to show the overtime state.
        assertEquals("超时", cell(list, 12, R.id.state));
        pull(list, true);
        waitToast("已加载全部");
        assertEquals(13, list.getAdapter().getCount());

        // A page shown before its view exists still loads; an empty page empties it.
        list = waitRows(list(shownEarly((BaseActivity) screen.get(), new PersonPatrolQueryFragment())), 10);
        server().state().scans.clear();
        pull(list, false);
        waitRows(list, 0);
    }

    @Test
    public void operatorPatrolsFollowThePickedCompanyEvenWhenItHasNone() throws Exception {
        openFromHome(OPERATOR);
        View tab = swipeTo(screen.get(), 2, PersonPatrolQueryOperatorFragment.class);
        // Before any pick, the empty view asks for a unit first. bj0001 brings two rows, and
        // sh0001, which has no scans, clears them and changes the empty text to the no-information
        // message.
        assertEquals("请先选择单位", text(tab.findViewById(R.id.emptyView)));
        pick("bj0001");
        ListView list = waitRows(list(tab), 2);
        assertEquals("1号楼1层大堂", cell(list, 1, R.id.position));
        pick("sh0001");
        waitRows(list, 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.emptyView).getVisibility());
        assertEquals("暂无信息", text(tab.findViewById(R.id.emptyView)));

        // A page shown before its view exists; a failed pull does not keep the next one from going out.
        PersonPatrolQueryOperatorFragment early = new PersonPatrolQueryOperatorFragment();
        list = list(shownEarly((BaseActivity) screen.get(), early));
        // The early fragment is given 1 and bj0001 directly, as a pick would for a shown tab, and
        // it then loads that company's two rows.
        early.upDateResources(1, "bj0001");
        waitRows(list, 2);
        // The pull made while offline fails. The next online pull must still go out, which shows
        // when the list empties after the scans are cleared.
        offline();
        pull(list, false);
        online();
        server().state().scans.clear();
        pull(list, false);
        waitRows(list, 0);
    }

    /** Older duty checks of 北京示范大厦. */
    private static void addCheckDuties(int n) {
        // Check i gets time i, so n = 10 gives times 0 through 9. Every added check is for bj0001
        // with the on-duty result and is appended to the end of the server's list.
        for (int i = 0; i < n; i++) {
            State.CheckDuty d = new State.CheckDuty();
            d.companyId = "bj0001";
            d.result = "在岗";
            d.time = i;
            server().state().checkDuties.add(d);
        }
    }

    /** Signs in, opens the home screen and taps its "值班人员" cell; keeps the screen it opens. */
    private FragmentActivity openFromHome(String user) throws Exception {
        // The activity class is read by name from the started intent, so one helper serves both
        // users: the owner gets PersonManagerActivity and the operator gets
        // PersonManagerOperatorActivity. The built controller replaces screen.
        signIn(user, PASSWORD);
        MainNewActivity home = start(MainNewActivity.class, new Intent());
        View cell = home.findViewById(R.id.notifiy);
        assertEquals("值班人员", text(cell));
        cell.performClick();
        Intent next = nextStarted(home);
        // Class.forName returns Class<?>, so narrowing it to a FragmentActivity subtype is an
        // unchecked cast.
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(next.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, next).setup();
        return screen.get();
    }


    /** Picks the company in CompanyListActivity and returns to the screen the way the system does. */
    private void pick(String companyId) throws Exception {
        FragmentActivity a = screen.get();
        titleBar(a).getRightText().performClick();
        Intent intent = nextStarted(a);
        final CompanyListActivity picker = start(CompanyListActivity.class, intent);
        ListView companies = waitRows(list(picker), 3);
        // All three rows are compared, and only a row whose id matches is clicked, which sets the
        // picker's result. An id missing from the three clicks nothing.
        for (int i = 0; i < 3; i++) {
            if (((Company) companies.getAdapter().getItem(i)).getCompanyId().equals(companyId)) {
                companies.performItemClick(null, i, i);
            }
        }
        // The screen is paused and stopped before the result arrives, then restarted and resumed,
        // following the order an activity goes through when another one returns to it.
        screen.pause().stop();
        shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.restart().resume();
    }

    /** Opens the video screen, waits for the camera's live view to start, then leaves by the back arrow. */
    private static void watchAndLeave(Intent intent) {
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        final VideoActivity v = c.get();
        // A login result of 0 for the first device is the success case, the opposite of the -1
        // seen with no device id.
        assertEquals(0, v.m_devMap.get(0).m_loginResult);
        // Once the port is non-negative, it must be the value mapped for CAM-0001.
        waitUntil(() -> v.m_devMap.get(0).m_port >= 0);
        assertEquals(Integer.valueOf(v.m_devMap.get(0).m_port), v.m_devIdOrPortMap.get("CAM-0001"));

        v.findViewById(R.id.leftImg).performClick();
        assertTrue(v.isFinishing());
        c.pause().stop().destroy();
        // Destroying after the back arrow resets the port to -1, empties both maps and sets the
        // exit flag.
        assertEquals(-1, v.m_devMap.get(0).m_port);
        assertTrue(v.m_devIdOrPortMap.isEmpty() && v.m_portOrDevIdMap.isEmpty());
        assertTrue(v.m_devMap.get(0).m_exit);
    }
}
