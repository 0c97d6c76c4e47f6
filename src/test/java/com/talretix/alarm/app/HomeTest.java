/*
 * Drives the home screens against the test backend: each test signs in as owner or operator,
 * starts a screen and advances the main looper's clock through Robolectric to fire banner timers
 * and periodic refreshes. startHome returns only once two banner dots exist and the first badge is
 * visible, so every home test starts from a loaded screen. openCell and assertMenu tap a grid
 * cell's inner view and read the class of the next started activity. color samples the centre
 * pixel of a dot's bitmap, which is how the tests tell which banner page is current.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import backend.State;

import com.talretix.alarm.BackendTest;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Home screens: MainNewActivity with FirstFragment, MainActivity, MainOperatorActivity, GuideActivity. */
public class HomeTest extends BackendTest {
    /**
     * Opaque white in ARGB, the colour the assertions expect on the dot of the current banner
     * page.
     */
    private static final int WHITE = 0xFFFFFFFF;

    @Test
    public void ownerHomeLoopsBannerShowsBadgesAndOpensDutyScreen() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity home = startHome();
        ViewGroup dots = home.findViewById(R.id.viewGroup);
        assertEquals(WHITE, color(dots.getChildAt(0)));
        // After 3.5 seconds of main-looper time, the second dot must be the white one, so the
        // banner has moved on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(WHITE, color(dots.getChildAt(1)));
        // Six more seconds leave the second dot current again and the first not, so the banner
        // keeps cycling through its two pages.
        idle(6);
        assertEquals(WHITE, color(dots.getChildAt(1)));
        assertTrue(color(dots.getChildAt(0)) != WHITE);
        ViewPager banner = home.findViewById(R.id.viewpager);
        // 20003 is odd, which matches the second of the two dots being the white one.
        assertEquals(20003, banner.getCurrentItem());

        assertEquals("本机", title(home));
        // The owner sees a count on the third badge as well as the first, unlike the operator in
        // the next test.
        assertEquals("2", text(home, R.id.first_circle));
        assertEquals("2", text(home, R.id.third_circle));
        assertEquals(View.VISIBLE, home.findViewById(R.id.third_circle).getVisibility());
        assertEquals(PersonManagerActivity.class.getName(), openCell(home, 0, "值班人员"));
    }

    @Test
    public void operatorHomeOpensOperatorDutyScreenWithoutMessageBadge() throws Exception {
        signIn(OPERATOR, PASSWORD);
        MainNewActivity home = startHome();
        assertEquals("2", text(home, R.id.first_circle));
        assertEquals(View.GONE, home.findViewById(R.id.third_circle).getVisibility());
        assertEquals(PersonManagerOperatorActivity.class.getName(), openCell(home, 0, "值班人员"));
    }

    @Test
    public void tabsSwitchPagesAndTitlesAndCountsRefreshEvery30sOnFirstTab() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Marking every alarm processed before leaving the first tab lets the test show that the
        // first badge does not change while other tabs are shown.
        for (State.Alarm a : server().state().alarms) {
            a.processed = true;
        }
        home.findViewById(R.id.second).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("今日统计", title(home));
        idle(30);
        home.findViewById(R.id.third).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("本机", title(home));
        home.findViewById(R.id.fourth).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("我的", title(home));
        idle(30);
        // The sleep and a further idle give any request running off the main thread time to answer
        // and post back, so a refresh made away from the first tab would already have changed the
        // badge to something other than 2.
        Thread.sleep(500);
        idle();
        assertEquals("2", text(home, R.id.first_circle));

        home.findViewById(R.id.first).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("本机", title(home));
        // Back on the first tab the count drops from 2 to 1, because the processed alarms are now
        // counted.
        badgeBecomes(home, "1");
        for (State.Fault f : server().state().faults) {
            f.read = true;
        }
        // 31 seconds passes at least one full 30-second refresh period, after which the badge must
        // hide because every fault is now read as well.
        idle(31);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.first_circle).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void ownerAndOperatorMenusOpenTheirTwelveScreens() throws Exception {
        signIn(OWNER, PASSWORD);
        assertMenu(start(MainActivity.class, null), new String[]{"消防知识", "报警信息", "故障信息", "消防设施", "值班人员",
                "维保信息", "在线缴费", "消防商场", "用户信息", "消息中心", "每日播报", "设置"},
                NewsWebActivity.class, AlarmListActivity.class, FaultListActivity.class, FireFacilitiesActivity.class,
                PersonManagerActivity.class, MaintenanceListActivity.class, PaymentOnActivity.class, ShopWebActivity.class,
                PersonDetailActivity.class, MessageCenterActivity.class, BroadCastDailyActivity.class, SettingActivity.class);
        signIn(OPERATOR, PASSWORD);
        assertMenu(start(MainOperatorActivity.class, null), new String[]{"消防知识", "报警信息", "故障信息", "消防设施",
                "值班人员", "维保信息", "联网单位统计", "在线缴费", "消防商场", "运营商信息", "消息中心", "设置"},
                NewsWebActivity.class, AlarmOperatorListActivity.class, FaultOperatorListActivity.class,
                FireFacilitiesOperatorActivity.class, PersonManagerOperatorActivity.class,
                MaintenanceOperatorListActivity.class, BroadCastOperatorListActivity.class, PaymentOnActivity.class,
                ShopWebActivity.class, NetCompayDetailActivity.class, MessageCenterActivity.class, SettingActivity.class);
    }

    @Test
    public void guideLastPageButtonAndSkipOpenMainActivity() {
        GuideActivity guide = start(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The button is on the last of the four pages, index 3; the idle lets the pager lay that
        // page out before the click.
        pager.setCurrentItem(3);
        idle();
        // Searching from the pager finds the button inside the page view that is now laid out.
        pager.findViewById(R.id.button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        guide = start(GuideActivity.class, null);
        guide.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static MainNewActivity startHome() {
        final MainNewActivity home = start(MainNewActivity.class, null);
        final ViewGroup dots = home.findViewById(R.id.viewGroup);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two dots mean the banner images have arrived, and a visible first badge means
                // the count request has been answered.
                return dots.getChildCount() == 2 && home.findViewById(R.id.first_circle).getVisibility() == View.VISIBLE;
            }
        });
        return home;
    }

    private static void badgeBecomes(final MainNewActivity home, final String count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled until the badge text equals the count, since the refresh answer arrives
                // asynchronously.
                return text(home, R.id.first_circle).equals(count);
            }
        });
    }

    private static void assertMenu(Activity menu, String[] labels, Class<?>... screens) {
        GridView grid = menu.findViewById(R.id.gridView);
        // Both the owner and the operator menu must hold exactly twelve cells; labels[i] and
        // screens[i] describe the same cell.
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), openCell(menu, i, labels[i]));
        }
    }

    /** Taps grid cell i after checking its label, and gives the class of the screen it opens. */
    private static String openCell(Activity activity, int i, String label) {
        // The click handler sits on the cell's notifiy child, so that view is the one read and
        // tapped, not the grid row itself.
        View cell = ((GridView) activity.findViewById(R.id.gridView)).getChildAt(i).findViewById(R.id.notifiy);
        assertEquals(label, text(cell));
        cell.performClick();
        return nextStarted(activity).getComponent().getClassName();
    }

    private static int color(View dot) {
        Bitmap dotImage = ((BitmapDrawable) dot.getBackground()).getBitmap();
        // The centre pixel is taken because the dot image may be drawn as a shape with a
        // transparent border.
        return dotImage.getPixel(dotImage.getWidth() / 2, dotImage.getHeight() / 2);
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs every delayed task
        // that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
