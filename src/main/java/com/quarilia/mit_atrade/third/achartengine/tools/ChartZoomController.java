package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 缩放控制器：按缩放比例放大或缩小坐标轴范围
 */
public final class ChartZoomController {
    private final MyXYChart mChart;
    private final XYMultipleSeriesRenderer mRenderer;
    private final boolean mZoomIn;
    private float mZoomRate;

    /**
     * @param chart    the chart; only XY charts have axis ranges to zoom
     * @param zoomIn   true to zoom in (narrow the ranges), false to zoom out
     * @param zoomRate the factor the ranges change by
     */
    public ChartZoomController(MyAbstractChart chart, boolean zoomIn, float zoomRate) {
        if (chart instanceof MyXYChart) {
            mChart = (MyXYChart) chart;
            mRenderer = mChart.getRenderer();
        } else {
            mChart = null;
            mRenderer = null;
        }
        mZoomIn = zoomIn;
        mZoomRate = zoomRate;
    }

    public void setZoomRate(float zoomRate) {
        mZoomRate = zoomRate;
    }

    /**
     * Narrows (zoom in) or widens (zoom out) the axis ranges the renderer lets zoom by the zoom
     * rate, about their centres. For example, zooming in on 71..100 by 1.1 gives about 72.3..98.7.
     * The result is moved inside the zoom limits; a range that does not fit them, or an x range
     * narrower than one unit, is not applied.
     */
    public void apply() {
        if (mChart == null || mZoomRate <= 0) {
            return;
        }
        double[] limits = mRenderer.getZoomLimits();
        double[] range = ChartPanController.getRange(mChart, mRenderer, 0);
        if (mRenderer.isZoomXEnabled()) {
            double[] x = zoom(range[0], range[1], limits, 0);
            if (x != null) {
                mRenderer.setXAxisMin(x[0]);
                mRenderer.setXAxisMax(x[1]);
            }
        }
        if (mRenderer.isZoomYEnabled()) {
            double[] y = zoom(range[2], range[3], limits, 2);
            if (y != null) {
                mRenderer.setYAxisMin(y[0]);
                mRenderer.setYAxisMax(y[1]);
            }
        }
    }

    private double[] zoom(double min, double max, double[] limits, int offset) {
        double center = (min + max) / 2;
        double width = mZoomIn ? (max - min) / mZoomRate : (max - min) * mZoomRate;
        // The x values are row numbers, so the x range is never narrowed below one row.
        if (offset == 0 && width < 1) {
            return null;
        }
        return ChartPanController.fitToLimits(center - width / 2, center + width / 2, limits, offset);
    }
}
