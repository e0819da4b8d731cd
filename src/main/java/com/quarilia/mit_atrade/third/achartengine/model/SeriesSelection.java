package com.quarilia.mit_atrade.third.achartengine.model;

/**
 * The series point found at a screen position.
 */
public final class SeriesSelection {
    private final int mSeriesIndex;
    private final int mPointIndex;
    private final double mXValue;
    private final double mValue;

    /**
     * @param seriesIndex the series index
     * @param pointIndex  the point's position in the drawn range
     * @param xValue      the point's x value
     * @param value       the point's y value
     */
    public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
        mSeriesIndex = seriesIndex;
        mPointIndex = pointIndex;
        mXValue = xValue;
        mValue = value;
    }

    public int getSeriesIndex() {
        return mSeriesIndex;
    }

    public int getPointIndex() {
        return mPointIndex;
    }

    public double getXValue() {
        return mXValue;
    }

    public double getValue() {
        return mValue;
    }
}
