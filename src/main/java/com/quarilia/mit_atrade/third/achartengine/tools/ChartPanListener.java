package com.quarilia.mit_atrade.third.achartengine.tools;

/**
 * Told when a pan has moved the chart's axis ranges.
 */
public interface ChartPanListener {

    void panApplied();
}
