package com.quarilia.mit_atrade.third.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.quarilia.mit_atrade.third.wheelview.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A date wheel shows its adapter's items and reports each change of the chosen item once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    @Test
    public void chosenItemStaysInRangeAndEachChangeIsReportedOnce() {
        Context context = RuntimeEnvironment.application;
        WheelView day = new WheelView(context);
        day.setViewAdapter(new NumericWheelAdapter(context, 1, 31));
        final int[] changes = {0};
        day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        day.setCurrentItem(30);
        assertEquals(30, day.getCurrentItem());
        assertEquals(1, changes[0]);

        // February: the same day is chosen again after the shorter adapter clamps it.
        day.setViewAdapter(new NumericWheelAdapter(context, 1, 28));
        day.setCurrentItem(day.getCurrentItem(), true);
        assertEquals(27, day.getCurrentItem());
        assertEquals(2, changes[0]);

        day.setCurrentItem(27);
        assertEquals(2, changes[0]);
    }

    @Test
    public void itemsShowTheAdapterValues() {
        Context context = RuntimeEnvironment.application;
        NumericWheelAdapter years = new NumericWheelAdapter(context, 2015, 2020);
        assertEquals(6, years.getItemsCount());
        assertEquals("2017", ((TextView) years.getItem(2, null, null)).getText().toString());
        assertNull(years.getItem(6, null, null));
    }
}
