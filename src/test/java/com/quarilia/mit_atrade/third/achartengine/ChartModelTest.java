package com.quarilia.mit_atrade.third.achartengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.CategorySeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.util.ChartLabelUtil;

import java.util.Arrays;
import java.util.SortedMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The series ranges, label steps and renderer ranges the time-sharing and K-line charts rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartModelTest {

    @Test
    public void seriesRangeSkipsGapsAndFollowsReplacedPoints() {
        XYSeries series = new XYSeries("现价");
        series.add(3, 10.5);
        series.add(1, 12);
        series.add(2, ChartLabelUtil.NULL_VALUE);
        assertEquals(1, series.getMinX(), 0);
        assertEquals(3, series.getMaxX(), 0);
        assertEquals(10.5, series.getMinY(), 0);
        assertEquals(12, series.getMaxY(), 0);
        // Replacing the lowest point lifts the minimum.
        series.add(3, 11);
        assertEquals(11, series.getMinY(), 0);
        assertEquals(3, series.getItemCount());
        assertEquals(2, series.getIndexForKey(3));
        assertEquals(11, series.getY(2), 0);
    }

    @Test
    public void rangeTakesTheNeighbouringPointsOnlyWhenAsked() {
        XYSeries series = new XYSeries("K");
        for (int x = 1; x <= 10; x++) {
            series.add(x, x * 2);
        }
        SortedMap<Double, Double> inside = series.getRange(3.5, 6.5, false);
        assertEquals(Arrays.asList(4.0, 5.0, 6.0), Arrays.asList(inside.keySet().toArray()));
        SortedMap<Double, Double> around = series.getRange(3.5, 6.5, true);
        assertEquals(3.0, around.firstKey(), 0);
        assertEquals(7.0, around.lastKey(), 0);
    }

    @Test
    public void categoriesStartAtXOne() {
        CategorySeries category = new CategorySeries("");
        category.add(5);
        category.add(7);
        XYSeries series = category.toXYSeries();
        assertEquals(1, series.getMinX(), 0);
        assertEquals(2, series.getMaxX(), 0);
        assertEquals(7, series.getY(1), 0);
    }

    @Test
    public void labelsFallOnRoundSteps() {
        assertEquals(Arrays.asList(0.0, 50.0, 100.0), ChartLabelUtil.generateLabels(0, 100, 4));
        assertEquals(Arrays.asList(3.2, 3.4, 3.6), ChartLabelUtil.generateLabels(3.11, 3.7, 5));
        // A renderer range that was never set gives no labels.
        assertTrue(ChartLabelUtil.generateLabels(Double.MAX_VALUE, -Double.MAX_VALUE, 5).isEmpty());
        assertTrue(ChartLabelUtil.generateLabels(0, 100, 0).isEmpty());
    }

    @Test
    public void rendererRangesAreUnsetUntilSetAndTextLabelsSortAndRemove() {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        assertFalse(renderer.isMinXSet(0));
        assertFalse(renderer.isMaxYSet(0));
        renderer.setXAxisMin(1);
        renderer.setYAxisMax(101.5);
        assertTrue(renderer.isMinXSet(0));
        assertTrue(renderer.isMaxYSet(0));
        assertFalse(renderer.isMaxXSet(0));

        renderer.addYTextLabel(101.5, "101.50");
        renderer.addYTextLabel(98.5, "98.50");
        renderer.addYTextLabel(100, "100");
        assertArrayEquals(new Double[]{98.5, 100.0, 101.5},
                ChartLabelUtil.sortLocations(renderer.getYTextLabelLocations(0)));
        renderer.removeYTextLabel(100);
        assertArrayEquals(new Double[]{98.5, 101.5}, renderer.getYTextLabelLocations(0));
        assertEquals("98.50", renderer.getYTextLabel(98.5, 0));
    }
}
