package com.quarilia.mit_atrade.commons.util.time;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hhmmss rule that the publish form and the template form check their time fields with. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void onlySixDigitsInRangeAreATime() {
        assertTrue(TimeUtil.isValidTime("093000"));
        assertFalse(TimeUtil.isValidTime("243000"));
        assertFalse(TimeUtil.isValidTime("09:30:00"));
        assertFalse(TimeUtil.isValidTime("0930"));
        assertFalse(TimeUtil.isValidTime(""));
        assertFalse(TimeUtil.isValidTime("09:300"));
    }
}
