package com.talretix.alarm;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.OkHttpClientHelper;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Base of the screen tests: the backend stand-in runs in process on the port that the build reserved
 * (the app finds it through the alarm.hosts setting) and goes back to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    public static final String OWNER = "13800000001", OPERATOR = "13900000002", PASSWORD = "123456";

    private static BackendServer server;
    private static File storage;

    protected static BackendServer server() {
        return server;
    }

    @Before
    public void resetServerAndSession() throws IOException {
        if (server == null) {
            server = BackendServer.start(Integer.getInteger("backend.port"));
        }
        server.reset();
        // One external storage for the whole run, as on a device: Constants.UP is fixed when first read,
        // and the file provider works out its roots again from it.
        if (storage == null) {
            storage = Files.createTempDirectory("storage").toFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        FrameApplication.REQUEST_HEADER.clear();
        RequestHttp.URL_PREFIX = "";
    }

    /** No late answer of a test's requests reaches the next test's session. */
    @After
    public void requestsFinished() {
        finishRequests();
    }

    /** Waits until the requests sent so far are answered and their answers handled. */
    protected static void finishRequests() {
        final CountDownLatch tasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                tasksDone.countDown();
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasksDone.getCount() == 0
                        && OkHttpClientHelper.getInstance().getClient().getDispatcher().getRunningCallCount() == 0;
            }
        });
        idle();
    }

    /** Signs in on the server and keeps the session as LoginActivity does after a successful sign-in. */
    protected static UserInfoBean signIn(String name, String password) throws IOException {
        String prefix = "127.0.0.1:" + server.port();
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + prefix + "/user/signIn").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userName=" + name + "&password=" + URLEncoder.encode(password, "UTF-8")
                    + "&verificationCode=&verificationCodeId=&wifiMac=11").getBytes("UTF-8"));
        }
        String json;
        try (InputStream in = c.getInputStream()) {
            json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        UserInfoBean user = new Gson().fromJson(json, UserInfoBean.class);
        if (!user.getSuccess()) {
            fail("sign-in refused: " + json);
        }
        FrameApplication app = FrameApplication.getInstance();
        app.getFileCache().put("user_info", user);
        FrameApplication.REQUEST_HEADER.put("sid", String.valueOf(user.getUserId()));
        app.getPrefsManager().putString("user_name", name);
        app.getPrefsManager().putString("URL_PREFIX", prefix);
        app.getPrefsManager().putString(Constants.APP_NAME, "本机");
        RequestHttp.URL_PREFIX = prefix;
        return user;
    }

    /** Points the app at a port of this machine where nothing listens, as when the network is down. */
    protected static void offline() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            RequestHttp.URL_PREFIX = "127.0.0.1:" + closed.getLocalPort();
        }
    }

    /** Points the app back at the backend stand-in. */
    protected static void online() {
        RequestHttp.URL_PREFIX = "127.0.0.1:" + server.port();
    }

    /** Pulls the list once while the network is down, then again once it is back, as a user retries. */
    protected static void pullAfterAFailedPull(ListView list, boolean up) throws IOException {
        offline();
        pull(list, up);
        online();
        pull(list, up);
    }

    /** Runs the main looper until the condition holds, while requests finish on their own threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Creates, starts and resumes an activity the way the system does for the given intent. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen that the activity starts next and returns its intent. */
    protected static Intent nextStarted(final Activity from) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen that the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent intent = nextStarted(from);
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void waitFinished(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the view of the activity shows some text, as a screen does once its data came. */
    protected static <T extends Activity> T waitFilled(final T activity, final int id) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(activity, id).isEmpty();
            }
        });
        return activity;
    }

    protected static ListView list(View root) {
        return (ListView) root.findViewById(R.id.listView);
    }

    protected static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** The row the list's adapter shows at the position, as the list would draw it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String cell(ListView list, int position, int id) {
        return text(row(list, position).findViewById(id));
    }

    protected static ListView waitRows(final ListView list, final int count) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /** Pulls the list's PullToRefreshView down at the list's top or up at its real end, as a finger would. */
    protected static void pull(ListView list, boolean up) {
        finishRequests();
        list.setSelection(up ? list.getAdapter().getCount() - 1 : 0);
        idle();
        for (int i = 0; i < 100 && list.canScrollList(up ? 1 : -1); i++) {
            list.scrollListBy(up ? 400 : -400);
            idle();
        }
        View view = (View) list.getParent();
        float from = up ? 300 : 100, to = up ? 100 : 300;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Shows the pager's page and returns the view of its fragment. */
    protected static View swipeTo(FragmentActivity activity, int page, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
        idle();
        return fragment(activity, type).getView();
    }

    /** Adds the page to the host as a pager would and makes it visible; returns its view. */
    protected static View showPage(BaseActivity host, BaseFragment page) {
        page.setContext(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        return page.getView();
    }

    /** Marks the page visible before it is added to the host, as a pager does with its first page; returns its view. */
    protected static View shownEarly(BaseActivity host, BaseFragment page) {
        page.setContext(host);
        page.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    /** Taps the label and sets the day, given as yyyy-MM-dd, in the date picker it opens. */
    protected static void pickDate(View label, String day) {
        label.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = day.split("-");
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands the result that the picker set back to the screen that asked for it. */
    protected static void answer(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    protected static TitleBar titleBar(Activity activity) {
        return activity.findViewById(R.id.title_bar);
    }

    protected static String title(Activity activity) {
        return text(titleBar(activity).getTitleText());
    }
}
