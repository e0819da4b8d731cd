package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.RectF;

/**
 * The screen area of a drawn point, with the point's values.
 */
public final class ClickableArea {
    private final RectF mRect;
    private final double mX;
    private final double mY;

    public ClickableArea(RectF rect, double x, double y) {
        mRect = rect;
        mX = x;
        mY = y;
    }

    public RectF getArea() {
        return mRect;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }
}
