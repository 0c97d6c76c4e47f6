/*
 * Drives PullToRefreshView with touch events while it holds a laid-out ListView in an activity.
 */
package com.talretix.alarm.views;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {

    /**
     * The view under test wraps the list, which setUp builds for each test.
     */
    private PullToRefreshView view;
    private ListView list;
    /**
     * Counters raised by the listeners that listenBoth installs, read by the assertions.
     */
    private int headerCount;
    private int footerCount;

    /**
     * Builds an activity whose content is a PullToRefreshView holding a ListView of the given
     * number of rows.
     */
    private void setUp(int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] items = new String[rows];
        for (int i = 0; i < rows; i++) {
            items[i] = "row " + i;
        }
        view = new PullToRefreshView(activity);
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        view.addView(list);
        // The view is built in code, and the framework calls onFinishInflate only after XML
        // inflation, so it is called by hand.
        view.onFinishInflate();
        activity.setContentView(view);
        // Runs the pending layout so the list has measured rows before any drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void listenBoth() {
        view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView v) {
                headerCount++;
            }
        });
        view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                footerCount++;
            }
        });
    }

    /**
     * Sends down, two moves (halfway, then the end) and up, 10 ms apart. drag(100, 300) pulls down
     * 200 px and drag(300, 100) pulls up by the same amount.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
        // Runs anything the view posted while handling the gesture.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownRefreshesHeaderOnlyAtTop() {
        setUp(100);
        listenBoth();
        // At the last row, a downward pull must not start a header refresh.
        list.setSelection(99);
        shadowOf(Looper.getMainLooper()).idle();
        drag(100, 300);
        assertEquals(0, headerCount);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(100, 300);
        assertEquals(1, headerCount);
        assertEquals(0, footerCount);
    }

    @Test
    public void pullUpRefreshesFooterOnlyAtBottom() {
        setUp(100);
        listenBoth();
        // At the top of 100 rows, an upward pull must not start a footer refresh.
        drag(300, 100);
        assertEquals(0, footerCount);
        list.setSelection(99);
        shadowOf(Looper.getMainLooper()).idle();
        drag(300, 100);
        assertEquals(1, footerCount);
        assertEquals(0, headerCount);
    }

    @Test
    public void pullWithoutListenerStartsNothing() {
        // Three rows fit on screen, so the list sits at both its top and its bottom.
        setUp(3);
        drag(100, 300);
        listenBoth();
        // A pull made while no listener was set must not leave the view refreshing, so this pull
        // still counts once.
        drag(100, 300);
        assertEquals(1, headerCount);
    }

    @Test
    public void completeEndsTheRefreshAndIsSafeWhenIdle() {
        setUp(3);
        // Calling complete while idle must be harmless.
        view.onHeaderRefreshComplete();
        view.onFooterRefreshComplete();
        listenBoth();
        drag(100, 300);
        // A second pull while the first refresh is still open is ignored, so the count stays at 1.
        drag(100, 300);
        assertEquals(1, headerCount);
        view.onHeaderRefreshComplete();
        // After onHeaderRefreshComplete, the next pull refreshes again.
        drag(100, 300);
        assertEquals(2, headerCount);

        view.onHeaderRefreshComplete();
        // This listener completes at once, so each of the two pulls below counts, giving 2.
        view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                footerCount++;
                v.onFooterRefreshComplete();
            }
        });
        drag(300, 100);
        drag(300, 100);
        assertEquals(2, footerCount);
    }
}
