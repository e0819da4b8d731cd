package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The settings of an XY chart: axis ranges and labels for each scale (y axis), the x axis text
 * labels, label styles, pan and zoom limits.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    /**
     * The chart orientation and the angle the canvas is turned by for it.
     */
    public enum Orientation {
        HORIZONTAL(0), VERTICAL(90);

        private final int mAngle;

        Orientation(int angle) {
            mAngle = angle;
        }

        public int getAngle() {
            return mAngle;
        }
    }

    private Orientation mOrientation = Orientation.HORIZONTAL;
    private String mXTitle = "";
    private final String[] mYTitle;
    private float mAxisTitleTextSize = 12;
    /**
     * The axis range of each scale. MAX_VALUE (or -MAX_VALUE for a maximum) means not set, and the
     * chart then takes the range from the data.
     */
    private final double[] mMinX;
    private final double[] mMaxX;
    private final double[] mMinY;
    private final double[] mMaxY;
    /**
     * The approximate number of generated labels on each axis.
     */
    private int mXLabels = 5;
    private int mYLabels = 5;
    /**
     * The text labels placed at given x values, and at given y values of each scale.
     */
    private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
    private final Map<Integer, Map<Double, String>> mYTextLabels = new HashMap<Integer, Map<Double, String>>();
    private Align mXLabelsAlign = Align.CENTER;
    private final Align[] mYLabelsAlign;
    private final Align[] mYAxisAlign;
    private int mXLabelsColor = Color.LTGRAY;
    private final int[] mYLabelsColor;
    private final int[] mGridColor;
    private int mXAxisColor = Color.LTGRAY;
    private int mYAxisColor = Color.LTGRAY;
    private int mMarginsColor = NO_COLOR;
    private float mXLabelsAngle;
    private float mYLabelsAngle;
    private float mXLabelsPadding;
    private float mYLabelsPadding;
    private float mYLabelsVerticalPadding = 2;
    private NumberFormat mLabelFormat;
    private NumberFormat mXLabelFormat;
    private final NumberFormat[] mYLabelFormat;
    private boolean mShowTickMarks = true;
    /**
     * The ranges pan and zoom keep to: min x, max x, min y, max y. Null means no limit.
     */
    private double[] mPanLimits;
    private double[] mZoomLimits;
    /**
     * The gap between bars, as a share of the bar width.
     */
    private double mBarSpacing;
    /**
     * The radius of drawn points, in pixels.
     */
    private float mPointSize = 3;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    /**
     * @param scaleNumber the number of scales (y axes)
     */
    public XYMultipleSeriesRenderer(int scaleNumber) {
        mYTitle = new String[scaleNumber];
        mMinX = new double[scaleNumber];
        mMaxX = new double[scaleNumber];
        mMinY = new double[scaleNumber];
        mMaxY = new double[scaleNumber];
        mYLabelsAlign = new Align[scaleNumber];
        mYAxisAlign = new Align[scaleNumber];
        mYLabelsColor = new int[scaleNumber];
        mGridColor = new int[scaleNumber];
        mYLabelFormat = new NumberFormat[scaleNumber];
        for (int i = 0; i < scaleNumber; i++) {
            mYTitle[i] = "";
            mMinX[i] = Double.MAX_VALUE;
            mMaxX[i] = -Double.MAX_VALUE;
            mMinY[i] = Double.MAX_VALUE;
            mMaxY[i] = -Double.MAX_VALUE;
            mYLabelsAlign[i] = Align.CENTER;
            mYAxisAlign[i] = Align.LEFT;
            mYLabelsColor[i] = Color.LTGRAY;
            mGridColor[i] = Color.argb(75, 200, 200, 200);
            mYTextLabels.put(i, new TreeMap<Double, String>());
        }
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public String getXTitle() {
        return mXTitle;
    }

    public String getYTitle() {
        return getYTitle(0);
    }

    public String getYTitle(int scale) {
        return mYTitle[scale];
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    public double getXAxisMin(int scale) {
        return mMinX[scale];
    }

    public void setXAxisMin(double min) {
        setXAxisMin(min, 0);
    }

    public void setXAxisMin(double min, int scale) {
        mMinX[scale] = min;
    }

    public boolean isMinXSet(int scale) {
        return mMinX[scale] != Double.MAX_VALUE;
    }

    public double getXAxisMax(int scale) {
        return mMaxX[scale];
    }

    public void setXAxisMax(double max) {
        setXAxisMax(max, 0);
    }

    public void setXAxisMax(double max, int scale) {
        mMaxX[scale] = max;
    }

    public boolean isMaxXSet(int scale) {
        return mMaxX[scale] != -Double.MAX_VALUE;
    }

    public double getYAxisMin() {
        return getYAxisMin(0);
    }

    public double getYAxisMin(int scale) {
        return mMinY[scale];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        mMinY[scale] = min;
    }

    public boolean isMinYSet(int scale) {
        return mMinY[scale] != Double.MAX_VALUE;
    }

    public double getYAxisMax() {
        return getYAxisMax(0);
    }

    public double getYAxisMax(int scale) {
        return mMaxY[scale];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        mMaxY[scale] = max;
    }

    public boolean isMaxYSet(int scale) {
        return mMaxY[scale] != -Double.MAX_VALUE;
    }

    public int getXLabels() {
        return mXLabels;
    }

    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    /**
     * Places a text label at an x value, replacing the one already there.
     */
    public synchronized void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public synchronized void removeXTextLabel(double x) {
        mXTextLabels.remove(x);
    }

    public synchronized String getXTextLabel(Double x) {
        return mXTextLabels.get(x);
    }

    /**
     * Returns the x values that carry a text label, lowest first.
     */
    public synchronized Double[] getXTextLabelLocations() {
        return mXTextLabels.keySet().toArray(new Double[0]);
    }

    /**
     * Places a text label at a y value of the first scale, replacing the one already there.
     */
    public void addYTextLabel(double y, String text) {
        addYTextLabel(y, text, 0);
    }

    public synchronized void addYTextLabel(double y, String text, int scale) {
        mYTextLabels.get(scale).put(y, text);
    }

    public void removeYTextLabel(double y) {
        removeYTextLabel(y, 0);
    }

    public synchronized void removeYTextLabel(double y, int scale) {
        mYTextLabels.get(scale).remove(y);
    }

    public synchronized String getYTextLabel(Double y, int scale) {
        return mYTextLabels.get(scale).get(y);
    }

    /**
     * Returns the y values of a scale that carry a text label, lowest first.
     */
    public synchronized Double[] getYTextLabelLocations(int scale) {
        return mYTextLabels.get(scale).keySet().toArray(new Double[0]);
    }

    public Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Align align) {
        mXLabelsAlign = align;
    }

    public Align getYLabelsAlign(int scale) {
        return mYLabelsAlign[scale];
    }

    /**
     * Sets how the first scale's labels are aligned on their position.
     */
    public void setYLabelsAlign(Align align) {
        mYLabelsAlign[0] = align;
    }

    public Align getYAxisAlign(int scale) {
        return mYAxisAlign[scale];
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return mYLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        mYLabelsColor[scale] = color;
    }

    public int getGridColor(int scale) {
        return mGridColor[scale];
    }

    /**
     * Sets the grid colour of every scale.
     */
    public void setGridColor(int color) {
        for (int i = 0; i < mGridColor.length; i++) {
            mGridColor[i] = color;
        }
    }

    public int getXAxisColor() {
        return mXAxisColor;
    }

    public int getYAxisColor() {
        return mYAxisColor;
    }

    /**
     * Sets the colour of both axes.
     */
    public void setAxesColor(int color) {
        mXAxisColor = color;
        mYAxisColor = color;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public float getXLabelsAngle() {
        return mXLabelsAngle;
    }

    public float getYLabelsAngle() {
        return mYLabelsAngle;
    }

    public float getXLabelsPadding() {
        return mXLabelsPadding;
    }

    public float getYLabelsPadding() {
        return mYLabelsPadding;
    }

    public float getYLabelsVerticalPadding() {
        return mYLabelsVerticalPadding;
    }

    /**
     * The format of generated labels, or null for the default label format.
     */
    public NumberFormat getLabelFormat() {
        return mLabelFormat;
    }

    public NumberFormat getXLabelFormat() {
        return mXLabelFormat;
    }

    public NumberFormat getYLabelFormat(int scale) {
        return mYLabelFormat[scale];
    }

    public boolean isShowTickMarks() {
        return mShowTickMarks;
    }

    public void setShowTickMarks(boolean showTickMarks) {
        mShowTickMarks = showTickMarks;
    }

    public double[] getPanLimits() {
        return mPanLimits;
    }

    public void setPanLimits(double[] panLimits) {
        mPanLimits = panLimits;
    }

    public double[] getZoomLimits() {
        return mZoomLimits;
    }

    public void setZoomLimits(double[] zoomLimits) {
        mZoomLimits = zoomLimits;
    }

    public double getBarSpacing() {
        return mBarSpacing;
    }

    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }

    public float getPointSize() {
        return mPointSize;
    }

    public void setPointSize(float size) {
        mPointSize = size;
    }
}
