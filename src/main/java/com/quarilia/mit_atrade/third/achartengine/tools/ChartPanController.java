package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 平移控制器：按手指移动的距离平移坐标轴范围
 */
public final class ChartPanController {
    private final MyXYChart mChart;
    private final XYMultipleSeriesRenderer mRenderer;
    private final List<ChartPanListener> mPanListeners = new ArrayList<ChartPanListener>();

    /**
     * Only XY charts have axis ranges to pan; for any other chart apply does nothing.
     */
    public ChartPanController(MyAbstractChart chart) {
        if (chart instanceof MyXYChart) {
            mChart = (MyXYChart) chart;
            mRenderer = mChart.getRenderer();
        } else {
            mChart = null;
            mRenderer = null;
        }
    }

    public synchronized void addPanListener(ChartPanListener listener) {
        mPanListeners.add(listener);
    }

    /**
     * Moves the axis ranges by the distance from (oldX, oldY) to (newX, newY) in screen pixels, so
     * the data follows the finger: dragging right shows smaller x values. Only the axes the
     * renderer lets pan move, and never past its pan limits; a range that cannot be placed inside
     * the limits stays where it is. The listeners are told afterwards.
     */
    public void apply(float oldX, float oldY, float newX, float newY) {
        if (mChart == null) {
            return;
        }
        double[] limits = mRenderer.getPanLimits();
        double[] from = mChart.toRealPoint(oldX, oldY);
        double[] to = mChart.toRealPoint(newX, newY);
        double[] range = getRange(mChart, mRenderer, 0);
        if (mRenderer.isPanXEnabled()) {
            double deltaX = from[0] - to[0];
            double[] x = fitToLimits(range[0] + deltaX, range[1] + deltaX, limits, 0);
            if (x != null) {
                mRenderer.setXAxisMin(x[0]);
                mRenderer.setXAxisMax(x[1]);
            }
        }
        if (mRenderer.isPanYEnabled()) {
            double deltaY = from[1] - to[1];
            double[] y = fitToLimits(range[2] + deltaY, range[3] + deltaY, limits, 2);
            if (y != null) {
                mRenderer.setYAxisMin(y[0]);
                mRenderer.setYAxisMax(y[1]);
            }
        }
        notifyPanListeners();
    }

    private synchronized void notifyPanListeners() {
        for (ChartPanListener listener : mPanListeners) {
            listener.panApplied();
        }
    }

    /**
     * Returns the axis ranges of a scale as min x, max x, min y, max y: the renderer's where all
     * four are set, else the ones the chart worked out in its last draw.
     */
    static double[] getRange(MyXYChart chart, XYMultipleSeriesRenderer renderer, int scale) {
        double[] range = new double[]{renderer.getXAxisMin(scale), renderer.getXAxisMax(scale),
                renderer.getYAxisMin(scale), renderer.getYAxisMax(scale)};
        double[] calcRange = chart.getCalcRange(scale);
        if (calcRange != null) {
            if (!renderer.isMinXSet(scale)) {
                range[0] = calcRange[0];
            }
            if (!renderer.isMaxXSet(scale)) {
                range[1] = calcRange[1];
            }
            if (!renderer.isMinYSet(scale)) {
                range[2] = calcRange[2];
            }
            if (!renderer.isMaxYSet(scale)) {
                range[3] = calcRange[3];
            }
        }
        return range;
    }

    /**
     * Shifts the range min..max into the limits at limits[offset]..limits[offset + 1], keeping its
     * width. For example, 95..125 with limits 1..120 becomes 90..120. Returns null when the range
     * is wider than the limits. Without limits (null, or an empty pair) the range is kept.
     */
    static double[] fitToLimits(double min, double max, double[] limits, int offset) {
        if (limits == null || limits.length < offset + 2 || limits[offset] >= limits[offset + 1]) {
            return new double[]{min, max};
        }
        double low = limits[offset];
        double high = limits[offset + 1];
        if (max - min > high - low) {
            return null;
        }
        if (min < low) {
            max += low - min;
            min = low;
        }
        if (max > high) {
            min -= max - high;
            max = high;
        }
        return new double[]{min, max};
    }
}
