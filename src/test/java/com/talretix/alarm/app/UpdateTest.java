/*
 * Checking for updates from the "me" tab (FourthFragment) and from SettingActivity: a newer
 * version on the server is offered, downloaded by DownloadTask and handed to the installer.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.talretix.alarm.views.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Each test drives the app against the test server, and the update offer appears only after the
 * server's version is set to NEWER. With the version left as it is, both screens report being up
 * to date.
 */
public class UpdateTest extends AccountTest {

    /**
     * Newer than the "1.0.0" that SettingActivity shows as installed. download() also expects the
     * served file to read "FireAlarm " plus this value.
     */
    private static final String NEWER = "1.0.1";

    @Test
    public void meTabOffersTheNewerVersionAndInstallsItsDownload() throws Exception {
        signIn(OWNER, PASSWORD);
        server().state().version = NEWER;
        MainNewActivity main = start(MainNewActivity.class, null);
        // The main screen checks on its own at start. When a newer version exists it shows this
        // offer and lights the red dot on the me tab, before any tap.
        CustomDialog offer = waitForDialog(CustomDialog.class);
        assertEquals("新版本", text(offer.findViewById(R.id.title)));
        assertEquals(View.VISIBLE, meTab(main).findViewById(R.id.update_circle).getVisibility());
        // The right button is the other choice, not the one download() uses. The update is then
        // asked for again from the tab's checkUpdate row.
        offer.findViewById(R.id.right).performClick();

        meTab(main).findViewById(R.id.checkUpdate).performClick();
        File apk = download(waitForDialog(CustomDialog.class));
        PackageManager pm = main.getPackageManager();
        // The archive and the installed package are given the same signature, and with that match
        // the installer is started. The third test leaves the archive unsigned and no activity
        // starts.
        Signature[] signatures = {new Signature("0a0b")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = signatures;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = signatures;
        installerGets(main, apk);
    }

    @Test
    public void settingsOfferTheNewerVersionAndInstallItsDownload() throws Exception {
        signIn(OPERATOR, PASSWORD);
        server().state().version = NEWER;
        SettingActivity settings = start(SettingActivity.class, null);
        assertEquals("1.0.0", text(settings, R.id.code));
        settings.findViewById(R.id.checkUpdate).performClick();
        CustomDialog offer = waitForDialog(CustomDialog.class);
        assertEquals("发现新的版本,是否要更新?", text(offer.findViewById(R.id.message)));
        installerGets(settings, download(offer));
    }

    @Test
    public void upToDateIsToldOnlyWhenAskedAndAnUnsignedDownloadIsNotInstalled() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, null);
        // The check made at start ends without a toast, so "已经是最新版本了!" appears only after a tap on
        // checkUpdate.
        finishRequests();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, meTab(main).findViewById(R.id.update_circle).getVisibility());
        meTab(main).findViewById(R.id.checkUpdate).performClick();
        waitToast("已经是最新版本了!");
        SettingActivity settings = start(SettingActivity.class, null);
        // Clears the toast left by the tab's check, so the wait below can pass only on the toast
        // from SettingActivity.
        ShadowToast.reset();
        settings.findViewById(R.id.checkUpdate).performClick();
        waitToast("已经是最新版本了!");

        server().state().version = NEWER;
        meTab(main).findViewById(R.id.checkUpdate).performClick();
        File apk = download(waitForDialog(CustomDialog.class));
        shareTempFiles(apk);
        // About half a second of idling, 50 rounds of 10 ms, gives the unsigned download time to
        // reach the main thread before the check that nothing was started.
        for (int i = 0; i < 50; i++, Thread.sleep(10)) {
            idle();
        }
        apk.delete();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Taps "确定" on the offer and waits until DownloadTask has written the whole file, before its
     * result reaches the main thread.
     */
    private static File download(Dialog offer) throws Exception {
        byte[] served = ("FireAlarm " + NEWER).getBytes(StandardCharsets.UTF_8);
        File dir = new File(System.getProperty("java.io.tmpdir"));
        // File names present before the tap, so an apk left over in the temp dir is not taken for
        // this download.
        List<String> before = Arrays.asList(dir.list());
        offer.findViewById(R.id.left).performClick();
        assertEquals("转入后台下载,完成后会提示您更新.", ShadowToast.getTextOfLatestToast());
        // Polls every 10 ms for up to 10 s. A file counts only once its bytes equal the served
        // ones in full, so a file still being written is skipped.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            for (File f : dir.listFiles()) {
                if (f.getName().matches("FireAlarm.*\\.apk") && !before.contains(f.getName())
                        && Arrays.equals(served, Files.readAllBytes(f.toPath()))) {
                    return f;
                }
            }
        }
        throw new AssertionError("no download");
    }

    /**
     * On a device the download lands in the app's cache, which file_paths.xml shares; here it lands
     * in the JVM's temp dir, so that dir is shared as the external storage.
     */
    private static void shareTempFiles(File apk) {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(apk.getParent()));
        // FileProvider keeps its path mappings in this static cache. Emptying it makes the next
        // Uri be built from the external dir just set, not from one cached by an earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private static void installerGets(Activity from, File apk) throws Exception {
        shareTempFiles(apk);
        Intent install = nextStarted(from);
        // Deleted before the asserts, so a failing assert still leaves no apk behind to be matched
        // in a later test.
        apk.delete();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // "/external/" is the name under which the shared external root appears in the content
        // Uri, followed by the apk's file name.
        assertEquals("/external/" + apk.getName(), install.getData().getPath());
    }
}
