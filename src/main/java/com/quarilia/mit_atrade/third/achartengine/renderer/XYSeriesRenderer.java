package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

/**
 * How one XY series is drawn: its line width, fill and annotations.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    /**
     * The line width in pixels.
     */
    private float mLineWidth = 1;
    /**
     * Whether the area below the line is filled.
     */
    private boolean mFillBelowLine;
    /**
     * The annotation text style.
     */
    private int mAnnotationsColor = Color.LTGRAY;
    private float mAnnotationsTextSize = 10;
    private Align mAnnotationsTextAlign = Align.CENTER;

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setFillBelowLine(boolean fill) {
        mFillBelowLine = fill;
    }

    public int getAnnotationsColor() {
        return mAnnotationsColor;
    }

    public float getAnnotationsTextSize() {
        return mAnnotationsTextSize;
    }

    public Align getAnnotationsTextAlign() {
        return mAnnotationsTextAlign;
    }
}
