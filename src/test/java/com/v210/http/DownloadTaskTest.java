/*
 * Checks that DownloadTask reports a failed download through onFail with a code and never through
 * onSuccess. It tries a port with no listener and a local HttpServer that answers 404. Every
 * callback is recorded as text in a list, and each case must yield exactly one entry: "fail 0"
 * when no HTTP status exists, otherwise "fail" with the status.
 */
package com.v210.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A download that fails, by a refused connection or a 404, is told as a failure and never as a success. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void refusedOrMissingDownloadIsOneFailure() throws Exception {
        int closed;
        // Opening and closing a socket on port 0 yields a free port that nothing listens on
        // afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(Collections.singletonList("fail 0"), download("http://127.0.0.1:" + closed + "/FireAlarm.apk"));

        // Port 0 lets the system pick a free port, which is read back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            assertEquals(Collections.singletonList("fail 404"),
                    download("http://127.0.0.1:" + server.getAddress().getPort() + "/FireAlarm.apk"));
        } finally {
            server.stop(0);
        }
    }

    /** Runs a DownloadTask to its end and returns what its callback heard. */
    private static List<String> download(String url) throws Exception {
        // Synchronized because the task can call back from a thread other than the test's.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        DownloadTask task = new DownloadTask("FireAlarm", ".apk");
        task.setCallback(new HttpAsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                heard.add("success " + result);
            }

            @Override
            public void onFail(int code) {
                heard.add("fail " + code);
            }
        });
        task.execute(url);
        // Polls for up to 10 seconds, idling the main looper so the task's main-thread callbacks
        // run. AsyncTask marks itself FINISHED only after onPostExecute, and on a timeout the list
        // is returned as heard, which fails the comparison.
        for (long end = System.currentTimeMillis() + 10000; !task.getStatus().equals(DownloadTask.Status.FINISHED)
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard;
    }
}
