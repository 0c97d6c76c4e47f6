/*
 * Stores a UserInfoBean under "user_info" with one FileCache and reads it back through a new
 * instance on the same context, so the value must come from storage rather than from an instance's
 * memory. After remove, a third instance must get null.
 */
package com.v210.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talretix.alarm.beans.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void cachedUserSurvivesANewInstanceUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("token-1");
        new FileCache(context).put("user_info", user);

        FileCache reopened = new FileCache(context);
        assertEquals("token-1", ((UserInfoBean) reopened.getAsObject("user_info")).getUserId());

        reopened.remove("user_info");
        assertNull(new FileCache(context).getAsObject("user_info"));
    }
}
