package com.quarilia.mit_atrade.third.achartengine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarilia.mit_atrade.third.achartengine.chart.MyBarChart;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartPanController;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartZoomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Zoom keeps the K-line's visible rows inside the rows there are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartZoomTest {

    private static XYMultipleSeriesRenderer renderer(double min, double max, int rows) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setXAxisMin(min);
        renderer.setXAxisMax(max);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(10);
        renderer.setZoomLimits(new double[]{1, rows, 0, 0});
        renderer.setZoomEnabled(true, false);
        return renderer;
    }

    @Test
    public void zoomingOutAtTheNewestRowsShiftsBackInsideTheLimits() {
        XYMultipleSeriesRenderer renderer = renderer(71, 100, 100);
        MyBarChart chart = new MyBarChart(new XYMultipleSeriesDataset(), renderer, MyBarChart.Type.DEFAULT, "2");
        new ChartZoomController(chart, false, 1.1f).apply();
        assertEquals(100, renderer.getXAxisMax(0), 1e-9);
        assertEquals(100 - 29 * 1.1, renderer.getXAxisMin(0), 1e-5);
        // The y axis is not zoomable here.
        assertEquals(10, renderer.getYAxisMax(0), 0);
    }

    @Test
    public void fewerRowsThanTheAxisShowsLeaveTheRangeAlone() {
        XYMultipleSeriesRenderer renderer = renderer(1, 30, 5);
        MyBarChart chart = new MyBarChart(new XYMultipleSeriesDataset(), renderer, MyBarChart.Type.DEFAULT, "2");
        new ChartZoomController(chart, true, 1.1f).apply();
        assertEquals(1, renderer.getXAxisMin(0), 0);
        assertEquals(30, renderer.getXAxisMax(0), 0);
    }
}
