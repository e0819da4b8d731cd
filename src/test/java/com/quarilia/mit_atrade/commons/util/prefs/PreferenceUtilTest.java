package com.quarilia.mit_atrade.commons.util.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings the screens keep between runs: channel lists, flags and the traffic baseline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilTest {

    @Test
    public void valuesSurviveAndCanBeRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PreferenceUtil.contains(context, "userChannelList"));
        assertNull(PreferenceUtil.getString(context, "userChannelList"));

        PreferenceUtil.putString(context, "userChannelList", "1,黄金;2,白银");
        assertTrue(PreferenceUtil.contains(context, "userChannelList"));
        assertEquals("1,黄金;2,白银", PreferenceUtil.getString(context.getApplicationContext(), "userChannelList"));

        PreferenceUtil.remove(context, "userChannelList");
        assertFalse(PreferenceUtil.contains(context, "userChannelList"));
    }

    @Test
    public void flagsAndTrafficBaseline() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PreferenceUtil.getBoolean(context, "FIRSTAGREEFLAG"));
        PreferenceUtil.putBoolean(context, "u1FIRSTRISKFLAG", true);
        assertTrue(PreferenceUtil.getBoolean(context, "u1FIRSTRISKFLAG"));

        assertEquals(0L, PreferenceUtil.getLong(context, "TRAFFIC_STATUS", 0L));
        PreferenceUtil.putLong(context, "TRAFFIC_STATUS", 5000000000L);
        assertEquals(5000000000L, PreferenceUtil.getLong(context, "TRAFFIC_STATUS", 0L));
    }
}
