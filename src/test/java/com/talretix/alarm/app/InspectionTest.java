/*
 * Tests NFC inspection against the test backend: the owner's and operator's scan lists, reading
 * tags on the scan screen, and photo records. deliver imitates the system by sending the scan
 * screen's foreground-dispatch pending intent with an NDEF-discovered intent, which starts
 * NFCActivity. readTag then waits for a new dialog that carries the expiry field. openScan
 * switches NFC hardware, feature and adapter on first, because the scan screen finishes itself
 * without them, as unreadableTagsAndMissingNfcCloseTheScanScreen shows. rows and waitText poll
 * fragment lists, because server answers arrive asynchronously.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talretix.alarm.BackendTest;
import com.talretix.alarm.fragment.InspectionFirstFragment;
import com.talretix.alarm.fragment.InspectionSecondFragment;
import com.talretix.alarm.fragment.WorkOrderManagerFragment;
import com.talretix.alarm.utils.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.State;

public class InspectionTest extends BackendTest {
    /**
     * ARGB colours the tests expect on a row's check-time text and on the dialog's expiry line.
     */
    private static final int ORANGE = 0xFFF57C00, RED = 0xFFD32F2F, WHITE = 0xFFFFFFFF;

    @Test
    public void ownerScansTagAndScanListShowsIt() throws Exception {
        signIn(OWNER, PASSWORD);
        InspectionListActivity list = start(InspectionListActivity.class, new Intent());
        ListView scans = rows(list, InspectionFirstFragment.class, 2);
        assertEquals("t1", cell(scans, 0, R.id.number));
        assertEquals("室内消火栓", cell(scans, 1, R.id.name));
        // Before any new scan, the second row's check time shows in orange.
        assertEquals(ORANGE, rowColor(scans, 1, R.id.check_time));

        InspectionScanActivity scan = openScan(list);
        // Expiry is in seconds, one hour before now, so the dialog must report the tag as expired,
        // in red.
        long expired = System.currentTimeMillis() / 1000 - 3600;
        Dialog dialog = readTag(scan, tagText("t2", expired));
        assertTrue(text(dialog.findViewById(R.id.message)).contains("设备编号: t2"));
        assertEquals("是否过期: 过期", text(dialog.findViewById(R.id.alreadyData)));
        assertEquals(RED, ((TextView) dialog.findViewById(R.id.alreadyData)).getCurrentTextColor());
        // The left button submits the scan: the screen finishes, a success toast shows, and the
        // server's scans grow from the 3 it is seeded with to 4.
        dialog.findViewById(R.id.left).performClick();
        waitFinished(scan);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server().state().scans.size());

        // Handing the scan screen's cancelled result back to the list makes it reload; row 1 then
        // shows the new expiry, converted to milliseconds for DateUtils, and its check time turns
        // red.
        shadowOf(list).receiveResult(scan.getIntent(), Activity.RESULT_CANCELED, null);
        waitText(scans, 1, R.id.out_time, DateUtils.getDateString(expired * 1000));
        assertEquals(RED, rowColor(scans, 1, R.id.check_time));
    }

    @Test
    public void ownerScanListAsksAgainForAFailedPage() throws Exception {
        Gson gson = new Gson();
        for (int i = 0; i < 10; i++) {
            // A Gson round trip copies tag 0 so that each added tag is its own object with its own
            // tagId; the owner's 2 tags become 12, a first page of 10 and a second of 2.
            State.Tag t = gson.fromJson(gson.toJson(server().state().tags.get(0)), State.Tag.class);
            t.tagId = "x" + i;
            server().state().tags.add(t);
        }
        signIn(OWNER, PASSWORD);
        ListView scans = rows(start(InspectionListActivity.class, new Intent()), InspectionFirstFragment.class, 10);
        // A footer pull fails with the network down, then is repeated with it back; the page that
        // failed must still be asked for, which gives 12 rows.
        pullAfterAFailedPull(scans, true);
        waitRows(scans, 12);
    }

    @Test
    public void operatorPicksCompanyForBothTabs() throws Exception {
        signIn(OPERATOR, PASSWORD);
        InspectionOperatorListActivity list = start(InspectionOperatorListActivity.class, new Intent());
        ListView scans = rows(list, InspectionFirstFragment.class, 4);
        ListView orders = rows(list, WorkOrderManagerFragment.class, 2);

        list.findViewById(R.id.rightText).performClick();
        Intent pick = nextStarted(list);
        CompanyListActivity picker = start(CompanyListActivity.class, pick);
        // Picks the company at position 1 in the picker, and the next line returns the picker's
        // result to the list as the system would.
        waitRows(list(picker), 3).performItemClick(null, 1, 1);
        shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // After the pick, both the scan tab and the work-order tab are filtered to that company,
        // each shrinking to one row.
        assertEquals("北京体验单位", text(list, R.id.rightText));
        waitRows(scans, 1);
        assertEquals("t3", cell(scans, 0, R.id.number));
        waitRows(orders, 1);
        assertEquals("消防通道堆放杂物", cell(orders, 0, R.id.content));
    }

    @Test
    public void scanDialogComparesExpiryWithServerTimeOnceReachedAndCancelSendsNothing() throws Exception {
        signIn(OWNER, PASSWORD);
        InspectionScanActivity scan = openScan(start(InspectionListActivity.class, new Intent()));
        // With the network down, the server-time request made for the tag fails: the loading
        // dialog closes, no equipment dialog appears, and the screen stays open.
        offline();
        deliver(scan, new NdefMessage(NdefRecord.createTextRecord("zh", tagText("t1", 0))));
        Dialog loading = ShadowDialog.getLatestDialog();
        finishRequests();
        assertFalse(loading.isShowing());
        assertFalse(scan.isFinishing());
        online();
        // Expiry one day ahead is reported as not expired, in white.
        Dialog dialog = readTag(scan, tagText("t1", System.currentTimeMillis() / 1000 + 86400));
        assertEquals("是否过期: 未过期", text(dialog.findViewById(R.id.alreadyData)));
        assertEquals(WHITE, ((TextView) dialog.findViewById(R.id.alreadyData)).getCurrentTextColor());
        assertEquals("读取成功!", text(scan, R.id.nfc_textview));
        // The right button only closes the dialog: the screen stays and the server still holds its
        // 3 seeded scans.
        dialog.findViewById(R.id.right).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(scan.isFinishing());
        assertEquals(3, server().state().scans.size());
    }

    @Test
    public void unreadableTagsAndMissingNfcCloseTheScanScreen() throws Exception {
        signIn(OWNER, PASSWORD);
        InspectionScanActivity scan = openScan(start(InspectionListActivity.class, new Intent()));
        // Text missing the expected fields gives a format toast that quotes the tag text and
        // closes the screen.
        deliver(scan, new NdefMessage(NdefRecord.createTextRecord("zh", "dev_id:t1&note:无")));
        assertEquals("格式不正确:扫描格式为：dev_id:t1&note:无", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        scan = start(InspectionScanActivity.class, new Intent());
        // A URI record carries no text record, so the screen reports no data and closes.
        deliver(scan, new NdefMessage(NdefRecord.createUri("http://127.0.0.1/t1")));
        assertEquals("读取失败：标签中没有数据", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        // A disabled adapter and missing NFC hardware each close a freshly started scan screen,
        // each with its own toast.
        shadowOf(NfcAdapter.getDefaultAdapter(scan)).setEnabled(false);
        assertTrue(start(InspectionScanActivity.class, new Intent()).isFinishing());
        assertEquals("请打开NFC功能！", ShadowToast.getTextOfLatestToast());
        ShadowNfcAdapter.setNfcHardwareExists(false);
        assertTrue(start(InspectionScanActivity.class, new Intent()).isFinishing());
        assertEquals("不支持NFC功能！", ShadowToast.getTextOfLatestToast());
        // None of these failed reads reaches the server.
        assertEquals(3, server().state().scans.size());
    }

    @Test
    public void photoRecordsShowPhotosThatOpenFullSize() throws Exception {
        signIn(OWNER, PASSWORD);
        // Order w9 has two images, yet the row is expected to show only image1, and tapping it
        // opens p2.png.
        State.WorkOrder order = new State.WorkOrder();
        order.workOrderId = "w9";
        order.companyId = "bj0001";
        order.userId = "u1";
        order.content = "楼梯间照片";
        order.createTime = System.currentTimeMillis();
        order.imgs.add("p1.png");
        order.imgs.add("p2.png");
        server().state().workOrders.add(order);

        InspectionListActivity host = start(InspectionListActivity.class, new Intent());
        ListView rows = waitRows(list(showPage(host, new InspectionSecondFragment())), 2);
        View row = row(rows, 0);
        assertEquals(DateUtils.getDateStr(order.createTime), text(row.findViewById(R.id.time)));
        assertEquals("楼梯间照片", text(row.findViewById(R.id.desc)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.image1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.image2).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.image1).getVisibility());
        // Two rows is less than a page, so a footer pull only reports that everything is loaded.
        pull(rows, true);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.image1).performClick();
        Activity image = startNext(host);
        assertTrue(image.getIntent().getStringExtra("url").endsWith("/images/p2.png"));
        assertEquals("图片详情", text(image, R.id.titleText));
    }

    @Test
    public void photoRecordsAskAgainForAFailedPage() throws Exception {
        // Eleven added orders plus the seeded one with a photo make 12 records: a first page of
        // 10, then 2 more after the repeated pull.
        for (int i = 0; i < 11; i++) {
            State.WorkOrder order = new State.WorkOrder();
            order.workOrderId = "x" + i;
            order.companyId = "bj0001";
            order.content = "照片" + i;
            order.imgs.add("p1.png");
            server().state().workOrders.add(order);
        }
        signIn(OWNER, PASSWORD);
        InspectionListActivity host = start(InspectionListActivity.class, new Intent());
        ListView rows = waitRows(list(showPage(host, new InspectionSecondFragment())), 10);
        pullAfterAFailedPull(rows, true);
        waitRows(rows, 12);
    }

    /** Taps the scan-tag action with NFC present and on, and starts the scan screen it asks for. */
    private static InspectionScanActivity openScan(InspectionListActivity list) throws Exception {
        // Hardware, system feature and adapter state are all set, because the scan screen checks
        // each of them and closes if any is missing.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(list)).setEnabled(true);
        list.findViewById(R.id.rightText).performClick();
        return startNext(list);
    }

    private static String tagText(String id, long expiry) {
        // Builds tag text as key:value pairs joined by &; expiry is in seconds since the epoch.
        return "dev_id:" + id + "&dev_name:灭火器&exp_date:" + expiry + "&dev_type:灭火器&note:无";
    }

    /** Reads a tag with the given text and waits for the scan screen's equipment dialog. */
    private static Dialog readTag(InspectionScanActivity scan, String text) throws Exception {
        // The dialog shown before the read is remembered so that the wait cannot return it, or the
        // loading dialog, in place of the equipment dialog.
        final Dialog loading = ShadowDialog.getLatestDialog();
        deliver(scan, new NdefMessage(NdefRecord.createTextRecord("zh", text)));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != loading
                        && ShadowDialog.getLatestDialog().findViewById(R.id.alreadyData) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Delivers a tag as the system does for the screen's foreground dispatch: the pending intent filled in
     * with the NDEF-discovered action, the tag and its messages, which starts NFCActivity.
     */
    private static void deliver(InspectionScanActivity scan, NdefMessage message) throws Exception {
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        // PendingIntent.send fills the screen's pending intent in with the action and extras of
        // discovered, as the system does on foreground dispatch.
        shadowOf(NfcAdapter.getDefaultAdapter(scan)).getIntent().send(scan, 0, discovered);
        Activity nfc = startNext(scan);
        assertTrue(nfc instanceof NFCActivity);
        // Idling runs NFCActivity's handling of the tag and the request it starts.
        idle();
    }

    /** The list of the activity's fragment of the given type, once it shows that many rows. */
    static ListView rows(FragmentActivity activity, Class<? extends Fragment> type, int count) {
        // Waits on the fragment's own list, since the activity may host several lists.
        return waitRows(list(fragment(activity, type).getView()), count);
    }

    static void waitText(final ListView list, final int row, final int id, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the row count first so that cell is never asked for a row that does not
                // exist yet.
                return list.getAdapter().getCount() > row && text.equals(cell(list, row, id));
            }
        });
    }

    private static int rowColor(ListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getCurrentTextColor();
    }
}
