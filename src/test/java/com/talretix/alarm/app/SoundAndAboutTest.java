/*
 * Choosing the alarm sound on the "me" tab (FourthFragment), and the About screen from there and
 * from SettingActivity.
 */
package com.talretix.alarm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.widget.ListView;

import com.talretix.alarm.fragment.FourthFragment;
import com.talretix.alarm.views.CustomListDialog;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SoundAndAboutTest extends AccountTest {

    @Test
    public void soundDialogPlaysAndStoresTheChoice() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, null);
        // The sound dialog lists choices by name, 声音3 at index 2; clicking index 1 picks the
        // second sound and closes the dialog.
        meTab(main).findViewById(R.id.sound).performClick();
        CustomListDialog sounds = waitForDialog(CustomListDialog.class);
        ListView list = sounds.getListView();
        assertEquals("声音3", list.getItemAtPosition(2));
        shadowOf(list).performItemClick(1);
        assertFalse(sounds.isShowing());
        // The choice is stored as its row index under SOUND in the frame_prefs file, here 1.
        assertEquals(1, main.getSharedPreferences("frame_prefs", Context.MODE_PRIVATE).getInt("SOUND", -1));

        // The fragment's SoundPool is read by field name. Marking alarm2 as loaded lets the shadow
        // report that it was played, while alarm1, the first sound, was not.
        SoundPool pool = ReflectionHelpers.getField(fragment(main, FourthFragment.class), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.alarm2, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.alarm2));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.alarm1));
    }

    @Test
    public void aboutShowsTheVersionFromTheMeTabAndFromSettings() throws Exception {
        signIn(OWNER, PASSWORD);
        MainNewActivity main = start(MainNewActivity.class, null);
        meTab(main).findViewById(R.id.about).performClick();
        Activity about = startNext(main);
        assertEquals("版本 : 1.0.0", text(about, R.id.versionCode));
        // leftImg acts as back and finishes the About screen.
        about.findViewById(R.id.leftImg).performClick();
        assertTrue(about.isFinishing());

        SettingActivity settings = start(SettingActivity.class, null);
        // From settings, only the launched class is checked.
        settings.findViewById(R.id.about).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }
}
