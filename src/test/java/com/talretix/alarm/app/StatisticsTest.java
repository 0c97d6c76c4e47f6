/*
 * Exercises the statistics screens against the shared server state. For an owner it checks today's
 * totals and bar chart; for an operator, one chart row per company. It also covers daily history
 * with date and company filters, the area-and-date search, the company network screen with its
 * accounts and payments, and the company picker. A @Before hook moves seeded alarms, faults and
 * scans to whole days back at the current hour, so daily figures do not depend on when the tests
 * run. Helpers add companies, a second signed-in account or extra rows before the screens start,
 * and bars reads chart column heights by drawing into a recording Canvas.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;

import backend.State;

import com.google.gson.Gson;
import com.talretix.alarm.BackendTest;
import com.talretix.alarm.fragment.CountActivity;
import com.talretix.alarm.fragment.SecondFragment;
import com.talretix.alarm.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Statistics: today's figures, per-company figures, daily history, area search, network detail, company picker. */
public class StatisticsTest extends BackendTest {
    /**
     * Formatted with the app's DateUtils, so it matches the text the screens put in date cells.
     */
    private static final String TODAY = DateUtils.getDateStr(System.currentTimeMillis());

    /** The seed's events keep how many whole days back they lie, at this hour: no day's figures depend on the hour. */
    @Before
    public void eventsKeepTheirDayAtThisHour() {
        // Each timestamp keeps its whole-day distance from now but takes now's time of day: an
        // event 2.5 days old becomes exactly 2 days back at this hour.
        long now = System.currentTimeMillis();
        for (State.Alarm a : server().state().alarms) {
            a.time = daysBack(now, a.time);
        }
        for (State.Fault f : server().state().faults) {
            f.time = daysBack(now, f.time);
        }
        for (State.Scan x : server().state().scans) {
            x.scanTime = daysBack(now, x.scanTime);
        }
    }

    @Test
    public void ownerSeesTodayOnTabAndDailyScreenAndOpensHistory() throws Exception {
        signIn(OWNER, PASSWORD);
        // addClerk adds a second signed-in account of the owner's company, which is why the online
        // count reads 2 here but 1 in the next test.
        addClerk();
        MainNewActivity home = start(MainNewActivity.class, null);
        home.findViewById(R.id.second).performClick();
        // The tab and the daily screen must show the same today figures, so both go through one
        // helper.
        assertToday(home);

        BroadCastDailyActivity daily = start(BroadCastDailyActivity.class, null);
        assertToday(daily);
        titleBar(daily).getRightText().performClick();
        Intent next = nextStarted(daily);
        assertEquals(BroadCastListActivity.class.getName(), next.getComponent().getClassName());
        // The owner's history link carries no companyId.
        assertNull(next.getStringExtra("companyId"));
        daily.findViewById(R.id.broad_cast_daily_list).performClick();
        BroadCastListActivity history = startNext(daily);
        // The first history row is today, with counts 3, 1 and 1; owner rows hide the company
        // column.
        ListView list = rowsAppear(history);
        assertEquals(TODAY, cell(list, 0, R.id.time));
        assertEquals("3", cell(list, 0, R.id.alarmNum));
        assertEquals("1", cell(list, 0, R.id.alarmPunishNum));
        assertEquals("1", cell(list, 0, R.id.checkedNum));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.companyLy).getVisibility());
    }

    @Test
    public void ownerTabShownBeforeItsViewLoadsAndIgnoresAReplyAfterItLeft() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity home = start(MainNewActivity.class, null);
        // A new SecondFragment is made visible before its view exists; once the request finishes
        // its online count reads 1, so showing it early still led to a load.
        SecondFragment tab = new SecondFragment();
        shownEarly(home, tab);
        finishRequests();
        assertEquals("1", text(tab.getView().findViewById(R.id.other_login_number)));
        // Asks again, then leaves before the reply comes.
        tab.setUserVisibleHint(true);
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        finishRequests();
    }

    @Test
    public void operatorSeesEachCompanyAndOpensItsHistory() throws Exception {
        signIn(OPERATOR, PASSWORD);
        MainNewActivity home = start(MainNewActivity.class, null);
        home.findViewById(R.id.second).performClick();
        // The operator's tab lists the three seeded companies; tapping the first row opens history
        // with companyId bj0001.
        assertEquals("今日统计", title(home));
        ListView list = assertCompanies(home);
        row(list, 0).performClick();
        Intent next = nextStarted(home);
        assertEquals("bj0001", next.getStringExtra("companyId"));

        BroadCastListActivity history = start(BroadCastListActivity.class, next);
        // Given a companyId, history hides its company link, and every row names that company.
        assertEquals(View.GONE, titleBar(history).getRightText().getVisibility());
        list = rowsAppear(history);
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals("北京示范大厦", cell(list, i, R.id.companyName));
        }

        // The same three-company chart list appears on this per-company screen and on
        // CountActivity; the right text opens the area search.
        BroadCastOperatorListActivity byCompany = start(BroadCastOperatorListActivity.class, null);
        assertCompanies(byCompany);
        titleBar(byCompany).getRightText().performClick();
        assertEquals(CalculateListActivity.class.getName(), nextStarted(byCompany).getComponent().getClassName());
        assertCompanies(start(CountActivity.class, null));
    }


    @Test
    public void companyFiguresAskAgainForAPageThatFailed() throws Exception {
        // Eleven extra companies plus the three seeded ones make 14: a page of 10, then a page of
        // 4.
        addChaoyangCompanies(11);
        signIn(OPERATOR, PASSWORD);
        failedPageAgain(waitRows(list(start(BroadCastOperatorListActivity.class, null)), 10), 14);
    }

    @Test
    public void companyFiguresOnTabAndScreenAskAgainForAFailedPage() throws Exception {
        addChaoyangCompanies(11);
        signIn(OPERATOR, PASSWORD);
        MainNewActivity home = start(MainNewActivity.class, null);
        home.findViewById(R.id.second).performClick();
        ListView tab = waitRows(list(home), 10);
        ListView screen = waitRows(list(start(CountActivity.class, null)), 10);
        // Both lists pull while offline, then again once online; each must still reach 14, so the
        // failed page is requested again rather than skipped.
        offline();
        pull(tab, true);
        pull(screen, true);
        online();
        pull(tab, true);
        pull(screen, true);
        waitRows(tab, 14);
        waitRows(screen, 14);
    }

    /**
     * With eleven extra companies, unfiltered history fills at least two pages of 10.
     */
    @Test
    public void historyDateFilterPickAndClearStartAgainAtPageOne() throws Exception {
        addChaoyangCompanies(11);
        signIn(OPERATOR, PASSWORD);
        BroadCastListActivity history = start(BroadCastListActivity.class, null);
        ListView list = waitRows(list(history), 10);
        pull(list, true);
        waitRows(list, 20);

        // Picking today shows the date and a clear button and starts again at page one: 10 rows,
        // then 14 after a pull, all dated today.
        pickDate(history.findViewById(R.id.date), TODAY);
        assertEquals(TODAY, text(history, R.id.date));
        assertEquals(View.VISIBLE, history.findViewById(R.id.search).getVisibility());
        waitRows(list, 10);
        pull(list, true);
        waitRows(list, 14);
        for (int i = 0; i < 14; i++) {
            assertEquals(TODAY, cell(list, i, R.id.time));
        }

        // Here the search button clears the date: the hint comes back, the button hides and the
        // list starts again at 10 rows.
        history.findViewById(R.id.search).performClick();
        assertEquals("请选择日期", text(history, R.id.date));
        assertEquals(View.GONE, history.findViewById(R.id.search).getVisibility());
        waitRows(list, 10);
    }

    @Test
    public void historyAsksAgainForAPageThatFailed() throws Exception {
        addChaoyangCompanies(11);
        signIn(OPERATOR, PASSWORD);
        ListView list = waitRows(list(start(BroadCastListActivity.class, null)), 10);
        // A failed footer pull followed by a good one must still bring the second page, 20 rows.
        pullAfterAFailedPull(list, true);
        waitRows(list, 20);
    }

    @Test
    public void historyWithoutCompanyPicksOneInCompanyList() throws Exception {
        signIn(OPERATOR, PASSWORD);
        BroadCastListActivity history = start(BroadCastListActivity.class, null);
        ListView list = waitRows(list(history), 10);
        // Without a companyId, the right text opens CompanyListActivity with request 100.
        // Searching 上海 and picking the one match retitles the link and filters history to that
        // company.
        titleBar(history).getRightText().performClick();
        CompanyListActivity picker = openForResult(history, CompanyListActivity.class, 100);
        ListView companies = waitRows(list(picker), 3);
        search(picker, "上海");
        waitRows(companies, 1);
        companies.performItemClick(null, 0, 0);
        answer(history, picker);
        assertEquals("上海示范商场", text(titleBar(history).getRightText()));
        waitRows(list, 1);
        assertEquals("上海示范商场", cell(list, 0, R.id.companyName));
    }

    @Test
    public void areaAndDateSearchValidatesPagesAndOpensCompanyNetwork() throws Exception {
        addChaoyangCompanies(11);
        signIn(OPERATOR, PASSWORD);
        CalculateListActivity calculate = start(CalculateListActivity.class, null);
        // Before an area is chosen, pull(…, false) and search both toast the area prompt, while
        // pull(…, true) reports that everything is loaded.
        pull(list(calculate), false);
        assertEquals("请选择区域!", ShadowToast.getTextOfLatestToast());
        pull(list(calculate), true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        calculate.findViewById(R.id.search).performClick();
        assertEquals("请选择区域!", ShadowToast.getTextOfLatestToast());

        // Area picking has two levels: SelectPrefectureActivity with request 100 opens
        // SelectCountyActivity with request 1, and the answers pass back from county to city to
        // this screen.
        calculate.findViewById(R.id.area).performClick();
        SelectPrefectureActivity cities = openForResult(calculate, SelectPrefectureActivity.class, 100);
        ListView list = waitRows(list(cities), 2);
        assertEquals("北京市", cell(list, 0, R.id.text));
        list.performItemClick(null, 0, 0);
        SelectCountyActivity counties = openForResult(cities, SelectCountyActivity.class, 1);
        list = waitRows(list(counties), 2);
        assertEquals("朝阳区", cell(list, 1, R.id.text));
        list.performItemClick(null, 1, 1);
        answer(cities, counties);
        answer(calculate, cities);
        assertEquals("朝阳区", text(calculate, R.id.area));

        // Validation runs area, start time, end time; only with all three set does search load
        // rows.
        calculate.findViewById(R.id.search).performClick();
        assertEquals("请选择开始时间!", ShadowToast.getTextOfLatestToast());
        pickDate(calculate.findViewById(R.id.startTime), TODAY);
        calculate.findViewById(R.id.search).performClick();
        assertEquals("请选择结束!", ShadowToast.getTextOfLatestToast());
        pickDate(calculate.findViewById(R.id.endTime), TODAY);
        calculate.findViewById(R.id.search).performClick();
        list = waitRows(list(calculate), 10);
        assertEquals("当前在线人数 : 1", text(calculate, R.id.personNum));
        assertEquals("当前关机数：0", text(calculate, R.id.closeNum));
        offline();
        pull(list, true);
        finishRequests();
        online();
        pull(list, true);
        // The 11 added companies are copies of bj0001 and share its area, so with bj0001 itself 12
        // companies match, loaded after the failed offline pull.
        waitRows(list, 12);

        search(calculate, "示范");
        waitRows(list, 1);
        assertEquals("北京示范大厦", cell(list, 0, R.id.company));
        // Expected figures for 北京示范大厦, in the same order as the view ids below.
        String[] figures = {"3", "1", "0", "0", "1"};
        int[] ids = {R.id.alarmNum, R.id.plague, R.id.leaveNum, R.id.closeNum, R.id.faultNum};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(figures[i], cell(list, 0, ids[i]));
        }
        list.performItemClick(null, 0, 0);
        assertEquals("bj0001", nextStarted(calculate).getStringExtra("Id"));
    }

    @Test
    public void companyNetworkShowsFiguresAccountsPaymentsAndLinks() throws Exception {
        signIn(OPERATOR, PASSWORD);
        addClerk();
        State s = server().state();
        // A JSON round trip copies the first payment, so only the copy's amount and time change;
        // its current time places it above the seeded 300元 record.
        State.Payment renewal = new Gson().fromJson(new Gson().toJson(s.payments.get(0)), State.Payment.class);
        renewal.paymentAmount = "560";
        renewal.paymentTime = System.currentTimeMillis();
        s.payments.add(renewal);

        // The company id travels in the Id extra, and the alarm and fault links pass it on, as
        // assertLink checks.
        CompayNetActivity net = start(CompayNetActivity.class, new Intent().putExtra("Id", "bj0001"));
        waitFilled(net, R.id.company);
        assertEquals("北京示范大厦", text(net, R.id.company));
        assertEquals("3", text(net, R.id.alarmNum));
        assertEquals("1", text(net, R.id.plague));
        assertEquals("在线", text(net, R.id.netStatus));
        assertEquals("11", text(net, R.id.allAlarmNum));
        assertEquals("1", text(net, R.id.unFaultNum));
        net.findViewById(R.id.showAlarm).performClick();
        assertLink(net, AlarmListActivity.class);
        net.findViewById(R.id.showFault).performClick();
        assertLink(net, FaultListActivity.class);

        titleBar(net).getRightText().performClick();
        // The accounts list has two rows because addClerk added one; opening the first lists its
        // payments, newest 560元 first.
        AccountListActivity accounts = startNext(net);
        ListView list = waitRows(list(accounts), 2);
        assertEquals("用户名 : 13800000001", cell(list, 0, R.id.textView));
        list.performItemClick(null, 0, 0);
        PaymentHistoryOfNetActivity payments = startNext(accounts);
        list = waitRows(list(payments), 2);
        assertEquals("剩余天数 ： 365天", text(payments, R.id.day));
        assertEquals("560元", cell(list, 0, R.id.money));
        assertEquals("300元", cell(list, 1, R.id.money));
        assertEquals("12个月", cell(list, 1, R.id.duration));
    }


    @Test
    public void accountsAndPaymentsAskAgainForAPageThatFailed() throws Exception {
        State s = server().state();
        // nCopies adds the same u1 object and the same first payment ten times each, giving 11
        // accounts and 11 payments, so each list has a second page of one row.
        s.users.addAll(Collections.nCopies(10, s.user("u1")));
        s.payments.addAll(Collections.nCopies(10, s.payments.get(0)));
        signIn(OPERATOR, PASSWORD);
        AccountListActivity accounts = start(AccountListActivity.class, new Intent().putExtra("Id", "bj0001"));
        failedPageAgain(waitRows(list(accounts), 10), 11);
        // Row 0 opens that account's payments, which must recover from a failed page in the same
        // way.
        list(accounts).performItemClick(null, 0, 0);
        failedPageAgain(waitRows(list(startNext(accounts)), 10), 11);
    }

    @Test
    public void companyListSearchesPagesAndAnswersEachScreenThatAsks() throws Exception {
        signIn(OPERATOR, PASSWORD);
        CompanyListActivity picker = start(CompanyListActivity.class, null);
        ListView list = waitRows(list(picker), 3);
        search(picker, "北京");
        waitRows(list, 2);
        assertEquals("北京体验单位", cell(list, 1, R.id.company));
        assertEquals("11", cell(list, 0, R.id.alarmNum));
        pull(list, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        search(picker, "无此单位");
        waitRows(list, 0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.emptyView).getVisibility());
        // The right text returns result code 101 with companyId 0 and the name 全部企业, then finishes
        // the picker.
        titleBar(picker).getRightText().performClick();
        assertEquals(101, shadowOf(picker).getResultCode());
        assertEquals("0", shadowOf(picker).getResultIntent().getStringExtra("companyId"));
        assertEquals("全部企业", shadowOf(picker).getResultIntent().getStringExtra("companyName"));
        assertTrue(picker.isFinishing());

        // Each screen listed must open CompanyListActivity with request 100 from its right text.
        Class<?>[] askers = {PersonManagerOperatorActivity.class, BroadCastListActivity.class,
                AlarmOperatorListActivity.class, FaultOperatorListActivity.class, FireFacilitiesOperatorActivity.class,
                MaintenanceOperatorListActivity.class, InspectionOperatorListActivity.class};
        for (Class<?> type : askers) {
            @SuppressWarnings("unchecked")
            Activity asker = start((Class<Activity>) type, null);
            titleBar(asker).getRightText().performClick();
            openForResult(asker, CompanyListActivity.class, 100);
        }
    }

    /**
     * Waits until the online count has text, then checks it and today's seven chart columns.
     */
    private static void assertToday(Activity screen) {
        final View online = screen.findViewById(R.id.other_login_number);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(online).length() > 0;
            }
        });
        assertEquals("2", text(online));
        assertEquals("3,1,0,0,1,0,0,", bars(screen.findViewById(R.id.bar_graph)));
    }

    /** The three companies of today, each with its own chart. */
    private static ListView assertCompanies(Activity screen) {
        ListView list = waitRows(list(screen), 3);
        String[] names = {"北京示范大厦", "北京体验单位", "上海示范商场"};
        String[] bars = {"3,1,0,0,1,0,0,", "1,0,0,0,1,0,0,", "1,0,0,0,1,0,0,"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], cell(list, i, R.id.company));
            assertEquals(bars[i], bars(row(list, i).findViewById(R.id.bar_graph)));
        }
        return list;
    }

    private static void assertLink(Activity from, Class<?> to) {
        Intent next = nextStarted(from);
        assertEquals(to.getName(), next.getComponent().getClassName());
        assertEquals("bj0001", next.getStringExtra("Id"));
    }

    /** Column heights in counts: the chart's grid lines are one count apart. */
    private static String bars(View chart) {
        final List<Float> lines = new ArrayList<>();
        final StringBuilder out = new StringBuilder();
        // A layout at 800 by 800 gives the view a size, so draw runs. The overridden Canvas
        // records each line's starting y and turns each rectangle into a count.
        chart.layout(0, 0, 800, 800);
        chart.draw(new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add(y0);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Bar height is divided by the gap between the first two recorded lines: a
                // 150-pixel bar over a 50-pixel grid gives 3. At least two lines must be drawn
                // before the first bar.
                out.append(Math.round((bottom - top) / (lines.get(0) - lines.get(1)))).append(',');
            }
        });
        return out.toString();
    }

    /** A second account of 北京示范大厦, signed in. */
    private static void addClerk() {
        State s = server().state();
        // A JSON round trip makes a separate copy of u1, so the new id and name leave u1
        // unchanged. The session keyed clerk-token makes the copy count as signed in.
        State.User clerk = new Gson().fromJson(new Gson().toJson(s.user("u1")), State.User.class);
        clerk.userId = "u9";
        clerk.userName = "13800000009";
        s.users.add(clerk);
        State.Session session = new State.Session();
        session.userId = "u9";
        s.sessions.put("clerk-token", session);
    }

    /** Eleven more companies in 朝阳区, each with an alarm today. */
    private static void addChaoyangCompanies(int n) {
        Gson gson = new Gson();
        State s = server().state();
        for (int i = 0; i < n; i++) {
            // Each company and its alarm are JSON copies of bj0001 and of the first alarm, changed
            // only in id and name and in the alarm's companyId.
            State.Company c = gson.fromJson(gson.toJson(s.company("bj0001")), State.Company.class);
            c.companyId = "cy" + i;
            c.companyName = "朝阳单位" + i;
            s.companies.add(c);
            State.Alarm a = gson.fromJson(gson.toJson(s.alarms.get(0)), State.Alarm.class);
            a.companyId = c.companyId;
            s.alarms.add(a);
        }
    }

    /** A footer pull while the network is down, then one with it back: the list grows to the rows. */
    private static void failedPageAgain(ListView list, int rows) throws IOException {
        pullAfterAFailedPull(list, true);
        waitRows(list, rows);
    }

    private static long daysBack(long now, long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        // Whole days between the two times, truncated; going back that many days with Calendar
        // keeps now's time of day across clock changes.
        day.add(Calendar.DATE, (int) -((now - time) / 86400000L));
        return day.getTimeInMillis();
    }

    private static ListView rowsAppear(Activity screen) {
        final ListView list = list(screen);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the adapter count because history rows arrive after the screen starts.
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    private static void search(Activity screen, String keyword) {
        type(screen, R.id.edit, keyword);
        screen.findViewById(R.id.search).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openForResult(Activity caller, Class<T> type, int requestCode) {
        // Takes the next activity the caller started for a result, checks its class and request
        // code, and starts it with that intent so the test can drive it.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        return start(type, asked.intent);
    }
}
