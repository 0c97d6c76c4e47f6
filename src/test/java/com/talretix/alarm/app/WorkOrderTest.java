/*
 * These tests exercise work orders from the owner and operator accounts against the test server:
 * making one with up to five photos, paging the history, replying with and without a photo, and
 * deleting. order() seeds the server state with an order of a chosen age. addPhoto() stands in for
 * the camera or gallery app and writes "photo" plus a running count into the picked file. send()
 * and sentOrder() then check that the server received that text and those photo bytes. Permissions
 * have to be granted before a photo tap; without them the screen asks for CAMERA and shows no
 * chooser.
 */
package com.talretix.alarm.app;

import static com.talretix.alarm.app.InspectionTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talretix.alarm.BackendTest;
import com.talretix.alarm.fragment.InspectionFirstFragment;
import com.talretix.alarm.fragment.WorkOrderManagerFragment;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.views.CustomListDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import backend.State;

public class WorkOrderTest extends BackendTest {
    /**
     * Positions of the camera and gallery items in the chooser list, passed as both position and
     * id to performItemClick.
     */
    private static final int CAMERA = 0, GALLERY = 1;
    /**
     * Photos added so far in this test, since JUnit makes a new instance per test. The n-th photo
     * holds "photoN", which sentOrder() and the reply check rely on.
     */
    private int photos;

    /** Storage mounted, as on a device. */
    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void newWorkOrderWithFivePhotosFromInspectionScreen() throws Exception {
        signIn(OWNER, PASSWORD);
        // 3 × 86400000 ms makes this order three days old. It therefore comes after the seeded w1
        // in the content text awaited below.
        State.WorkOrder older = order("w9", "bj0001", 3 * 86400000L);
        InspectionListActivity list = start(InspectionListActivity.class, new Intent());
        // Two rows at first: the seeded w1 and w9.
        ListView orders = rows(list, WorkOrderManagerFragment.class, 2);
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("新建工单照片", text(list, R.id.rightText));
        list.findViewById(R.id.rightText).performClick();
        InspectionPhotoActivity photo = startNext(list);
        State.WorkOrder w1 = server().state().workOrders.get(0);
        waitText(photo, R.id.content, DateUtils.getDateStr(w1.createTime) + "\r\r\r 提交内容:" + w1.content
                + "\n" + DateUtils.getDateStr(older.createTime) + "\r\r\r 提交内容:" + older.content);
        photo.findViewById(R.id.more).performClick();
        WorkOrderManagerActivity history = startNext(photo);
        waitRows(list(history), 2);

        grantPhotoPermissions();
        // Four camera shots and one gallery pick make photo1 to photo5, which send() checks for.
        for (int i = 0; i < 4; i++) {
            addPhoto(photo, R.id.camera, CAMERA);
        }
        addPhoto(photo, R.id.camera, GALLERY);
        State.WorkOrder sent = send(photo, "五处隐患", 5);

        // A cancelled result still makes the list reload. It grows to three rows, with the order
        // just sent in row 0.
        shadowOf(list).receiveResult(photo.getIntent(), Activity.RESULT_CANCELED, null);
        waitRows(orders, 3);
        assertEquals("五处隐患", cell(orders, 0, R.id.content));
        assertEquals(DateUtils.getDateStr(sent.createTime), cell(orders, 0, R.id.time));
    }


    @Test
    public void historyAsksAgainForAPageThatFailed() throws Exception {
        List<State.WorkOrder> all = server().state().workOrders;
        // Eleven orders in all, of which the first page shows ten. The eleventh arrives only
        // through the pull that follows a failed one.
        all.addAll(Collections.nCopies(10, all.get(0)));
        signIn(OWNER, PASSWORD);
        ListView orders = waitRows(list(start(WorkOrderManagerActivity.class, new Intent())), 10);
        pullAfterAFailedPull(orders, true);
        waitRows(orders, 11);
    }

    @Test
    public void workOrderPhotoScreenSendsFivePhotos() throws Exception {
        signIn(OWNER, PASSWORD);
        grantPhotoPermissions();
        WorkOrderPhotoActivity photo = start(WorkOrderPhotoActivity.class, new Intent());
        addPhoto(photo, R.id.camera, GALLERY);
        for (int i = 0; i < 4; i++) {
            addPhoto(photo, R.id.camera, CAMERA);
        }
        // With five photos on the screen, all four of these layouts are shown.
        for (int id : new int[]{R.id.photo_layout_01, R.id.photo_layout_02, R.id.photo_layout_03, R.id.photo_layout_04}) {
            assertEquals(View.VISIBLE, photo.findViewById(id).getVisibility());
        }
        send(photo, "配电间积水", 5);
    }

    @Test
    public void photosNeedCameraPermissionAndCancelledShotAddsNone() throws Exception {
        signIn(OWNER, PASSWORD);
        InspectionPhotoActivity photo = start(InspectionPhotoActivity.class, new Intent());
        Dialog before = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.camera).performClick();
        // Without the permission the tap opens no chooser and only requests CAMERA.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(photo).getLastRequestedPermission().requestedPermissions);

        grantPhotoPermissions();
        photo.findViewById(R.id.camera).performClick();
        ((CustomListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, CAMERA, CAMERA);
        // A cancelled shot adds nothing. Sending then still posts an order, with empty text and no
        // photos.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        photo.findViewById(R.id.rightText).performClick();
        waitFinished(photo);
        sentOrder("", 0);
    }

    @Test
    public void ownerRepliesWithPhotoThenTextAndDeletesOrder() throws Exception {
        signIn(OWNER, PASSWORD);
        order("w9", "bj0001", 86400000L);
        InspectionListActivity list = start(InspectionListActivity.class, new Intent());
        ListView orders = rows(list, WorkOrderManagerFragment.class, 2);
        row(orders, 0).performClick();
        WorkOrderDetailActivity detail = startNext(list);
        // Row 0 is w1, since w9 is a day older.
        assertEquals("w1", detail.getIntent().getStringExtra("Id"));
        ListView replies = waitRows(list(detail), 1);
        assertEquals("3层东侧灭火器压力不足,请更换", text(detail, R.id.title));
        assertEquals(1, ((ListView) detail.findViewById(R.id.imageList)).getAdapter().getCount());
        assertEquals("李运维", cell(replies, 0, R.id.name));
        assertEquals("已安排明天更换", cell(replies, 0, R.id.content));

        grantPhotoPermissions();
        type(detail, R.id.edit, "已更换");
        // Choosing a photo while the text is typed sends the reply right away, and the input is
        // cleared afterwards.
        addPhoto(detail, R.id.picture, CAMERA);
        waitRows(replies, 2);
        assertEquals("", text(detail, R.id.edit));
        View withPhoto = row(replies, 1);
        assertEquals(View.VISIBLE, withPhoto.findViewById(R.id.image).getVisibility());
        State.WorkOrder w1 = server().state().workOrders.get(0);
        List<State.Reply> sent = w1.replies;
        assertEquals("王经理", cell(replies, 1, R.id.name));
        assertEquals("已更换", sent.get(1).content);
        // This test's first photo, so its bytes are "photo1".
        assertArrayEquals("photo1".getBytes(), server().state().files.get(sent.get(1).img));

        type(detail, R.id.edit, "复查完毕");
        detail.findViewById(R.id.replay).performClick();
        waitRows(replies, 3);
        // A text-only reply carries an empty img, and its row hides the image view.
        assertEquals("", sent.get(2).img);
        assertEquals(View.GONE, row(replies, 2).findViewById(R.id.image).getVisibility());

        assertEquals("删除", text(detail, R.id.rightText));
        // The delete fails while offline and the detail screen stays open. After going back online
        // the same tap deletes and finishes it.
        offline();
        detail.findViewById(R.id.rightText).performClick();
        finishRequests();
        assertFalse(detail.isFinishing());
        online();
        detail.findViewById(R.id.rightText).performClick();
        waitFinished(detail);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(server().state().workOrders.contains(w1));
        // Hands the detail's result to the list, which reloads and is left with w9 alone.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitRows(orders, 1);
        assertEquals("w9 内容", cell(orders, 0, R.id.content));
    }

    @Test
    public void galleryPickWithoutAFilePathKeepsEachPhotoScreenOpen() throws Exception {
        signIn(OWNER, PASSWORD);
        grantPhotoPermissions();
        // Both picks fail to give a path, and the detail screen stays open. Its toast comes from
        // the reply text still being empty.
        pickWithoutPath(start(WorkOrderDetailActivity.class, new Intent().putExtra("Id", "w1")), R.id.picture);
        assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
        pickWithoutPath(start(WorkOrderPhotoActivity.class, new Intent()), R.id.camera);
        pickWithoutPath(start(InspectionPhotoActivity.class, new Intent()), R.id.camera);
    }

    @Test
    public void operatorReplyRefreshesPickedCompanyAndEmptyOrUnsentReplyIsKept() throws Exception {
        signIn(OPERATOR, PASSWORD);
        InspectionOperatorListActivity list = start(InspectionOperatorListActivity.class, new Intent());
        ListView orders = rows(list, WorkOrderManagerFragment.class, 2);
        list.findViewById(R.id.rightText).performClick();
        // Result code 101 carrying a company id and name. The list then shows only that company's
        // orders.
        shadowOf(list).receiveResult(nextStarted(list), 101,
                new Intent().putExtra("companyId", "bj0001").putExtra("companyName", "北京示范大厦"));
        waitRows(orders, 1);
        row(orders, 0).performClick();
        WorkOrderDetailActivity detail = startNext(list);
        ListView replies = waitRows(list(detail), 1);
        // The operator is not offered the "删除" button that the owner gets.
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.rightText).getVisibility());

        detail.findViewById(R.id.replay).performClick();
        assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.edit, "明早到场");
        offline();
        detail.findViewById(R.id.replay).performClick();
        // After the failed send the loading dialog is closed, and the typed text stays for another
        // try.
        Dialog loading = ShadowDialog.getLatestDialog();
        finishRequests();
        assertFalse(loading.isShowing());
        assertEquals("明早到场", text(detail, R.id.edit));
        online();
        detail.findViewById(R.id.replay).performClick();
        waitRows(replies, 2);
        assertEquals("李运维", cell(replies, 1, R.id.name));
        assertEquals(2, server().state().workOrders.get(0).replies.size());

        // Added before the return, so the reload triggered by the result shows two rows. The
        // inspection tab still shows its two.
        order("w9", "bj0001", 86400000L);
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitRows(orders, 2);
        rows(list, InspectionFirstFragment.class, 2);
    }

    /** Adds a work order of the company to the server, made the given time ago. */
    private static State.WorkOrder order(String id, String companyId, long age) {
        State.WorkOrder w = new State.WorkOrder();
        w.workOrderId = id;
        w.companyId = companyId;
        w.userId = "u1";
        w.content = id + " 内容";
        // The age sets where the order falls in the newest-first lists, for example 86400000 ms
        // puts it one day back.
        w.createTime = System.currentTimeMillis() - age;
        server().state().workOrders.add(w);
        return w;
    }

    /** Types the text, sends the order and checks what the server got. */
    private State.WorkOrder send(Activity photo, String content, int count) {
        type(photo, R.id.evaluate_edit, content);
        photo.findViewById(R.id.rightText).performClick();
        waitFinished(photo);
        return sentOrder(content, count);
    }

    /** The order the server got last: its text and the photos it carries, byte for byte. */
    private State.WorkOrder sentOrder(String content, int count) {
        List<State.WorkOrder> all = server().state().workOrders;
        // The last order in the server's list is the one just sent.
        State.WorkOrder w = all.get(all.size() - 1);
        assertEquals(content, w.content);
        assertEquals(count, w.imgs.size());
        List<String> sent = new java.util.ArrayList<>();
        for (String img : w.imgs) {
            sent.add(new String(server().state().files.get(img)));
        }
        // Sorted because upload order may differ from the order the photos were added. As strings,
        // "photo10" would sort before "photo2", so this holds for up to nine photos.
        Collections.sort(sent);
        for (int i = 0; i < count; i++) {
            assertEquals("photo" + (i + 1), sent.get(i));
        }
        return w;
    }

    private static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Taps the given view, picks camera or gallery in the chooser and answers as that app would: the
     * camera writes its photo where EXTRA_OUTPUT says, the gallery returns the media-store Uri of a
     * stored picture.
     */
    private void addPhoto(Activity screen, int tap, int choice) throws Exception {
        screen.findViewById(tap).performClick();
        ((CustomListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        photos++;
        Intent answer = null;
        File file;
        if (choice == CAMERA) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // EXTRA_OUTPUT may be a file Uri or a FileProvider Uri. For the latter, the part after
            // "/external/" is a path under external storage.
            file = "file".equals(out.getScheme()) ? new File(out.getPath())
                    : new File(Environment.getExternalStorageDirectory(), out.getPath().replace("/external/", ""));
        } else {
            Intent pick = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, photos + ".jpg");
            // Inserts a media row and reads its DATA column, which is the path the screen will
            // read back from the Uri returned below. The photo is then written there.
            Uri media = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            try (Cursor stored = screen.getContentResolver().query(media, null, null, null, null)) {
                stored.moveToFirst();
                file = new File(stored.getString(stored.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
            answer = new Intent().setData(media);
        }
        // The camera's target directory may not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("photo" + photos).getBytes());
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        idle();
        Thread.sleep(2);
    }

    /** Picks in the gallery an image whose provider gives no cursor, then one whose cursor has no file path column. */
    private static void pickWithoutPath(Activity screen, int tap) {
        // A FileProvider Uri whose cursor, as the support library builds it, has no DATA column.
        // The first Uri has no provider at all, so the query gives no cursor.
        Uri shared = FileProvider.getUriForFile(screen, "com.talretix.alarm.app.fileprovider",
                new File(Environment.getExternalStorageDirectory(), "shared.png"));
        for (Uri picked : new Uri[]{Uri.parse("content://no.such.provider/1"), shared}) {
            screen.findViewById(tap).performClick();
            ((CustomListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, GALLERY, GALLERY);
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(picked));
            idle();
        }
    }

    private static void waitText(final Activity activity, final int id, final String expected) {
        // waitUntil keeps idling until the shown text equals the expected one.
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }
}
