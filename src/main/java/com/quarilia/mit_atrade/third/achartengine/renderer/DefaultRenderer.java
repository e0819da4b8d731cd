/*
 * Holds chart-wide settings as plain fields read through getters. Some of them change through
 * setters, and those without a setter keep their field defaults. Each axis has its own pan flag
 * and zoom flag; these are set in pairs and combined with OR by the overall checks. Series
 * renderers are kept in the order they are added, so index i serves series i.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings every chart shares: title, colours, text, margins, legend, pan and zoom, and one
 * renderer for each series.
 */
public class DefaultRenderer {
    /**
     * The colour that paints nothing.
     */
    public static final int NO_COLOR = 0;

    /**
     * No method here changes the title, the title text size or any typeface field, so they stay as
     * an empty title, size 15, serif, normal style and a null typeface.
     */
    private String mChartTitle = "";
    private float mChartTitleTextSize = 15;
    private String mTextTypefaceName = "serif";
    private int mTextTypefaceStyle = Typeface.NORMAL;
    private Typeface mTextTypeface;
    private int mBackgroundColor;
    private boolean mApplyBackgroundColor;
    private int mLabelsColor = Color.LTGRAY;
    private float mLabelsTextSize = 10;
    /**
     * Axes and labels have getters only, so both stay shown. The same holds for the fit legend
     * flag (off), antialiasing (on) and click handling (off) below.
     */
    private boolean mShowAxes = true;
    private boolean mShowLabels = true;
    private boolean mShowLegend = true;
    private boolean mFitLegend;
    /**
     * The x grid changes only through setShowGrid, which sets both axes, while the y grid also has
     * its own setter.
     */
    private boolean mShowGridX;
    private boolean mShowGridY;
    private boolean mShowCustomTextGridX;
    private boolean mShowCustomTextGridY;
    private boolean mAntialiasing = true;
    private boolean mClickEnabled;
    /**
     * The margins in pixels: top, left, bottom, right.
     */
    private int[] mMargins = new int[]{20, 30, 10, 20};
    /**
     * Pan and zoom, each allowed on the x axis and the y axis separately.
     */
    private boolean mPanXEnabled = true;
    /**
     * setPanEnabled and setZoomEnabled always write both axes of a pair together.
     */
    private boolean mPanYEnabled = true;
    private boolean mZoomXEnabled = true;
    private boolean mZoomYEnabled = true;
    /**
     * The factor one zoom button step zooms by.
     */
    private float mZoomRate = 1.5f;
    /**
     * getSeriesRendererAt throws for an index outside 0 to count minus one, as ArrayList.get does.
     */
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

    public String getChartTitle() {
        return mChartTitle;
    }

    public float getChartTitleTextSize() {
        return mChartTitleTextSize;
    }

    public String getTextTypefaceName() {
        return mTextTypefaceName;
    }

    public int getTextTypefaceStyle() {
        return mTextTypefaceStyle;
    }

    /**
     * The typeface to draw text with, or null to build one from the name and style.
     */
    public Typeface getTextTypeface() {
        return mTextTypeface;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return mApplyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    public boolean isShowLabels() {
        return mShowLabels;
    }

    public boolean isShowLegend() {
        return mShowLegend;
    }

    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public boolean isFitLegend() {
        return mFitLegend;
    }

    public boolean isShowGridX() {
        return mShowGridX;
    }

    public boolean isShowGridY() {
        return mShowGridY;
    }

    public void setShowGridY(boolean showGrid) {
        mShowGridY = showGrid;
    }

    /**
     * Shows or hides the grid lines of both axes.
     */
    public void setShowGrid(boolean showGrid) {
        // Sets both flags, which replaces a value set earlier through setShowGridY.
        mShowGridX = showGrid;
        mShowGridY = showGrid;
    }

    public boolean isShowCustomTextGridX() {
        return mShowCustomTextGridX;
    }

    public void setShowCustomTextGridX(boolean showGrid) {
        mShowCustomTextGridX = showGrid;
    }

    public boolean isShowCustomTextGridY() {
        return mShowCustomTextGridY;
    }

    public void setShowCustomTextGridY(boolean showGrid) {
        mShowCustomTextGridY = showGrid;
    }

    public boolean isAntialiasing() {
        return mAntialiasing;
    }

    public boolean isClickEnabled() {
        return mClickEnabled;
    }

    public int[] getMargins() {
        // Returns the stored array itself, so editing it changes this renderer's margins.
        return mMargins;
    }

    public void setMargins(int[] margins) {
        // Keeps the caller's array itself, so later edits to that array show here too.
        mMargins = margins;
    }

    public boolean isPanEnabled() {
        // True when either axis may pan: setPanEnabled(true, false) makes this true even though y
        // cannot pan.
        return mPanXEnabled || mPanYEnabled;
    }

    public boolean isPanXEnabled() {
        return mPanXEnabled;
    }

    public boolean isPanYEnabled() {
        return mPanYEnabled;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        mPanXEnabled = enabledX;
        mPanYEnabled = enabledY;
    }

    public boolean isZoomEnabled() {
        // True when either axis may zoom, in the same way as isPanEnabled.
        return mZoomXEnabled || mZoomYEnabled;
    }

    public boolean isZoomXEnabled() {
        return mZoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return mZoomYEnabled;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        mZoomXEnabled = enabledX;
        mZoomYEnabled = enabledY;
    }

    public float getZoomRate() {
        return mZoomRate;
    }

    public void setZoomRate(float rate) {
        // Stored as given; the default of 1.5 applies until this is called.
        mZoomRate = rate;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        // Appends at the end with no duplicate check, so the same renderer can fill two indexes.
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }
}
