/*
 * Checks the content the dialogs give their callers.
 */
package com.talretix.alarm.views;

import android.app.Activity;
import android.app.Application;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talretix.alarm.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A plain Application keeps the app's own Application class out of these view tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    @Test
    public void customDialogHasTitleMessageAndButtonsBeforeShow() {
        // The views are looked up before show(), so the constructor itself must set the layout.
        CustomDialog dialog = new CustomDialog(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(dialog.findViewById(R.id.title) instanceof TextView);
        assertTrue(dialog.findViewById(R.id.message) instanceof TextView);
        assertTrue(dialog.findViewById(R.id.left) instanceof TextView);
        assertTrue(dialog.findViewById(R.id.right) instanceof TextView);
    }

    @Test
    public void customListDialogKeepsAddOrder() {
        CustomListDialog dialog = new CustomListDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.addData("声音1");
        // addData takes several items at once and appends them after earlier ones, giving 3 items
        // in call order.
        dialog.addData("拍照上传", "相册选择");
        ListAdapter adapter = dialog.getListView().getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("声音1", adapter.getItem(0));
        assertEquals("拍照上传", adapter.getItem(1));
        assertEquals("相册选择", adapter.getItem(2));
    }
}
