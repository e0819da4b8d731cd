package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;

/**
 * How one series is drawn: its colour, stroke and value labels.
 */
public class SimpleSeriesRenderer {
    /**
     * The series colour.
     */
    private int mColor = Color.BLUE;
    /**
     * The stroke, or null to keep the paint's own.
     */
    private BasicStroke mStroke;
    /**
     * Whether each point's value is written next to it, and how.
     */
    private boolean mDisplayChartValues;
    private float mChartValuesTextSize = 10;
    private Align mChartValuesTextAlign = Align.CENTER;
    private float mChartValuesSpacing = 5f;
    private float mDisplayChartValuesDistance = 100;
    private NumberFormat mChartValuesFormat;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public BasicStroke getStroke() {
        return mStroke;
    }

    public void setStroke(BasicStroke stroke) {
        mStroke = stroke;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    public float getChartValuesTextSize() {
        return mChartValuesTextSize;
    }

    public Align getChartValuesTextAlign() {
        return mChartValuesTextAlign;
    }

    public float getChartValuesSpacing() {
        return mChartValuesSpacing;
    }

    /**
     * A value is written only when its point is further than this many pixels from the last
     * written one.
     */
    public float getDisplayChartValuesDistance() {
        return mDisplayChartValuesDistance;
    }

    /**
     * The value format, or null for the default label format.
     */
    public NumberFormat getChartValuesFormat() {
        return mChartValuesFormat;
    }
}
