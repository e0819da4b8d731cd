package com.quarilia.mit_atrade.third.achartengine;

import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.tools.ChartPanListener;

/**
 * Handles the touches on a chart view.
 */
public interface ChartTouchListener {

    /**
     * Handles a touch event.
     *
     * @param event the event
     * @param left  whether a horizontal drag may pan the chart
     * @return true when the event was consumed
     */
    boolean onTouch(MotionEvent event, boolean left);

    void setPanListener(ChartPanListener listener);
}
