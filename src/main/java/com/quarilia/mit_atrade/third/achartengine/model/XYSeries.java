package com.quarilia.mit_atrade.third.achartengine.model;

import com.quarilia.mit_atrade.third.achartengine.util.ChartLabelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * An XY series: points kept in ascending x order, one y for each x.
 */
public class XYSeries {
    /**
     * The series title.
     */
    private final String mTitle;
    /**
     * The points, keyed and sorted by x.
     */
    private final TreeMap<Double, Double> mXY = new TreeMap<Double, Double>();
    /**
     * The x values in ascending order, so an index maps to a key.
     */
    private final List<Double> mKeys = new ArrayList<Double>();
    /**
     * The x axis and y axis ranges of the points. Null values do not take part in the y range.
     */
    private double mMinX = Double.MAX_VALUE;
    private double mMaxX = -Double.MAX_VALUE;
    private double mMinY = Double.MAX_VALUE;
    private double mMaxY = -Double.MAX_VALUE;
    /**
     * The scale (y axis) the series is drawn against.
     */
    private final int mScaleNumber;
    /**
     * The annotation texts and where they are placed.
     */
    private final List<String> mAnnotations = new ArrayList<String>();
    private final List<Double> mAnnotationX = new ArrayList<Double>();
    private final List<Double> mAnnotationY = new ArrayList<Double>();

    /**
     * Builds a new XY series drawn against the first scale.
     *
     * @param title the series title
     */
    public XYSeries(String title) {
        this(title, 0);
    }

    /**
     * Builds a new XY series.
     *
     * @param title       the series title
     * @param scaleNumber the scale number
     */
    public XYSeries(String title, int scaleNumber) {
        mTitle = title;
        mScaleNumber = scaleNumber;
    }

    public int getScaleNumber() {
        return mScaleNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Adds a point. A second point with the same x replaces the first one's y.
     *
     * @param x the x value
     * @param y the y value, or {@link ChartLabelUtil#NULL_VALUE} for a gap
     */
    public synchronized void add(double x, double y) {
        Double old = mXY.put(x, y);
        if (old == null) {
            if (mKeys.isEmpty() || x > mKeys.get(mKeys.size() - 1)) {
                mKeys.add(x);
            } else {
                mKeys.clear();
                mKeys.addAll(mXY.keySet());
            }
            updateRange(x, y);
        } else {
            // The replaced y may have been the minimum or maximum, so the ranges are rebuilt.
            mMinX = Double.MAX_VALUE;
            mMaxX = -Double.MAX_VALUE;
            mMinY = Double.MAX_VALUE;
            mMaxY = -Double.MAX_VALUE;
            for (Map.Entry<Double, Double> entry : mXY.entrySet()) {
                updateRange(entry.getKey(), entry.getValue());
            }
        }
    }

    private void updateRange(double x, double y) {
        mMinX = Math.min(mMinX, x);
        mMaxX = Math.max(mMaxX, x);
        if (y != ChartLabelUtil.NULL_VALUE) {
            mMinY = Math.min(mMinY, y);
            mMaxY = Math.max(mMaxY, y);
        }
    }

    public synchronized int getItemCount() {
        return mXY.size();
    }

    public synchronized double getX(int index) {
        return mKeys.get(index);
    }

    public synchronized double getY(int index) {
        return mXY.get(mKeys.get(index));
    }

    /**
     * Returns the index of the point with the given x, or -1 when there is none.
     */
    public synchronized int getIndexForKey(double key) {
        int index = Collections.binarySearch(mKeys, key);
        return index < 0 ? -1 : index;
    }

    /**
     * Returns the points with x between start and stop, both included. With beforeAfterPoints the
     * nearest point on each side outside the range is included too, so a line drawn from the range
     * reaches the plot edges.
     */
    public synchronized SortedMap<Double, Double> getRange(double start, double stop,
                                                           boolean beforeAfterPoints) {
        if (beforeAfterPoints) {
            Double lower = mXY.lowerKey(start);
            if (lower != null) {
                start = lower;
            }
            Double higher = mXY.higherKey(stop);
            if (higher != null) {
                stop = higher;
            }
        }
        if (start > stop) {
            return new TreeMap<Double, Double>();
        }
        return new TreeMap<Double, Double>(mXY.subMap(start, true, stop, true));
    }

    public double getMinX() {
        return mMinX;
    }

    public double getMaxX() {
        return mMaxX;
    }

    public double getMinY() {
        return mMinY;
    }

    public double getMaxY() {
        return mMaxY;
    }

    /**
     * Adds an annotation drawn at the given point.
     */
    public synchronized void addAnnotation(String annotation, double x, double y) {
        mAnnotations.add(annotation);
        mAnnotationX.add(x);
        mAnnotationY.add(y);
    }

    public synchronized int getAnnotationCount() {
        return mAnnotations.size();
    }

    public synchronized String getAnnotationAt(int index) {
        return mAnnotations.get(index);
    }

    public synchronized double getAnnotationX(int index) {
        return mAnnotationX.get(index);
    }

    public synchronized double getAnnotationY(int index) {
        return mAnnotationY.get(index);
    }
}
