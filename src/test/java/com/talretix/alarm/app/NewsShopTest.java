/*
 * Checks that web screens load their pages from the test server and handle full-screen video. page
 * reads the WebView's last loaded URL from its shadow, asserts that it is the local server's port
 * plus the path, and then fetches that URL to check the page content. fullScreenVideo calls the
 * WebChromeClient's custom-view callbacks directly, both on WebViewActivity and on
 * ShopWebActivity.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talretix.alarm.BackendTest;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** News in the third tab and on its own screen, and the fire shop: pages of the chosen server. */
public class NewsShopTest extends BackendTest {

    @Test
    public void thirdTabShowsNewsOfChosenServer() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, new Intent());
        main.findViewById(R.id.third).performClick();
        // Tapping the third tab makes its WebView load the news page.
        assertTrue(page(main, "/news/").contains("消防安全宣传月"));
    }

    @Test
    public void newsScreenShowsNewsOfChosenServer() throws Exception {
        signIn(OPERATOR, PASSWORD);
        NewsWebActivity news = start(NewsWebActivity.class, new Intent());
        assertEquals("消防知识", text(news, R.id.title));
        assertTrue(page(news, "/news/").contains("消防安全宣传月"));
    }

    @Test
    public void shopScreenShowsShopOfChosenServer() throws Exception {
        signIn(OWNER, PASSWORD);
        ShopWebActivity shop = start(ShopWebActivity.class, new Intent());
        assertEquals("消防商城", text(shop, R.id.title));
        assertTrue(page(shop, "/shop/").contains("消防商城"));
    }

    @Test
    public void fullScreenVideoCoversTheWindowInLandscapeUntilHidden() throws Exception {
        signIn(OWNER, PASSWORD);
        fullScreenVideo(start(WebViewActivity.class, new Intent()));
        fullScreenVideo(start(ShopWebActivity.class, new Intent()));
    }

    /** The page's video view covers the window in landscape; hidden, it goes and the orientation comes back. */
    private static void fullScreenVideo(Activity screen) {
        WebChromeClient client = shadowOf((WebView) screen.findViewById(R.id.webView)).getWebChromeClient();
        // The orientation before showing is kept, so the test can check it is restored after
        // hiding.
        int before = screen.getRequestedOrientation();
        View video = new View(screen);
        // Any View can be handed to onShowCustomView; the callback argument is null.
        client.onShowCustomView(video, null);
        // The video view must be attached straight to the window's decor view, which covers the
        // whole window.
        assertSame(screen.getWindow().getDecorView(), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        client.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(before, screen.getRequestedOrientation());
    }

    /** Checks that the screen's WebView was asked for the path on the chosen server and fetches that page. */
    private static String page(Activity activity, String path) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL must point at the test server's own port, which shows the screen builds it from
        // the chosen server.
        assertEquals("http://127.0.0.1:" + server().port() + path, url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter matches only at the start of input, so Scanner returns the whole
            // body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
