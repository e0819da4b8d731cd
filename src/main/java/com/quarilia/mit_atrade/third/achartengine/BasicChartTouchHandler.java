/*
 * Touch handler that reacts to no gestures: onTouch returns false for every event, so it never
 * consumes one. The constructor takes a renderer only from a MyXYChart, and creates a pan
 * controller only when that renderer has panning enabled. setPanListener registers listeners on
 * that controller and does nothing when there is none.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.DefaultRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartPanController;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartPanListener;

/**
 * 基础图表触摸处理程序
 * 
 * 
 */
public final class BasicChartTouchHandler implements ChartTouchListener {
    private MyGraphicalView view;
    private DefaultRenderer renderer;
    private RectF bounds = new RectF();
    private ChartPanController panController;

    public BasicChartTouchHandler(MyGraphicalView view, MyAbstractChart chart) {
        this.view = view;
        bounds = this.view.getZoomRectangle();
        if (chart instanceof MyXYChart) {
            renderer = ((MyXYChart) chart).getRenderer();
        }
        // For charts other than MyXYChart the renderer stays null, which also leaves panController
        // null.
        if (renderer != null && renderer.isPanEnabled()) {
            panController = new ChartPanController(chart);
        }
    }

    @Override
    public final void setPanListener(ChartPanListener listener) {
        if (panController != null) {
            panController.addPanListener(listener);
        }
    }

    @Override
    public final boolean onTouch(MotionEvent event, boolean diff) {
        return false;
    }
}
