/*
 * Draws XY charts, including k-line candles with their high/low wicks and four moving averages,
 * onto an Android Canvas. draw() finds each scale's value range from the series and the renderer's
 * fixed limits, and turns values into pixels. It then draws grid lines, axes and each series,
 * using the subclass hooks drawSeries and clickableAreasForPoints. It repaints the margins and
 * draws labels, titles and the legend last. Each pass leaves state that later calls read: mScreenR
 * and mCalcRange for toScreenPoint/toRealPoint, clickableAreas for
 * getSeriesAndPointForScreenCoordinate, and the yold/xold fields that tell the next pass which
 * renderer text labels to remove. The draw-type string picks the branches: "2" enables k-line and
 * moving-average drawing, and "3" rescales the y labels from the visible values.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.third.achartengine.model.Point;
import com.quarilia.mit_atrade.third.achartengine.model.SeriesSelection;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.BasicStroke;
import com.quarilia.mit_atrade.third.achartengine.renderer.SimpleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.util.ChartLabelUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * The abstract general class for all the XY type charts. Handles the common
 * rendering needs.
 */
public abstract class MyXYChart extends MyAbstractChart {

    /**
     * The dataset to chart
     */
    public XYMultipleSeriesDataset mDataset;
    /**
     * The k线数据MaxAndMinPriceKdataset
     */
    public XYMultipleSeriesDataset mMaxAndMinPriceKdataset;
    /**
     * Four moving-average datasets, used only when the draw type is "2". drawMovingAverages reads
     * series i from each one, using the same index i as mDataset, so each must hold at least as
     * many series as the main dataset.
     */
    public XYMultipleSeriesDataset m5MobileData;
    public XYMultipleSeriesDataset m10MobileData;
    public XYMultipleSeriesDataset m20MobileData;
    public XYMultipleSeriesDataset m30MobileData;

    /**
     * The scaling for the chart
     */
    private float mScale;
    /**
     * The translation for the chart
     */
    private float mTranslate;
    /**
     * The center coordinates for the chart for the rotation
     */
    private Point mCenter;
    /**
     * The bounds of the real chart area on the screen.
     */
    private Rect mScreenR;
    /**
     * The dataset renderer for this chart.
     */
    protected XYMultipleSeriesRenderer mRenderer;

    /**
     * Map from scale index to a four-element array {minX, maxX, minY, maxY}. draw creates the
     * array once per scale and writes into it every limit the renderer has not fixed.
     * toScreenPoint and toRealPoint read it when any limit on that scale is unset. A slot whose
     * limit is fixed keeps its old content, which is 0 in a freshly created array.
     */
    private final Map<Integer, double[]> mCalcRange = new HashMap<Integer, double[]>();
    /**
     * The chart clickable areas
     */
    private Map<Integer, List<ClickableArea>> clickableAreas = new HashMap<Integer, List<ClickableArea>>();

    /**
     * 指数信息K线
     */
    protected ArrayList<Map<String, String>> mKLineArrayList = new ArrayList<Map<String, String>>();

    /**
     * Chart mode, compared as the strings "0", "1", "2" and "3". A null value is read as "0" by
     * getmDrawType. drawStrokedSeries parses it with Integer.valueOf, so it must be a numeric
     * string there.
     */
    private String mDrawType;

    /**
     * Builds a new XY chart instance with associated renderer.
     *
     * @param dataset  the multiple series dataset
     * @param renderer the multiple series renderer
     */
    public MyXYChart(XYMultipleSeriesDataset dataset,
                     XYMultipleSeriesDataset kdataset,
                     XYMultipleSeriesDataset m5Dataset,
                     XYMultipleSeriesDataset m10Dataset,
                     XYMultipleSeriesDataset m20Dataset,
                     XYMultipleSeriesDataset m30Dataset,
                     ArrayList<Map<String, String>> KLineArrayList,
                     XYMultipleSeriesRenderer renderer,
                     MyBarChart.Type type, String drawType) {
        // Stores the references as given. For draw type "2", kdataset and the four moving-average
        // datasets must each supply a series at every index of dataset, because draw and
        // drawMovingAverages call getSeriesAt(i) on them in step with the main series.
        mDataset = dataset;
        mRenderer = renderer;
        mMaxAndMinPriceKdataset = kdataset;
        m5MobileData = m5Dataset;
        m10MobileData = m10Dataset;
        m20MobileData = m20Dataset;
        m30MobileData = m30Dataset;
        mKLineArrayList = KLineArrayList;
        setmDrawType(drawType);
    }

    /**
     * Leaves the k-line and moving-average datasets null. A chart built this way can only use draw
     * types other than "2", since that mode reads those datasets.
     */
    public MyXYChart(XYMultipleSeriesDataset dataset, ArrayList<Map<String, String>> KLineArrayList, XYMultipleSeriesRenderer renderer, String drawType) {
        mDataset = dataset;
        mRenderer = renderer;
        mKLineArrayList = KLineArrayList;
        setmDrawType(drawType);
    }

    /**
     * Builds a new XY chart instance with associated renderer.
     *
     * @param dataset  the multiple series dataset
     * @param renderer the multiple series renderer
     */
    public MyXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        // Draw type stays null here, so getmDrawType reports and stores "0" on first use.
        this.mDataset = dataset;
        this.mRenderer = renderer;
    }

    /**
     * Builds a new XY chart instance with associated renderer.
     *
     * @param dataset   the multiple series dataset
     * @param renderer  the multiple series renderer
     */
    public MyXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String mDrawType) {
        // Same as the two-argument constructor, but also sets the draw type; null behaves as "0".
        this.mDataset = dataset;
        this.mRenderer = renderer;
        setmDrawType(mDrawType);
    }

    /**
     * Protected constructor.
     */
    protected MyXYChart() {
    }

    /**
     * Sets the dataset and the renderer to be used for creating the chart.
     *
     * @param dataset  the multiple series dataset
     * @param renderer the multiple series renderer
     */
    protected void setDatasetRenderer(XYMultipleSeriesDataset dataset,
                                      XYMultipleSeriesRenderer renderer) {
        // The new dataset and renderer are used from the next draw call. Clickable areas and
        // calculated ranges from the previous pass stay until that call rebuilds them.
        this.mDataset = dataset;
        this.mRenderer = renderer;
    }

    /**
     * These five fields hold the axis values of the custom text labels that the last pass added to
     * the renderer. The next pass calls removeYTextLabel/removeXTextLabel with them before adding
     * fresh labels, so labels do not pile up from frame to frame. All start at 0, so the first
     * removal targets value 0.
     */
    private double yoldMAX = 0;
    private double yoldmiddle = 0;
    private double yoldMIN = 0;
    private double xoldMAX = 0;
    private double xoldMIN = 0;

    /**
     * Renders one frame. It lays out the plot rectangle, computes per-scale ranges and pixels per
     * unit, and draws custom y grid lines and axes. Next it walks each series to build pixel
     * points, clickable areas and, for some draw types, new axis labels and k-line overlays. It
     * finally covers the margins and draws labels, titles and the legend on top.
     */
    @Override
    @SuppressLint("UseSparseArrays")
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(mRenderer.isAntialiasing());
        // Legend size is capped at a fifth of the chart height; the renderer's axis title text
        // size is passed in as the text size.
        int legendSize = getLegendSize(mRenderer, height / 5,
                mRenderer.getAxisTitleTextSize());
        // The margins array is used as {top, left, bottom, right}: index 0 shifts top, 1 shifts
        // left, 2 shifts bottom and 3 shifts right.
        int[] margins = mRenderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];

        int sLength = mDataset.getSeriesCount();
        String[] titles = new String[sLength];
        for (int i = 0; i < sLength; i++) {
            titles[i] = mDataset.getSeriesAt(i).getTitle();
        }
        // With fit-legend on, drawLegend is called with its last argument true, and its result
        // replaces the estimated legendSize before bottom is computed.
        if (mRenderer.isFitLegend() && mRenderer.isShowLegend()) {
            legendSize = drawLegend(canvas, mRenderer, titles, left, right, y,
                    width, height, legendSize, paint, true);
        }
        int bottom;

        // The bottom edge depends on the draw type. Types "0" and "2" reserve only the bottom
        // margin, "1" also reserves four fifths of the legend size, and every other type reserves
        // the full legend size. Example: y 0, height 400, bottom margin 30 and legend 50 give 370,
        // 330 or 320.
        if ("0".equals(getmDrawType())) {
            bottom = y + height - margins[2];
        } else if ("1".equals(getmDrawType())) {
            bottom = y + height - margins[2] - legendSize * 4 / 5;
        } else if ("2".equals(getmDrawType())) {
            bottom = y + height - margins[2];
        } else {
            bottom = y + height - margins[2] - legendSize;
        }
        // The Rect is created once and reused, so getScreenR returns the same object across
        // frames.
        if (mScreenR == null) {
            mScreenR = new Rect();
        }

        // mScreenR is fixed here, before the vertical-orientation adjustment below. toScreenPoint
        // and toRealPoint therefore use this rectangle, not the adjusted bottom and right.
        mScreenR.set(left, top, right, bottom);
        drawBackground(mRenderer, canvas, x, y, width, height, paint, false, 0);

        // The paint's typeface is replaced when the paint has none, when it already equals the
        // renderer's typeface object, or when its name or style differ from the renderer's. A
        // typeface object set on the renderer takes priority over the name-and-style pair.
        if (paint.getTypeface() == null
                || (mRenderer.getTextTypeface() != null && paint.getTypeface()
                .equals(mRenderer.getTextTypeface()))
                || !paint.getTypeface().toString()
                .equals(mRenderer.getTextTypefaceName())
                || paint.getTypeface().getStyle() != mRenderer
                .getTextTypefaceStyle()) {
            if (mRenderer.getTextTypeface() != null) {
                paint.setTypeface(mRenderer.getTextTypeface());
            } else {
                paint.setTypeface(Typeface.create(
                        mRenderer.getTextTypefaceName(),
                        mRenderer.getTextTypefaceStyle()));
            }
        }
        XYMultipleSeriesRenderer.Orientation or = mRenderer.getOrientation();
        // Vertical layout moves the bottom edge down by legendSize minus 20 pixels and pulls the
        // right edge in by the legend size.
        if (or == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
            bottom += legendSize - 20;
            right -= legendSize;
        }
        int angle = or.getAngle();
        boolean rotate = angle == 90;
        // These values drive applyOrientation. Example: width 800 and height 400 give mScale 0.5
        // and mTranslate 200, which becomes -200 because the scale is below 1. A square chart
        // gives scale 1 and translation 0.
        mScale = (float) height / width;
        mTranslate = Math.abs(width - height) / 2;
        if (mScale < 1) {
            mTranslate *= -1;
        }
        // Uses integer division, so with x 0, y 0, width 801 and height 401 the centre is (400,
        // 200).
        mCenter = new Point((x + width) / 2, (y + height) / 2);
        // The canvas is rotated only when the orientation angle is exactly 90. The matching
        // inverse call at the end of draw restores it.
        if (rotate) {
            applyOrientation(canvas, angle, false);
        }

        // Finds the highest scale number among the series. With no series maxScale stays at
        // -Integer.MAX_VALUE, scalesCount becomes negative, and the whole body below is skipped.
        // With series on scales 0 and 1, scalesCount is 2.
        int maxScale = -Integer.MAX_VALUE;
        for (int i = 0; i < sLength; i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            maxScale = Math.max(maxScale, series.getScaleNumber());
        }
        int scalesCount = maxScale + 1;
        if (scalesCount >= 0) {
            double[] minX = new double[scalesCount];
            double[] maxX = new double[scalesCount];
            double[] minY = new double[scalesCount];
            double[] maxY = new double[scalesCount];
            boolean[] isMinXSet = new boolean[scalesCount];
            boolean[] isMaxXSet = new boolean[scalesCount];
            boolean[] isMinYSet = new boolean[scalesCount];
            boolean[] isMaxYSet = new boolean[scalesCount];

            double[] minK_X = new double[scalesCount];
            double[] maxK_X = new double[scalesCount];
            double[] minK_Y = new double[scalesCount];
            double[] maxK_Y = new double[scalesCount];

            // Each scale starts from the renderer's own limits. The series loop below can only
            // widen an unset limit through Math.min/max, so an unset renderer value still acts as
            // a seed.
            for (int i = 0; i < scalesCount; i++) {
                minX[i] = mRenderer.getXAxisMin(i);
                maxX[i] = mRenderer.getXAxisMax(i);
                minY[i] = mRenderer.getYAxisMin(i);
                maxY[i] = mRenderer.getYAxisMax(i);

                isMinXSet[i] = mRenderer.isMinXSet(i);
                isMaxXSet[i] = mRenderer.isMaxXSet(i);
                isMinYSet[i] = mRenderer.isMinYSet(i);
                isMaxYSet[i] = mRenderer.isMaxYSet(i);

                // The k-line ranges are seeded only in draw type "2"; in other modes these arrays
                // stay at 0 and are never read.
                if ("2".equals(getmDrawType())) {
                    minK_X[i] = mRenderer.getXAxisMin(i);
                    maxK_X[i] = mRenderer.getXAxisMax(i);
                    minK_Y[i] = mRenderer.getYAxisMin(i);
                    maxK_Y[i] = mRenderer.getYAxisMax(i);
                }

                // The range array is created once per scale. Later passes write into the same
                // array, including one installed through setCalcRange.
                if (mCalcRange.get(i) == null) {
                    mCalcRange.put(i, new double[4]);
                }
            }

            // Widens each scale's unset limits with the extents of its non-empty series and copies
            // each result into mCalcRange. In draw type "2" the k-line series at the same index
            // widens the separate minK/maxK arrays. Empty series are skipped and do not affect any
            // range.
            for (int i = 0; i < sLength; i++) {
                XYSeries series = mDataset.getSeriesAt(i);

                XYSeries mMaxAndMinPricekdataseries = null;
                if ("2".equals(getmDrawType())) {
                    mMaxAndMinPricekdataseries = mMaxAndMinPriceKdataset.getSeriesAt(i);
                }

                int scale = series.getScaleNumber();
                if (series.getItemCount() == 0) {
                    continue;
                }

                if (!isMinXSet[scale]) {
                    double minimumX = series.getMinX();
                    minX[scale] = Math.min(minX[scale], minimumX);
                    mCalcRange.get(scale)[0] = minX[scale];

                    if (null != mMaxAndMinPricekdataseries && "2".equals(getmDrawType())) {
                        double kMinimumX = mMaxAndMinPricekdataseries.getMinX();
                        minK_X[scale] = Math.min(minK_X[scale], kMinimumX);
                    }
                }
                if (!isMaxXSet[scale]) {
                    double maximumX = series.getMaxX();
                    maxX[scale] = Math.max(maxX[scale], maximumX);
                    mCalcRange.get(scale)[1] = maxX[scale];

                    if (null != mMaxAndMinPricekdataseries && "2".equals(getmDrawType())) {
                        double kMaximumX = mMaxAndMinPricekdataseries.getMaxX();
                        maxK_X[scale] = Math.max(maxK_X[scale], kMaximumX);
                    }
                }
                if (!isMinYSet[scale]) {
                    double minimumY = series.getMinY();
                    // The series extent is narrowed to float before comparison, so y limits
                    // computed from data carry float precision.
                    minY[scale] = Math.min(minY[scale], (float) minimumY);
                    mCalcRange.get(scale)[2] = minY[scale];

                    if (null != mMaxAndMinPricekdataseries && "2".equals(getmDrawType())) {
                        double kMinimumY = mMaxAndMinPricekdataseries.getMinY();
                        minK_Y[scale] = Math.min(minK_Y[scale], (float) kMinimumY);
                    }
                }
                if (!isMaxYSet[scale]) {
                    double maximumY = series.getMaxY();
                    maxY[scale] = Math.max(maxY[scale], (float) maximumY);
                    mCalcRange.get(scale)[3] = maxY[scale];

                    if (null != mMaxAndMinPricekdataseries && "2".equals(getmDrawType())) {
                        double kMaximumY = mMaxAndMinPricekdataseries.getMaxY();
                        maxK_Y[scale] = Math.max(maxK_Y[scale], (float) kMaximumY);
                    }
                }
            }
            // x is divided by the span plus one, so each integer x gets one equal-width slot.
            // Example: left 50, right 850, minX 1 and maxX 100 give 800/100 = 8 px per unit. y
            // uses the plot height minus 2. A zero span leaves pixels per unit at 0, which
            // collapses every point onto the left or bottom edge.
            double[] xPixelsPerUnit = new double[scalesCount];
            double[] yPixelsPerUnit = new double[scalesCount];
            for (int i = 0; i < scalesCount; i++) {
                if (maxX[i] - minX[i] != 0)
                    xPixelsPerUnit[i] = (right - left) / (maxX[i] - minX[i] + 1);
                if ((maxY[i] - minY[i]) != 0)
                    yPixelsPerUnit[i] = (float) ((bottom - top - 2) / (maxY[i] - minY[i]));

                // all scales share the x axis of the first one
                if (i > 0) {
                    xPixelsPerUnit[i] = xPixelsPerUnit[0];
                    minX[i] = minX[0];
                    maxX[i] = maxX[0];
                }
            }

            boolean rightAxis = false;
            boolean showLabels = mRenderer.isShowLabels();
            boolean showGridX = mRenderer.isShowGridX();
            boolean showCustomTextGridY = mRenderer.isShowCustomTextGridY();

            // When labels are shown and custom y grid lines are enabled, draws a dashed horizontal
            // line at every custom y text label that lies inside the scale's current y range.
            if (showLabels || showGridX) {

                if (showLabels) {
                    paint.setColor(mRenderer.getLabelsColor());

                    for (int i = 0; i < scalesCount; i++) {
                        Double[] yLabels = ChartLabelUtil.sortLocations(mRenderer.getYTextLabelLocations(i));
                        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{3, 3}, 1);// 虚线间隔

                        for (Double yLabel : yLabels) {
                            if (minY[i] <= yLabel && yLabel <= maxY[i]) {
                                // Maps a value to a pixel row. Example: bottom 330, 15.9 px per
                                // unit, minY 100 and label 110 give 330 - 159 = 171.
                                float yLabelPixel = (float) (bottom - yPixelsPerUnit[i]
                                        * (yLabel - minY[i]));
                                paint.setColor(mRenderer.getYLabelsColor(i));
                                paint.setTextAlign(mRenderer.getYLabelsAlign(i));
                                if (showCustomTextGridY) {
                                    paint.setColor(mRenderer.getGridColor(i));
                                    paint.setPathEffect(dashPathEffect);
                                    canvas.drawLine(left, yLabelPixel, right, yLabelPixel, paint);
                                    // Replaces the dashed effect right after the line so that
                                    // later drawing with this paint does not inherit the 3/3 dash.
                                    paint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
                                }
                            }
                        }
                    }
                }
            }


            // The x-axis line is drawn along the bottom edge with stroke width 2.6. That width is
            // not restored and stays on the paint for the drawing that follows.
            if (mRenderer.isShowAxes()) {
                // 线轴X线
                paint.setColor(mRenderer.getXAxisColor());
                paint.setStrokeWidth(2.6f);
                canvas.drawLine(left, bottom, right, bottom, paint);

                paint.setColor(mRenderer.getYAxisColor());

                // Stops at the first scale whose y axis is right-aligned.
                for (int i = 0; i < scalesCount && !rightAxis; i++) {
                    rightAxis = mRenderer.getYAxisAlign(i) == Align.RIGHT;
                }
                if (or == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                    // y轴左侧
                    canvas.drawLine(left, top, left, bottom, paint);
                    // y轴右侧
                    canvas.drawLine(right, top, right, bottom, paint);
                    if (rightAxis) {
                        canvas.drawLine(right, top, right, bottom, paint);
                    }
                } else if (or == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                    canvas.drawLine(right, top, right, bottom, paint);
                }
            }

            // A fresh map each pass, so hit testing only sees areas from the most recent draw. A
            // series skipped for being empty has no entry, while one with an empty visible range
            // gets an empty list.
            clickableAreas = new HashMap<Integer, List<ClickableArea>>();
            for (int i = 0; i < sLength; i++) {
                XYSeries series = mDataset.getSeriesAt(i);

                XYSeries mMaxAndMinPricekdataseries = null;
                if ("2".equals(getmDrawType())) {
                    mMaxAndMinPricekdataseries = mMaxAndMinPriceKdataset.getSeriesAt(i);
                }

                int scale = series.getScaleNumber();
                if (series.getItemCount() == 0) {
                    continue;
                }
                // The cast requires every series renderer in mRenderer to be an XYSeriesRenderer;
                // any other type throws ClassCastException.
                XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mRenderer
                        .getSeriesRendererAt(i);
                // points holds flat pixel pairs (x0, y0, x1, y1, ...). values holds the matching
                // data pairs in the same order, and the two are handed together to
                // clickableAreasForPoints.
                List<Float> points = new ArrayList<Float>();
                List<Double> values = new ArrayList<Double>();

                List<Float> kLinePoints = null;
                List<Float> m5Points = null;
                List<Float> m10Points = null;
                List<Float> m20Points = null;
                List<Float> m30Points = null;
                if ("2".equals(getmDrawType())) {
                    kLinePoints = new ArrayList<Float>();
                    m5Points = new ArrayList<Float>();
                    m10Points = new ArrayList<Float>();
                    m20Points = new ArrayList<Float>();
                    m30Points = new ArrayList<Float>();
                }

                // Pixel row of y = 0, clamped so it never lies below the bottom edge. Example:
                // bottom 300, 5 px per unit and minY -10 give 250; a positive minY pushes the sum
                // past 300, so bottom is used.
                float yAxisValue = Math.min(
                        bottom,
                        (float) (bottom + yPixelsPerUnit[scale] * minY[scale]));

                List<ClickableArea> clickableArea = new LinkedList<ClickableArea>();
                clickableAreas.put(i, clickableArea);

                // These start as an empty range. Only draw type "3" updates them in this loop, so
                // in type "2" drawMovingAverages receives max 0 and min Double.MAX_VALUE and
                // builds the range from the k-line and average values alone.
                double kSeriesMaxPrice = 0;
                double kSeriesMinPrice = Double.MAX_VALUE;
                // Locks the series while its range is read, converted and drawn, so other code
                // that synchronizes on the same series cannot change it mid-pass. The continue
                // below leaves the lock normally.
                synchronized (series) {
                    SortedMap<Double, Double> sortedMap;
                    // Only the third argument of getRange differs between draw type "2" and the
                    // other modes.
                    if ("2".equals(getmDrawType())) {
                        sortedMap = series.getRange(minX[scale], maxX[scale], true);
                    } else {
                        sortedMap = series.getRange(minX[scale], maxX[scale], false);
                    }
                    if (sortedMap.isEmpty()) {
                        continue;
                    }
                    // The first and last keys become ints by cutting their decimal text at the
                    // point; for example 12.0 gives "12" and then 12. These ints serve as
                    // one-based positions into mKLineArrayList.
                    String firstKey = sortedMap.firstKey().toString();
                    String lastKey = sortedMap.lastKey().toString();

                    int firstKeyInt = Integer.valueOf(firstKey.substring(0, firstKey.indexOf(".")));
                    int lastKeyInt = Integer.valueOf(lastKey.substring(0, lastKey.indexOf(".")));

                    // startIndex is the series index of the first drawable point of the current
                    // run. It is reset to -1 after every gap, so each segment reports where it
                    // starts.
                    int startIndex = -1;
                    for (Map.Entry<Double, Double> entry : sortedMap.entrySet()) {

                        double xValue = entry.getKey();
                        double yValue = entry.getValue();

                        // In draw type "3", tracks the largest and smallest y over the visible
                        // range for the label rescaling below.
                        if (sortedMap != null && "3".equals(getmDrawType())) {
                            if (kSeriesMaxPrice < yValue) {
                                kSeriesMaxPrice = yValue;
                            }
                            if (kSeriesMinPrice > yValue) {
                                kSeriesMinPrice = yValue;
                            }
                        }

                        if (startIndex < 0) {
                            if (!isNullValue(yValue) || isRenderNullValues()) {
                                startIndex = series.getIndexForKey(xValue);
                            }
                        }

                        values.add(entry.getKey());
                        values.add(entry.getValue());

                        // Each point sits in the middle of its x slot. Example: left 50, 8 px per
                        // unit, minX 1 and x 3 give 50 + 16 + 4 = 70.
                        if (!isNullValue(yValue)) {
                            points.add((float) (left
                                    + xPixelsPerUnit[scale]
                                    * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));
                            points.add((float) (bottom - yPixelsPerUnit[scale]
                                    * (yValue - minY[scale])));
                        } else if (isRenderNullValues()) {
                            points.add((float) (left
                                    + xPixelsPerUnit[scale]
                                    * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));
                            points.add((float) (bottom - yPixelsPerUnit[scale]
                                    * -minY[scale]));
                        } else {
                            if (points.size() > 0) {
                                drawPlainSeries(series, canvas, paint, points, seriesRenderer,
                                        yAxisValue, i, or, startIndex);
                                clickableArea.addAll(Arrays.asList(clickableAreasForPoints(
                                        points, values, yAxisValue, i, startIndex)));
                                points.clear();
                                values.clear();
                                startIndex = -1;
                            }
                            clickableArea.add(null);
                        }
                    }

                    // For every draw type except "0" and "1", removes last pass's custom labels
                    // and derives new y limits and three y labels from the tracked min and max. In
                    // type "2" drawMovingAverages later removes these y labels and replaces them.
                    if (sortedMap != null && !"0".equals(getmDrawType()) && !"1".equals(getmDrawType())) {

                        mRenderer.removeYTextLabel(yoldMAX);
                        mRenderer.removeYTextLabel(yoldmiddle);
                        mRenderer.removeYTextLabel(yoldMIN);
                        mRenderer.removeXTextLabel(xoldMIN);
                        mRenderer.removeXTextLabel(xoldMAX);

                        // A spread under 10 with a non-zero min pads both ends by 2. Example: min
                        // 100 and max 105 give labels at 98, 102.5 and 107.
                        if (!(kSeriesMinPrice == 0) && (kSeriesMaxPrice - kSeriesMinPrice < 10)) {

                            yoldMAX = kSeriesMaxPrice + 2;
                            yoldMIN = kSeriesMinPrice - 2;
                            yoldmiddle = yoldMIN + (yoldMAX - yoldMIN) / 2;
                        } else {
                            // A spread under 1000 pads the top by 10% of the spread and the bottom
                            // by 10% of the min. Example: min 200 and max 300 give max ceil(310) =
                            // 310, min floor(180) = 180 and middle 245. Larger spreads use 2%: min
                            // 10000 and max 12000 give 9800, 10920 and 12040.
                            if ((kSeriesMaxPrice - kSeriesMinPrice) < 1000) {
                                yoldMAX = Math.ceil((kSeriesMaxPrice - kSeriesMinPrice) * 0.1
                                        + kSeriesMaxPrice);
                                yoldMIN = Math.floor(kSeriesMinPrice - 0.1 * kSeriesMinPrice);

                                yoldmiddle = Math.ceil(yoldMIN
                                        + (yoldMAX - yoldMIN) / 2);
                            } else {

                                yoldMAX = Math.ceil((kSeriesMaxPrice - kSeriesMinPrice) * 0.02 + kSeriesMaxPrice);
                                yoldMIN = Math.floor(kSeriesMinPrice - 0.02 * kSeriesMinPrice);

                                yoldmiddle = Math.ceil(yoldMIN + (yoldMAX - yoldMIN) / 2);
                            }
                        }

                        // Changes the renderer's y limits. This pass already computed its minY,
                        // maxY and pixel scale, so the new limits shape the plot from the next
                        // draw onward.
                        mRenderer.setYAxisMax(yoldMAX);
                        mRenderer.setYAxisMin(yoldMIN);

                        /**
                         * 设置y轴缩放的基础下标
                         */
                        mRenderer.addYTextLabel(yoldMAX, NumberFormatUtils.formatWithZeroPlaceholder(String.valueOf(yoldMAX), 3));

                        mRenderer.addYTextLabel(yoldmiddle, NumberFormatUtils.formatWithZeroPlaceholder(String.valueOf(yoldmiddle), 3));

                        mRenderer.addYTextLabel(yoldMIN, NumberFormatUtils.formatWithZeroPlaceholder(String.valueOf(yoldMIN), 3));

                        /**
                         * 当前放大缩放视图区域的边界值
                         */
                        double[] margins1 = mRenderer.getZoomLimits();

                        // The x labels use the "HQTIME" value of the one-based entries. If zoom
                        // limit 1 is below the axis max, the right label sits at the axis max and
                        // shows entry zoom limit 1. Otherwise it sits at lastKey - 1 and shows the
                        // last key's entry. The list must be long enough for these positions.
                        double xAxisMaxValue = mRenderer.getXAxisMax(scale);
                        if (mKLineArrayList.size() > 0) {
                            if (margins1[1] < xAxisMaxValue) {

                                /**
                                 * 设置x轴左边界
                                 */
                                mRenderer.addXTextLabel(sortedMap.firstKey(), mKLineArrayList.get(firstKeyInt - 1).get("HQTIME"));
                                mRenderer.addXTextLabel(xAxisMaxValue, mKLineArrayList.get((int) margins1[1] - 1).get("HQTIME"));

                                // Remembers the x label positions so the next pass removes exactly
                                // these two labels.
                                xoldMAX = xAxisMaxValue;
                                xoldMIN = sortedMap.firstKey();
                            } else {

                                mRenderer.addXTextLabel(sortedMap.firstKey(), mKLineArrayList.get(firstKeyInt - 1).get("HQTIME"));

                                mRenderer.addXTextLabel(sortedMap.lastKey() - 1, mKLineArrayList.get(lastKeyInt - 1).get("HQTIME"));

                                xoldMAX = sortedMap.lastKey() - 1;
                                xoldMIN = sortedMap.firstKey();
                            }
                        } else {
                            // With no k-line rows no x labels are added; the event is only logged.
                            Log.e("MyXYChart", "size等于0==================>" + mKLineArrayList.size());
                        }
                    }

                    //绘制股指指标的移动平均线
                    if ("2".equals(getmDrawType())) {

                        // Fills kLinePoints and the four average lists in place for the drawing
                        // below, and replaces the y limits and labels. The price extremes are
                        // passed by value, so its changes to them do not come back here.
                        drawMovingAverages(minK_X, maxK_X, series, mMaxAndMinPricekdataseries, kSeriesMaxPrice, kSeriesMinPrice,
                                kLinePoints, m5Points, m10Points, m20Points, m30Points, left, bottom, xPixelsPerUnit, minX, minK_Y,
                                minY, yPixelsPerUnit, startIndex, i);
                    }

                    // Annotation positions map without the half-slot offset used for points, so
                    // they sit at the left edge of their slot. Each annotation is drawn when its
                    // text measures wider than zero and its y lies above the canvas height.
                    int anTs = series.getAnnotationCount();

                    if (anTs > 0) {
                        paint.setColor(seriesRenderer.getAnnotationsColor());
                        paint.setTextSize(seriesRenderer.getAnnotationsTextSize());
                        paint.setTextAlign(seriesRenderer.getAnnotationsTextAlign());
                        Rect bound = new Rect();
                        for (int j = 0; j < anTs; j++) {
                            float xS = (float) (left
                                    + xPixelsPerUnit[scale]
                                    * (series.getAnnotationX(j) - minX[scale]));
                            float yS = (float) (bottom - yPixelsPerUnit[scale]
                                    * (series.getAnnotationY(j) - minY[scale]));
                            paint.getTextBounds(series.getAnnotationAt(j), 0,
                                    series.getAnnotationAt(j).length(), bound);
                            if (xS < (bound.width() + xS)
                                    && yS < canvas.getHeight()) {
                                // Both the position and the text come from series.
                                Log.e("MyXYChart", "647:" + series.getAnnotationAt(j));
                                drawString(canvas, series.getAnnotationAt(j),
                                        xS, yS, paint);
                            }
                        }
                    }

                    // Draws the final run of points. In draw type "2" it then adds candle wicks
                    // and high/low labels, optional point markers and values, and the four moving
                    // averages, before registering clickable areas.
                    if (points.size() > 0) {
                        drawPlainSeries(series, canvas, paint, points, seriesRenderer,
                                yAxisValue, i, or, startIndex);

                        //股指渲染各点
                        if ("2".equals(getmDrawType())) {
                            // The full chart width, not the plot width, is the reference for
                            // deciding whether the high/low labels point left or right.
                            float offWidth = width;
                            BasicStroke stroke = seriesRenderer.getStroke();
                            Cap cap = paint.getStrokeCap();
                            Join join = paint.getStrokeJoin();
                            float miter = paint.getStrokeMiter();
                            PathEffect pathEffect = paint.getPathEffect();
                            Style oldStyle = paint.getStyle();
                            // The series stroke is applied for the wicks and values. The previous
                            // cap, join, miter, path effect and style are restored after them, but
                            // only when a stroke exists.
                            if (stroke != null) {
                                PathEffect effect = null;
                                if (stroke.getIntervals() != null) {
                                    effect = new DashPathEffect(
                                            stroke.getIntervals(), stroke.getPhase());
                                }
                                applyStrokeStyle(stroke.getCap(), stroke.getJoin(),
                                        stroke.getMiter(), Style.FILL_AND_STROKE, effect, paint);
                            }

                            // firstKeyInt is passed as the start position so the wick code can
                            // turn its local candle count into an index in mKLineArrayList.
                            drawHighLowLabels(canvas, paint, points, kLinePoints, seriesRenderer, offWidth, firstKeyInt);
                            drawPoints(canvas, paint, points, seriesRenderer, yAxisValue, i, startIndex);

                            paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                            if (or == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                                paint.setTextAlign(Align.CENTER);
                            } else {
                                paint.setTextAlign(Align.LEFT);
                            }
                            if (seriesRenderer.isDisplayChartValues()) {
                                paint.setTextAlign(seriesRenderer
                                        .getChartValuesTextAlign());
                                drawChartValuesText(canvas, series, seriesRenderer, paint, points,
                                        i, startIndex);
                            }
                            if (stroke != null) {
                                applyStrokeStyle(cap, join, miter, oldStyle,
                                        pathEffect, paint);
                            }

                            // Each moving average gets its own fixed ARGB colour.
                            // drawStrokedSeries keeps whatever colour the paint holds, so the
                            // paint ends with the last colour set here.
                            paint.setColor(0xEEC9C9CA);
                            drawStrokedSeries(series, canvas, paint, m5Points, seriesRenderer, yAxisValue, i, or, startIndex);
                            paint.setColor(0xEEC9C90A);
                            drawStrokedSeries(series, canvas, paint, m10Points, seriesRenderer, yAxisValue, i, or, startIndex);
                            paint.setColor(0xEEC909CA);
                            drawStrokedSeries(series, canvas, paint, m20Points, seriesRenderer, yAxisValue, i, or, startIndex);
                            paint.setColor(0xEE38C90A);
                            drawStrokedSeries(series, canvas, paint, m30Points, seriesRenderer, yAxisValue, i, or, startIndex);

                        }
                        // Registers the final run's clickable areas after any earlier gap
                        // placeholders in the same list.
                        clickableArea.addAll(Arrays.asList(clickableAreasForPoints(
                                points, values, yAxisValue, i, startIndex)));
                    }
                }
            }

            // Margins are repainted after the series, so any line or wick that runs past the plot
            // edges is covered. Labels, titles and the legend are drawn afterwards so they stay on
            // top.
            drawBackground(mRenderer, canvas, x, bottom, width, height - bottom,
                    paint, true, mRenderer.getMarginsColor());
            drawBackground(mRenderer, canvas, x, y, width, margins[0], paint,
                    true, mRenderer.getMarginsColor());
            if (or == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                drawBackground(mRenderer, canvas, x, y, left - x, height
                        - y, paint, true, mRenderer.getMarginsColor());
                drawBackground(mRenderer, canvas, right, y, margins[3],
                        height - y, paint, true, mRenderer.getMarginsColor());
            } else if (or == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                drawBackground(mRenderer, canvas, right, y, width - right,
                        height - y, paint, true, mRenderer.getMarginsColor());
                drawBackground(mRenderer, canvas, x, y, left - x, height
                        - y, paint, true, mRenderer.getMarginsColor());
            }

            if (showLabels || showGridX) {
                // x labels are generated only from scale 0's range, which every scale shares; NaN
                // entries are dropped first.
                List<Double> xLabels = removeNaN(getXLabels(minX[0], maxX[0], mRenderer.getXLabels()));
                Map<Integer, List<Double>> allYLabels = getYLabels(minY, maxY, scalesCount);
                if (showLabels) {
                    paint.setColor(mRenderer.getXLabelsColor());
                    paint.setTextSize(mRenderer.getLabelsTextSize());
                    paint.setTextAlign(mRenderer.getXLabelsAlign());
                }
                drawXLabels(xLabels, mRenderer.getXTextLabelLocations(), canvas, paint, left, top, width, bottom,
                        xPixelsPerUnit[0], minX[0], maxX[0]);
                // Draws the generated numeric y labels and grid lines first. drawYAxisLabels then
                // draws the renderer's custom y text labels, which drawYLabels skips at matching
                // values.
                drawYLabels(allYLabels, canvas, paint, scalesCount, left, right, bottom, yPixelsPerUnit, minY);
                if (showLabels) {
                    drawYAxisLabels(canvas, yPixelsPerUnit, minY, maxY, left, right, bottom, width, scalesCount, paint);
                    paint.setColor(mRenderer.getLabelsColor());
                    float axisTitleTextSize = mRenderer.getAxisTitleTextSize();
                    paint.setTextSize(axisTitleTextSize);
                    paint.setTextAlign(Align.CENTER);
                    if (or == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                        // The x title sits below the x labels: label size times 4/3, plus the
                        // padding, plus the title size, under the bottom edge.
                        drawText(canvas, mRenderer.getXTitle(), width / 2 + x,
                                bottom + mRenderer.getLabelsTextSize() * 4F / 3F + mRenderer.getXLabelsPadding()
                                        + axisTitleTextSize, paint, 0);
                        for (int i = 0; i < scalesCount; i++) {
                            if (mRenderer.getYAxisAlign(i) == Align.LEFT) {
                                drawText(canvas, mRenderer.getYTitle(i), x + axisTitleTextSize, height / 2 + y, paint,
                                        -90);
                            } else {
                                drawText(canvas, mRenderer.getYTitle(i), x + width, height / 2 + y, paint, -90);
                            }
                        }
                        paint.setTextSize(mRenderer.getChartTitleTextSize());
                        drawText(canvas, mRenderer.getChartTitle(), width / 2 + x, y + mRenderer.getChartTitleTextSize(),
                                paint, 0);
                    } else if (or == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                        drawText(canvas, mRenderer.getXTitle(), width / 2 + x,
                                y + height - axisTitleTextSize + mRenderer.getXLabelsPadding(), paint, -90);
                        drawText(canvas, mRenderer.getYTitle(), right + 20, height / 2 + y, paint, 0);
                        paint.setTextSize(mRenderer.getChartTitleTextSize());
                        drawText(canvas, mRenderer.getChartTitle(), x + axisTitleTextSize, height / 2 + top, paint, 0);
                    }
                }
            }

            // In vertical layout the canvas is briefly returned to the unrotated state, so the
            // legend is drawn upright, and then rotated again.
            if (or == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                drawLegend(canvas, mRenderer, titles, left, right, y
                                + (int) mRenderer.getXLabelsPadding(), width, height, legendSize,
                        paint, false);
            } else if (or == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                applyOrientation(canvas, angle, true);
                drawLegend(canvas, mRenderer, titles, left, right, y
                                + (int) mRenderer.getXLabelsPadding(), width, height, legendSize,
                        paint, false);
                applyOrientation(canvas, angle, false);
            }

            // Undoes the rotation applied at the start, leaving the canvas as draw received it.
            if (rotate) {
                applyOrientation(canvas, angle, true);
            }
        }
    }

    /**
     * 画k线移动平均线
     */
    private void drawMovingAverages(double[] minK_X, double[] maxK_X, XYSeries series, XYSeries mMaxAndMinPriceKdataseries,
                                    double kSeriesMaxPrice, double kSeriesMinPrice, List<Float> kLinePoints, List<Float> m5Points,
                                    List<Float> m10Points, List<Float> m20Points, List<Float> m30Points, int left, int bottom,
                                    double[] xPixelsPerUnit, double[] minX, double[] minK_Y, double[] minY, double[] yPixelsPerUnit,
                                    int startIndex, int i) {
        // Converts the k-line series and the four moving-average series over the k-line x range
        // into pixel points, appended to the caller's lists. It then recomputes the y axis limits
        // and three y text labels from all of their values together with the extremes passed in.
        // values is filled but not used afterwards.
        List<Double> values = new ArrayList<>();

        XYSeries m5Series = null;
        XYSeries m10Series = null;
        XYSeries m20Series = null;
        XYSeries m30Series = null;

        // Takes series i from each moving-average dataset, the same index as the main and k-line
        // series.
        if ("2".equals(getmDrawType())) {
            m5Series = m5MobileData.getSeriesAt(i);
            m10Series = m10MobileData.getSeriesAt(i);
            m20Series = m20MobileData.getSeriesAt(i);
            m30Series = m30MobileData.getSeriesAt(i);
        }
        int scale = series.getScaleNumber();

        SortedMap<Double, Double> sortedKSeries = null;
        SortedMap<Double, Double> sortedKS5Series = null;
        SortedMap<Double, Double> sortedKS10Series = null;
        SortedMap<Double, Double> sortedKS20Series = null;
        SortedMap<Double, Double> sortedKS30Series = null;
        // The ranges use minK_X..maxK_X. The loops below iterate these maps, so a null k-line
        // series here leaves them null and the first loop throws NullPointerException.
        if (null != mMaxAndMinPriceKdataseries && "2".equals(getmDrawType())) {
            sortedKSeries = mMaxAndMinPriceKdataseries.getRange(minK_X[scale], maxK_X[scale], true);

            sortedKS5Series = m5Series.getRange(minK_X[scale], maxK_X[scale], true);
            sortedKS10Series = m10Series.getRange(minK_X[scale], maxK_X[scale], true);
            sortedKS20Series = m20Series.getRange(minK_X[scale], maxK_X[scale], true);
            sortedKS30Series = m30Series.getRange(minK_X[scale], maxK_X[scale], true);
        }

        // The label format is chosen once from the k-line value at the last key. When
        // ATradeApp.marketCode is "E225", four decimals are used. Otherwise the number of digits
        // after "." picks one to four decimals; for example 3.25 gives "#,##0.00". Any other case
        // leaves the format null, and the labels then become rounded integers.
        DecimalFormat decimalFormat = null;
        for (Map.Entry<Double, Double> entry : sortedKSeries.entrySet()) {

            double xMaxK_KValue = entry.getKey();
            double yMaxK_KValue = entry.getValue();

            if (null == decimalFormat) {
                String maxNumStr = sortedKSeries.get(sortedKSeries.lastKey()) + "";
                if (maxNumStr.endsWith(".0")) {
                    maxNumStr = maxNumStr.substring(0, maxNumStr.indexOf(".") - 1);
                }

                if ("E225".equals(ATradeApp.marketCode)) {
                    decimalFormat = new DecimalFormat("#,##0.0000");
                } else if (maxNumStr.contains(".")) {
                    int width = maxNumStr.substring(maxNumStr.indexOf(".") + 1).length();
                    if (width == 1) {
                        String.format("#,##0.%sn", "0");
                        decimalFormat = new DecimalFormat("#,##0.0");
                    } else if (width == 2) {
                        decimalFormat = new DecimalFormat("#,##0.00");
                    } else if (width == 3) {
                        decimalFormat = new DecimalFormat("#,##0.000");
                    } else if (width == 4) {
                        decimalFormat = new DecimalFormat("#,##0.0000");
                    }
                }
            }


            // Every k-line and moving-average value widens the local max and min used for the
            // final axis range.
            if (kSeriesMaxPrice < yMaxK_KValue) {
                kSeriesMaxPrice = yMaxK_KValue;
            }
            if (kSeriesMinPrice > yMaxK_KValue) {
                kSeriesMinPrice = yMaxK_KValue;
            }

            if (startIndex < 0) {
                if (!isNullValue(yMaxK_KValue) || isRenderNullValues()) {
                    startIndex = mMaxAndMinPriceKdataseries.getIndexForKey(xMaxK_KValue);
                }
            }

            values.add(entry.getKey());
            values.add(entry.getValue());
            // k-line points use the main chart's minX and minY, so they line up with the candle
            // points drawn from mDataset. Only the null-rendering branch uses the separate k-line
            // minimums.
            if (!isNullValue(yMaxK_KValue)) {
                kLinePoints.add((float) (left
                        + xPixelsPerUnit[scale]
                        * (xMaxK_KValue - minX[scale]) + xPixelsPerUnit[scale] / 2));

                kLinePoints.add((float) (bottom - yPixelsPerUnit[scale]
                        * (yMaxK_KValue - minY[scale])));
            } else if (isRenderNullValues()) {
                kLinePoints.add((float) (left
                        + xPixelsPerUnit[scale]
                        * (xMaxK_KValue - minK_X[scale]) + xPixelsPerUnit[scale] / 2));
                kLinePoints.add((float) (bottom - yPixelsPerUnit[scale]
                        * -minK_Y[scale]));
            } else {
                Log.e("MyXYChart", "k线移动平均线异常情况====>" + kLinePoints.size());
            }
        }

        // each moving average keeps only every other point
        boolean isM5Series = false;
        boolean isM10Series = false;
        boolean isM20Series = false;
        boolean isM30Series = false;

        // The toggle means each average keeps the first, third, fifth and so on of its drawable
        // entries. For example, entries at x 1 to 5 produce points at x 1, 3 and 5. Entries
        // skipped as null values do not flip the toggle.
        for (Map.Entry<Double, Double> m5Entry : sortedKS5Series.entrySet()) {

            double xValue = m5Entry.getKey();
            double yValue = m5Entry.getValue();

            if (kSeriesMaxPrice < yValue) {
                kSeriesMaxPrice = yValue;
            }
            if (kSeriesMinPrice > yValue) {
                kSeriesMinPrice = yValue;
            }

            if (startIndex < 0) {
                if (!isNullValue(yValue) || isRenderNullValues()) {
                    startIndex = mMaxAndMinPriceKdataseries.getIndexForKey(yValue);
                }
            }

            values.add(m5Entry.getKey());
            values.add(m5Entry.getValue());

            if (!isNullValue(yValue)) {
                if (!isM5Series) {
                    m5Points.add((float) (left
                            + xPixelsPerUnit[scale]
                            * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));

                    m5Points.add((float) (bottom - yPixelsPerUnit[scale]
                            * (yValue - minY[scale])));
                    isM5Series = true;
                } else {
                    isM5Series = false;
                }
            } else if (isRenderNullValues()) {
                if (!isM5Series) {
                    m5Points.add((float) (left
                            + xPixelsPerUnit[scale]
                            * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));
                    m5Points.add((float) (bottom - yPixelsPerUnit[scale]
                            * -minY[scale]));
                    isM5Series = true;
                } else {
                    isM5Series = false;
                }
            } else {
                Log.e("MyXYChart", "5移动平均线异常情况====>" + m5Points.size());
            }
        }

        for (Map.Entry<Double, Double> m10Entry : sortedKS10Series.entrySet()) {

            double xValue = m10Entry.getKey();
            double yValue = m10Entry.getValue();

            if (kSeriesMaxPrice < yValue) {
                kSeriesMaxPrice = yValue;
            }
            if (kSeriesMinPrice > yValue) {
                kSeriesMinPrice = yValue;
            }

            if (startIndex < 0) {
                if (!isNullValue(yValue) || isRenderNullValues()) {
                    startIndex = mMaxAndMinPriceKdataseries.getIndexForKey(yValue);
                }
            }

            values.add(m10Entry.getKey());
            values.add(m10Entry.getValue());

            if (!isNullValue(yValue)) {

                if (!isM10Series) {
                    m10Points.add((float) (left
                            + xPixelsPerUnit[scale]
                            * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));

                    m10Points.add((float) (bottom - yPixelsPerUnit[scale]
                            * (yValue - minY[scale])));
                    isM10Series = true;
                } else {
                    isM10Series = false;
                }
            } else if (isRenderNullValues()) {
                if (!isM10Series) {
                    m10Points.add((float) (left
                            + xPixelsPerUnit[scale]
                            * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));
                    m10Points.add((float) (bottom - yPixelsPerUnit[scale]
                            * -minY[scale]));
                    isM10Series = true;
                } else {
                    isM10Series = false;
                }
            } else {
                Log.e("MyXYChart", "10移动平均线异常情况====>" + m10Points.size());
            }
        }

        for (Map.Entry<Double, Double> m20Entry : sortedKS20Series.entrySet()) {

            double xValue = m20Entry.getKey();
            double yValue = m20Entry.getValue();

            if (kSeriesMaxPrice < yValue) {
                kSeriesMaxPrice = yValue;
            }
            if (kSeriesMinPrice > yValue) {
                kSeriesMinPrice = yValue;
            }

            if (startIndex < 0) {
                if (!isNullValue(yValue) || isRenderNullValues()) {
                    startIndex = mMaxAndMinPriceKdataseries.getIndexForKey(yValue);
                }
            }


            values.add(m20Entry.getKey());
            values.add(m20Entry.getValue());

            if (!isNullValue(yValue)) {
                if (!isM20Series) {
                    m20Points
                            .add((float) (left
                                    + xPixelsPerUnit[scale]
                                    * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));

                    m20Points
                            .add((float) (bottom - yPixelsPerUnit[scale]
                                    * (yValue - minY[scale])));
                    isM20Series = true;
                } else {
                    isM20Series = false;
                }
            } else if (isRenderNullValues()) {
                if (!isM20Series) {
                    m20Points
                            .add((float) (left
                                    + xPixelsPerUnit[scale]
                                    * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));
                    m20Points
                            .add((float) (bottom - yPixelsPerUnit[scale]
                                    * -minY[scale]));
                    isM20Series = true;

                } else {
                    isM20Series = false;
                }
            } else {
                Log.e("MyXYChart", "20移动平均线异常情况====>" + m20Points.size());
            }
        }

        for (Map.Entry<Double, Double> m30Entry : sortedKS30Series.entrySet()) {

            double xValue = m30Entry.getKey();
            double yValue = m30Entry.getValue();

            if (kSeriesMaxPrice < yValue) {
                kSeriesMaxPrice = yValue;
            }
            if (kSeriesMinPrice > yValue) {
                kSeriesMinPrice = yValue;
            }

            if (startIndex < 0) {
                if (!isNullValue(yValue) || isRenderNullValues()) {
                    startIndex = mMaxAndMinPriceKdataseries.getIndexForKey(yValue);
                }
            }

            values.add(m30Entry.getKey());
            values.add(m30Entry.getValue());

            if (!isNullValue(yValue)) {
                if (!isM30Series) {
                    m30Points.add((float) (left
                            + xPixelsPerUnit[scale]
                            * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));

                    m30Points
                            .add((float) (bottom - yPixelsPerUnit[scale]
                                    * (yValue - minY[scale])));
                    isM30Series = true;
                } else {
                    isM30Series = false;
                }
            } else if (isRenderNullValues()) {
                if (!isM30Series) {
                    m30Points
                            .add((float) (left
                                    + xPixelsPerUnit[scale]
                                    * (xValue - minX[scale]) + xPixelsPerUnit[scale] / 2));
                    m30Points
                            .add((float) (bottom - yPixelsPerUnit[scale]
                                    * -minY[scale]));
                    isM30Series = true;
                } else {
                    isM30Series = false;
                }
            } else {
                Log.e("MyXYChart", "30移动平均线异常情况====>" + m30Points.size());
            }
        }

        // Removes the y labels that draw added for this pass, which the yold fields still hold,
        // before the replacements below are computed.
        mRenderer.removeYTextLabel(yoldMAX);
        mRenderer.removeYTextLabel(yoldMIN);
        mRenderer.removeYTextLabel(yoldmiddle);
        double yMax;
        double yMiddle;
        double spread;
        // With a min of zero or below, the axis starts at 0 and the top gets 5% headroom, rounded
        // up. Example: max 40 gives yMax ceil(42) = 42 and a middle of ceil(21.00) = 21, with
        // spread 40.
        if (kSeriesMinPrice <= 0) {
            yMax = Math.ceil(0.05 * kSeriesMaxPrice + kSeriesMaxPrice);
            kSeriesMinPrice = 0;
            yMiddle = Math.ceil(Double.valueOf(NumberFormatUtils
                    .roundToScale(String.valueOf(yMax / 2.0), 2)));
            spread = kSeriesMaxPrice;
        } else {
            // With a positive min, a flat range gets plus or minus 1 and a spread of 5% of the
            // min. Otherwise 5% of the spread is added on top, and subtracted from the min only if
            // that keeps it positive. Example: min 100 and max 120 give 99, 110 and 121.
            double maxKey = kSeriesMaxPrice - kSeriesMinPrice;
            if (maxKey <= 0) {
                maxKey = kSeriesMinPrice * 0.05;
                yMax = kSeriesMaxPrice + 1;
                kSeriesMinPrice -= 1;
            } else if (kSeriesMinPrice - 0.05 * maxKey <= 0) {
                yMax = kSeriesMaxPrice + 0.05 * maxKey;
            } else {
                yMax = kSeriesMaxPrice + 0.05 * maxKey;
                kSeriesMinPrice -= 0.05 * maxKey;
            }
            yMiddle = Double.valueOf(NumberFormatUtils
                    .roundToScale(String.valueOf((yMax - kSeriesMinPrice) / 2.0 + kSeriesMinPrice), 2));
            spread = maxKey;
        }

        // Stores the new limits in the renderer and in the yold fields, so the next pass removes
        // exactly these labels.
        mRenderer.setYAxisMax(yMax);
        mRenderer.setYAxisMin(kSeriesMinPrice);
        yoldMIN = kSeriesMinPrice;
        yoldMAX = yMax;
        yoldmiddle = yMiddle;
        // With a chosen format the three labels use it. Without one, each value is rounded to the
        // nearest whole number; for example 110.4 is labelled "110".
        if (null != decimalFormat) {
            if (Math.abs(spread) > 10) {
                mRenderer.addYTextLabel(kSeriesMinPrice, decimalFormat.format(kSeriesMinPrice));
                mRenderer.addYTextLabel(yMiddle, decimalFormat.format(yMiddle));
                mRenderer.addYTextLabel(yMax, decimalFormat.format(yMax));
            } else {
                mRenderer
                        .addYTextLabel(kSeriesMinPrice, decimalFormat.format(kSeriesMinPrice));
                mRenderer.addYTextLabel(yMiddle, decimalFormat.format(yMiddle));
                mRenderer.addYTextLabel(yMax, decimalFormat.format(yMax));
            }
        } else {
            if (Math.abs(spread) > 10) {
                mRenderer.addYTextLabel(kSeriesMinPrice, (Math.round(kSeriesMinPrice)) + "");
                mRenderer.addYTextLabel(yMiddle, (Math.round(yMiddle)) + "");
                mRenderer.addYTextLabel(yMax, Math.round(yMax) + "");
            } else {
                mRenderer
                        .addYTextLabel(kSeriesMinPrice, Math.round(kSeriesMinPrice) + "");
                mRenderer.addYTextLabel(yMiddle, (Math.round(yMiddle)) + "");
                mRenderer.addYTextLabel(yMax,
                        Math.round(yMax) + "");
            }
        }
    }

    /**
     * 应用strock
     */
    private static void applyStrokeStyle(Cap cap, Join join, float miter, Style style,
                                         PathEffect pathEffect, Paint paint) {
        // Sets all five paint properties at once. Callers use it both to apply a series stroke and
        // to restore the values they saved before.
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miter);
        paint.setPathEffect(pathEffect);
        paint.setStyle(style);
    }

    /**
     * 画高低曲线
     */
    private void drawHighLowLabels(Canvas canvas, Paint paint, List<Float> points, List<Float> scrXY, XYSeriesRenderer renderer, float width, int startIndex) {

        // Walks the candle points four floats at a time, two points per candle, next to the
        // matching k-line points in scrXY, which must be at least as long. From each candle value
        // it draws a vertical line at the second point's x to the matching k-line row. It also
        // records which candle reaches the lowest and the highest screen row among the k-line
        // values, for the price labels.
        int length = points.size();
        paint.setColor(renderer.getColor());
        paint.setStyle(Style.FILL);
        float startXMaxY = 0;
        float startXMax = 0;
        float startXMinY = 0;
        float startXMin = 0;
        int index = 0;
        int startIndexX = 0;
        int startIndexN = 0;
        // Only complete groups of four floats are used; a trailing partial group is ignored.
        for (int i = 0; i < length; i += 4) {
            if (points.size() > i + 3) {
                float value0 = points.get(i + 1);
                float x = points.get(i + 2);
                float value1 = points.get(i + 3);
                float valueLow0 = scrXY.get(i + 1);
                float valueLow1 = scrXY.get(i + 3);
                if (valueLow1 > startXMaxY) {
                    startIndexX = index;
                    startXMax = x;
                    startXMaxY = valueLow1;
                }

                if (valueLow0 > startXMaxY) {
                    startIndexX = index;
                    startXMax = x;
                    startXMaxY = valueLow0;
                }

                // The topmost row is seeded from the first candle, because 0 would otherwise
                // already be the smallest screen y.
                if (startXMinY == 0) {
                    startXMinY = valueLow1;
                }
                if (valueLow1 < startXMinY) {
                    startIndexN = index;
                    startXMin = x;
                    startXMinY = valueLow1;
                }

                if (valueLow0 < startXMinY) {
                    startIndexN = index;
                    startXMin = x;
                    startXMinY = valueLow0;
                }
                // Colour compares screen rows. A first value drawn lower on screen than the second
                // gives red, a higher one gives green, and equal rows give white.
                if (value0 > value1) {
                    paint.setColor(TradeFormatUtils.COLOR_RED);
                } else if (value0 < value1) {
                    paint.setColor(TradeFormatUtils.COLOR_GREEN);
                } else {
                    paint.setColor(TradeFormatUtils.COLOR_WHITE);
                }
                canvas.drawLine(x, value1, x, valueLow1, paint);
                canvas.drawLine(x, value0, x, valueLow0, paint);
                index++;
            }
        }

        paint.setColor(TradeFormatUtils.COLOR_LIGHT_GRAY);
        paint.setTextSize(mRenderer.getLabelsTextSize());

        if (mKLineArrayList != null && mKLineArrayList.size() > 0) {

            // Turns the local candle count into a zero-based list index. Example: start position
            // 20 and candle 3 give 20 + 3 - 1 = 22.
            startIndexX = startIndex + startIndexX - 1;
            startIndexN = startIndex + startIndexN - 1;
            // The width of the high-price label, arrow included, sets the horizontal offset for
            // both labels.
            float maxStrLength = paint.measureText(mKLineArrayList.get(startIndexN).get("HIGHPRICE") + "-->");
            //记录最大值就是为了判断最大值是在左还是右，避免标签显示超出，我们采用很显见的办法，也就是最大值在右，就把标签画在左，反之则相反
            if (startXMin > width / 2) {
                canvas.drawText(mKLineArrayList.get(startIndexN).get("HIGHPRICE") + "-->", startXMin - maxStrLength / 2, startXMinY, paint);

            } else {
                canvas.drawText("<--" + mKLineArrayList.get(startIndexN).get("HIGHPRICE"), maxStrLength / 2 + startXMin, startXMinY, paint);
            }

            if (startXMax > width / 2) {
                canvas.drawText(mKLineArrayList.get(startIndexX).get("LOWPRICE") + "-->", startXMax - maxStrLength / 2, startXMaxY, paint);

            } else {
                canvas.drawText("<--" + mKLineArrayList.get(startIndexX).get("LOWPRICE"), maxStrLength / 2 + startXMax, startXMaxY, paint);
            }


        } else {
            Log.i("MyXYChart", "mXList.size()=======>" + mKLineArrayList.size());
        }
        // Restores the series colour, which the wick colouring and the gray label text changed.
        paint.setColor(renderer.getColor());

    }

    private void drawYAxisLabels(Canvas canvas, double[] yPixelsPerUnit, double[] minY, double[] maxY, int left, int right, int bottom, int width,
                                 int scalesCount1, Paint paint) {
        // Draws the renderer's custom y text labels for each scale, in ascending value order, when
        // they lie within the scale's current range. For left-aligned axes in horizontal layout,
        // the draw type and each label's rank (count, 0 for the lowest) decide its colour, its
        // offset and whether a percentage is drawn at the right edge.
        paint.setColor(mRenderer.getLabelsColor());
        XYMultipleSeriesRenderer.Orientation orientation = mRenderer
                .getOrientation();
        int[] margins = mRenderer.getMargins();
        boolean showTickMarks = mRenderer.isShowTickMarks();
        for (int i = 0; i < scalesCount1; i++) {
            Align axisAlign = mRenderer.getYAxisAlign(i);
            int count = 0;
            Double[] ySortedLabels = ChartLabelUtil.sortLocations(mRenderer.getYTextLabelLocations(i));
            for (Double label : ySortedLabels) {
                if (minY[i] <= label && label <= maxY[i]) {
                    float yLabelPixel = (float) (bottom - yPixelsPerUnit[i] * (label - minY[i]));
                    String labelText = mRenderer.getYTextLabel(label, i);
                    paint.setColor(mRenderer.getYLabelsColor(i));
                    paint.setTextAlign(mRenderer.getYLabelsAlign(i));
                    if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                        if (axisAlign == Align.LEFT) {
                            if (showTickMarks) {
                                canvas.drawLine(getTickDirection(axisAlign)
                                        + left, yLabelPixel, left, yLabelPixel, paint);
                            }

                            // ascent is negative and descent positive, so textHeight is negative.
                            // Subtracting half of it moves text down by half a line.
                            float textHeight = paint.ascent() - paint.descent();
                            // Measured width plus 4 pixels. Adding it to the x position moves the
                            // lowest-ranked labels to the right of the left edge in types "0" and
                            // "1".
                            int textLength = (int) paint.measureText(labelText, 0, labelText.length()) + 4;


                            // In type "1" the two lowest labels are yellow and shifted right, and
                            // the second is also dropped a full line. Every higher label uses the
                            // normal colour and position.
                            if ("1".equals(getmDrawType())) {
                                paint.setColor(Color.YELLOW);
                                switch (count) {
                                    case 0:
                                        drawText(
                                                canvas,
                                                labelText,
                                                left - mRenderer.getYLabelsPadding() + textLength,
                                                (yLabelPixel - mRenderer
                                                        .getYLabelsVerticalPadding() - textHeight / 2),
                                                paint, mRenderer.getYLabelsAngle());
                                        break;

                                    case 1:
                                        drawText(
                                                canvas,
                                                labelText,
                                                left - mRenderer.getYLabelsPadding() + textLength,
                                                (yLabelPixel - mRenderer
                                                        .getYLabelsVerticalPadding() - textHeight),
                                                paint, mRenderer.getYLabelsAngle());
                                        break;
                                    default:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(canvas, labelText, left - mRenderer
                                                .getYLabelsPadding(), yLabelPixel
                                                - mRenderer.getYLabelsVerticalPadding(), paint,
                                                mRenderer.getYLabelsAngle());
                                        break;
                                }

                            } else if ("0".equals(getmDrawType())) {
                                // In type "0" the lowest label is green and the second white, and
                                // both are shifted right. The third is red and dropped a line. The
                                // lowest and third also draw a percentage from the axis max and
                                // min near the right margin, with a minus sign on the lowest.
                                switch (count) {
                                    case 0:
                                        paint.setColor(TradeFormatUtils.COLOR_GREEN);

                                        drawText(
                                                canvas,
                                                labelText,
                                                left - mRenderer.getYLabelsPadding() + textLength,
                                                (yLabelPixel - mRenderer
                                                        .getYLabelsVerticalPadding()),
                                                paint, mRenderer.getYLabelsAngle());

                                        drawText(
                                                canvas,
                                                "-" + NumberFormatUtils.formatMidpointPercent(mRenderer.getYAxisMax(),mRenderer.getYAxisMin()) + "%",
                                                width - margins[3],
                                                (yLabelPixel - mRenderer
                                                        .getYLabelsVerticalPadding()),
                                                paint, mRenderer.getYLabelsAngle());
                                        break;

                                    case 1:
                                        paint.setColor(TradeFormatUtils.COLOR_WHITE);

                                        drawText(
                                                canvas,
                                                labelText,
                                                left - mRenderer.getYLabelsPadding() + textLength,
                                                (yLabelPixel - mRenderer
                                                        .getYLabelsVerticalPadding()),
                                                paint, mRenderer.getYLabelsAngle());
                                        break;

                                    case 2:
                                        paint.setColor(TradeFormatUtils.COLOR_RED);

                                        drawText(
                                                canvas,
                                                labelText,
                                                left - mRenderer.getYLabelsPadding() + textLength,
                                                (yLabelPixel - mRenderer
                                                        .getYLabelsVerticalPadding() - textHeight),
                                                paint, mRenderer.getYLabelsAngle());
                                        drawText(
                                                canvas,
                                                NumberFormatUtils.formatMidpointPercent(mRenderer.getYAxisMax(),mRenderer.getYAxisMin()) + "%",
                                                width - margins[3],
                                                (yLabelPixel - mRenderer
                                                        .getYLabelsVerticalPadding() - textHeight),
                                                paint, mRenderer.getYLabelsAngle());
                                        break;

                                    default:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(canvas, labelText, left - mRenderer
                                                .getYLabelsPadding(), yLabelPixel
                                                - mRenderer.getYLabelsVerticalPadding(), paint,
                                                mRenderer.getYLabelsAngle());
                                        break;
                                }
                            } else if ("2".equals(getmDrawType())) {
                                // In type "2" the lowest label uses the normal position, and every
                                // higher label is dropped by half a line.
                                switch (count) {
                                    case 0:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(canvas, labelText, left - mRenderer
                                                .getYLabelsPadding(), yLabelPixel
                                                - mRenderer.getYLabelsVerticalPadding(), paint,
                                                mRenderer.getYLabelsAngle());
                                        break;


                                    default:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(
                                                canvas,
                                                labelText,
                                                left - mRenderer.getYLabelsPadding(),
                                                yLabelPixel
                                                        - mRenderer.getYLabelsVerticalPadding()
                                                        - textHeight / 2, paint,
                                                mRenderer.getYLabelsAngle());
                                        break;
                                }
                            } else {
                                paint.setColor(mRenderer.getYLabelsColor(i));
                                drawText(
                                        canvas,
                                        labelText,
                                        left - mRenderer.getYLabelsPadding(),
                                        yLabelPixel
                                                - mRenderer.getYLabelsVerticalPadding()
                                                - textHeight / 2, paint,
                                        mRenderer.getYLabelsAngle());
                            }

                            // count advances only for labels drawn on a left-aligned horizontal
                            // axis, so the ranking above ignores labels that fall outside the
                            // range.
                            count++;

                            paint.setColor(mRenderer.getYLabelsColor(i));
                        } else {
                            if (showTickMarks) {
                                canvas.drawLine(right, yLabelPixel, right + getTickDirection(axisAlign),
                                        yLabelPixel, paint);
                            }
                            drawText(canvas, labelText, right - mRenderer
                                    .getYLabelsPadding(), yLabelPixel
                                    - mRenderer.getYLabelsVerticalPadding(), paint,
                                    mRenderer.getYLabelsAngle());
                        }
                    } else {
                        if (showTickMarks) {
                            canvas.drawLine(right - getTickDirection(axisAlign),
                                    yLabelPixel, right, yLabelPixel, paint);
                        }
                        drawText(
                                canvas,
                                labelText,
                                right + 10,
                                yLabelPixel - mRenderer.getYLabelsVerticalPadding(), paint,
                                mRenderer.getYLabelsAngle());
                    }
                }
            }
        }
    }

    /**
     * Tick marks reach 4 pixels outward: to the left of a left-aligned axis and to the right
     * otherwise.
     */
    private static int getTickDirection(Align axisAlign) {
        return axisAlign == Align.LEFT ? -4 : 4;
    }


    /**
     * Works on a copy and removes each NaN by value. Double.equals treats NaN as equal to NaN, so
     * every NaN entry goes and the input list is left unchanged.
     */
    private static List<Double> removeNaN(List<Double> values) {
        List<Double> results = new ArrayList<Double>(values);

        for (Double value : values) {
            if (value.isNaN()) {
                results.remove(value);
            }
        }

        return results;
    }

    /**
     * Draws a text label.
     *
     * @param canvas the canvas to paint to
     * @param text   the text to be drawn
     * @param x      the x coordinate of the origin of the text
     * @param y      the y coordinate of the origin of the text
     * @param paint  the paint to be used for drawing
     * @param angle  the angle to use when drawing the text
     */
    protected void drawText(Canvas canvas, String text, float x, float y,
                            Paint paint, float angle) {
        // The text turns by its own angle minus the chart orientation's angle, around its anchor
        // point, and is turned back afterwards. When the total is zero no rotation is applied.
        float rotation = -mRenderer.getOrientation().getAngle() + angle;
        if (rotation != 0) {
            canvas.rotate(rotation, x, y);
        }
        drawString(canvas, text, x, y, paint);
        if (rotation != 0) {
            canvas.rotate(-rotation, x, y);
        }
    }

    /**
     * Draws the x axis labels.
     *
     * @param xLabels        the x labels
     * @param filterLabels   the custom x text label locations
     * @param canvas         the canvas to paint to
     * @param paint          the paint to be used for drawing
     * @param left           the left value for the axis
     * @param top            the top value for the axis
     * @param width          the width to be used to draw the labels
     * @param bottom         the bottom value for the axis
     * @param xPixelsPerUnit the amount of pixels per one unit in the chart labels
     * @param minX           the minimum value on the X axis in the chart
     * @param maxX           the maximum value on the X axis in the chart
     */
    protected void drawXLabels(List<Double> xLabels,
                               Double[] filterLabels, Canvas canvas, Paint paint,
                               int left, int top, int width, int bottom, double xPixelsPerUnit,
                               double minX, double maxX) {

        // Generated numeric x labels go at left + pixels per unit times (label - minX), without
        // the half-slot offset used for points. Each gets an optional short tick and, when the y
        // grid is on, a full-height grid line. The renderer's custom x text labels are drawn
        // afterwards.
        int length = xLabels.size();
        boolean showLabels = mRenderer.isShowLabels();
        boolean showGridY = mRenderer.isShowGridY();
        boolean showTickMarks = mRenderer.isShowTickMarks();
        for (int i = 0; i < length; i++) {
            double label = xLabels.get(i);
            float xLabel = (float) (left + xPixelsPerUnit * (label - minX));

            if (showLabels) {
                paint.setColor(mRenderer.getXLabelsColor());
                if (showTickMarks) {
                    canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3, paint);
                }

                drawText(canvas, getLabel(mRenderer.getXLabelFormat(), label),
                        xLabel,
                        bottom + mRenderer.getLabelsTextSize() * 4 / 3F + mRenderer.getXLabelsPadding(), paint,
                        mRenderer.getXLabelsAngle());
            }
            if (showGridY) {
                paint.setColor(mRenderer.getGridColor(0));
                canvas.drawLine(xLabel, bottom, xLabel, top, paint);
            }
        }
        drawXTextLabels(filterLabels, canvas, paint, showLabels, left, top,
                width, bottom, xPixelsPerUnit, minX, maxX);
    }

    protected void drawXTextLabels(Double[] xTextLabelLocations, Canvas canvas, Paint paint,
                                   boolean showLabels, int left, int top, int width, int bottom, double xPixelsPerUnit, double minX, double maxX) {

        // Custom x labels are drawn only when labels are shown, and only for locations within
        // [minX, maxX]. A label exactly at minX sits at the left edge, and every other label sits
        // one slot further right. Example: left 50, 8 px per unit, minX 1 and label 10 give 50 + 8
        // * 10 = 130.
        boolean showCustomTextGridX = mRenderer.isShowCustomTextGridX();
        mRenderer.isShowTickMarks();
        if (showLabels) {
            paint.setColor(mRenderer.getXLabelsColor());
            int[] margins = mRenderer.getMargins();

            for (Double label : xTextLabelLocations) {
                if (minX <= label && label <= maxX) {
                    float xLabel;
                    if (minX == label)
                        xLabel = (float) (left
                                + xPixelsPerUnit
                                * (label - minX));
                    else
                        xLabel = (float) (left
                                + xPixelsPerUnit
                                * (label - minX + 1));
                    paint.setColor(mRenderer.getXLabelsColor());

                    // Without text the label is treated as 80 pixels wide for the edge checks
                    // below.
                    int labelWidth = 80;
                    if (mRenderer.getXTextLabel(label) != null) {
                        labelWidth = (int) paint.measureText(mRenderer.getXTextLabel(label), 0, mRenderer.getXTextLabel(label).length());
                    }

                    // A label at pixel 0 or exactly at the left margin is shifted right by half
                    // its width. A label within one label width inside the right margin is shifted
                    // left by half its width, so it stays inside the chart.
                    if (xLabel == 0) {
                        drawText(canvas, mRenderer.getXTextLabel(label), xLabel + labelWidth / 2, bottom
                                        + mRenderer.getLabelsTextSize() + mRenderer.getXLabelsPadding(),
                                paint, mRenderer.getXLabelsAngle());
                    } else if (xLabel == margins[1]) {  //检测X轴标签是否和左侧y轴标签的值重叠
                        drawText(canvas, mRenderer.getXTextLabel(label), xLabel + labelWidth / 2, bottom
                                        + mRenderer.getLabelsTextSize() + mRenderer.getXLabelsPadding(),
                                paint, mRenderer.getXLabelsAngle());
                    } else if (xLabel <= width - margins[3] && xLabel > width - margins[3] - labelWidth) { //检测X轴标签是否和右侧y轴标签的值重叠
                        drawText(canvas, mRenderer.getXTextLabel(label), xLabel - labelWidth / 2, bottom
                                        + mRenderer.getLabelsTextSize() + mRenderer.getXLabelsPadding(),
                                paint, mRenderer.getXLabelsAngle());
                    } else {
                        drawText(canvas, mRenderer.getXTextLabel(label), xLabel, bottom
                                        + mRenderer.getLabelsTextSize() + mRenderer.getXLabelsPadding(),
                                paint, mRenderer.getXLabelsAngle());
                    }
                    // Custom x grid lines are dashed 2-on and 8-off, and the dash is replaced
                    // again right after the line.
                    if (showCustomTextGridX) {
                        paint.setColor(mRenderer.getGridColor(0));
                        DashPathEffect dashPathEffect = new DashPathEffect(
                                new float[]{2, 8}, 1);//虚线间隔
                        paint.setPathEffect(dashPathEffect);
                        canvas.drawLine(xLabel, bottom, xLabel, top, paint);
                        paint.setPathEffect(new DashPathEffect(new float[]{
                                0, 0}, 0));
                    }
                }
            }
        }
    }

    protected void drawYLabels(Map<Integer, List<Double>> yLabels,
                               Canvas canvas, Paint paint, int maxScaleNumber, int left,
                               int right, int bottom, double[] yPixelsPerUnit, double[] minY) {
        // Draws the generated numeric y labels and grid lines for each scale. A value that also
        // carries a custom text label keeps its grid line, but its numeric text is skipped so the
        // custom text is not overwritten.
        XYMultipleSeriesRenderer.Orientation orientation = mRenderer
                .getOrientation();

        boolean showGridX = mRenderer.isShowGridX();
        boolean showLabels = mRenderer.isShowLabels();
        boolean showTickMarks = mRenderer.isShowTickMarks();

        for (int i = 0; i < maxScaleNumber; i++) {

            paint.setTextAlign(mRenderer.getYLabelsAlign(i));
            List<Double> yLabelLocations = yLabels.get(i);

            for (double Y : yLabelLocations) {

                Align axisAlign = mRenderer.getYAxisAlign(i);
                // The custom-label lookup needs an exact numeric match, so a generated value
                // differing only in rounding still gets numeric text.
                boolean hasCustomLabel = mRenderer.getYTextLabel(Double.valueOf(Y), i) != null;
                float yLabel = (float) (bottom - yPixelsPerUnit[i]
                        * (Y - minY[i]));
                if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                    if (showLabels && !hasCustomLabel) {

                        paint.setColor(mRenderer.getYLabelsColor(i));
                        if (axisAlign == Align.LEFT) {
                            if (showTickMarks) {
                                canvas.drawLine(getTickDirection(axisAlign)
                                        + left, yLabel, left, yLabel, paint);
                            }
                            drawText(
                                    canvas,
                                    getLabel(mRenderer.getYLabelFormat(i), Y),
                                    left - mRenderer.getYLabelsPadding(),
                                    yLabel - mRenderer.getYLabelsVerticalPadding(),
                                    paint, mRenderer.getYLabelsAngle());

                        } else {
                            if (showTickMarks) {
                                canvas.drawLine(right, yLabel, right
                                        + getTickDirection(axisAlign), yLabel, paint);
                            }
                            drawText(canvas,
                                    getLabel(mRenderer.getYLabelFormat(i), Y),
                                    right + mRenderer.getYLabelsPadding(), yLabel
                                            - mRenderer.getYLabelsVerticalPadding(), paint,
                                    mRenderer.getYLabelsAngle());

                        }

                    }
                    if (showGridX) {
                        paint.setColor(mRenderer.getGridColor(i));
                        canvas.drawLine(left, yLabel, right, yLabel, paint);
                    }
                } else if (orientation == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                    if (showLabels && !hasCustomLabel) {
                        paint.setColor(mRenderer.getYLabelsColor(i));
                        if (showTickMarks) {
                            canvas.drawLine(right - getTickDirection(axisAlign),
                                    yLabel, right, yLabel, paint);
                        }
                        drawText(
                                canvas,
                                getLabel(mRenderer.getLabelFormat(), Y),
                                right + 10 + mRenderer.getYLabelsPadding(),
                                yLabel - mRenderer.getYLabelsVerticalPadding(),
                                paint, mRenderer.getYLabelsAngle());
                    }
                    // In vertical layout the horizontal grid line is drawn only when tick marks
                    // are also enabled.
                    if (showGridX) {
                        paint.setColor(mRenderer.getGridColor(i));
                        if (showTickMarks)
                            canvas.drawLine(right, yLabel, left, yLabel, paint);
                    }
                }
            }
        }

    }

    /**
     * Returns if the values should be rendered on null values.
     *
     * @return if the values should be rendered on null values
     */
    protected boolean isRenderNullValues() {
        // Always false here, so a null value ends a run in draw. A subclass can override this to
        // plot null values at y = 0 instead.
        return false;
    }

    /**
     * Calculates the clickabe areas for a set of points.
     *
     * @param points          the points coordinates
     * @param values          the points values
     * @param yAxisValue      the y value for a minimum X axis
     * @param seriesIndex     the series index
     * @param pointsSeriesIdx the points series index
     * @return the set of areas
     */
    protected abstract ClickableArea[] clickableAreasForPoints(
            List<Float> points, List<Double> values, float yAxisValue,
            int seriesIndex, int pointsSeriesIdx);

    /**
     * Draws a series.
     *
     * @param canvas          the canvas to paint to
     * @param paint           the paint to be used for drawing
     * @param points          the array of points to be used for drawing the series
     * @param seriesRenderer  the series renderer
     * @param yAxisValue      the minimum value of the y axis
     * @param seriesIndex     the index of the series currently being drawn
     * @param startIndex      the start index of the rendering points
     */
    public abstract void drawSeries(Canvas canvas, Paint paint,
                                    List<Float> points, XYSeriesRenderer seriesRenderer,
                                    float yAxisValue, int seriesIndex, int startIndex);

    /**
     * Subclasses return an identifier for their chart kind.
     */
    public abstract String getChartType();

    /**
     * Checks if a point series should be rendered for a specific renderer.
     *
     * @param renderer the renderer to test
     * @return the point renderer
     */
    public boolean isRenderPoints(SimpleSeriesRenderer renderer) {
        // Always false here, so drawPoints draws nothing unless a subclass overrides this and also
        // supplies a points chart.
        return false;
    }

    /**
     * 平均线的画法
     * 画折线（点之间必须连接）
     */
    private void drawStrokedSeries(XYSeries series, Canvas canvas, Paint paint,
                                   List<Float> points, XYSeriesRenderer seriesRenderer,
                                   float yAxisValue, int seriesIndex, Orientation orientation, int startIndex) {
        // Draws a moving-average line. It saves the paint's stroke state, applies the series
        // stroke if one exists, and strokes the path with the series line width before restoring
        // the previous width. Point markers and values follow. The saved style is restored only
        // when the series has a stroke, so the STROKE style can otherwise stay on the paint.
        BasicStroke stroke = seriesRenderer.getStroke();
        Cap cap = paint.getStrokeCap();
        Join join = paint.getStrokeJoin();
        float miter = paint.getStrokeMiter();
        PathEffect pathEffect = paint.getPathEffect();
        Style oldStyle = paint.getStyle();
        if (stroke != null) {
            PathEffect effect = null;
            if (stroke.getIntervals() != null) {
                effect = new DashPathEffect(stroke.getIntervals(),
                        stroke.getPhase());
            }
            applyStrokeStyle(stroke.getCap(), stroke.getJoin(),
                    stroke.getMiter(), Style.FILL_AND_STROKE, effect, paint);
        }
        float lineWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setStyle(Style.STROKE);
        // Type 1 draws with drawNum; every other number draws with drawPath. A non-numeric draw
        // type makes Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf(getmDrawType())) {
            case 0:
                drawPath(canvas, points, paint, false);
                break;
            case 1:
                drawNum(canvas, points, paint, false);
                break;
            case 2:
                drawPath(canvas, points, paint, false);
                break;

            default:
                drawPath(canvas, points, paint, false);
                break;
        }

        paint.setStrokeWidth(lineWidth);

        drawPoints(canvas, paint, points, seriesRenderer, yAxisValue, seriesIndex, startIndex);
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
            paint.setTextAlign(Align.CENTER);
        } else {
            paint.setTextAlign(Align.LEFT);
        }
        if (seriesRenderer.isDisplayChartValues()) {
            paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
            drawChartValuesText(canvas, series, seriesRenderer, paint, points, seriesIndex,
                    startIndex);
        }
        if (stroke != null) {
            applyStrokeStyle(cap, join, miter, oldStyle, pathEffect, paint);
        }

    }

    /**
     * 画折线（点之间必须连接）
     */
    private void drawPlainSeries(XYSeries series, Canvas canvas, Paint paint,
                                 List<Float> points, XYSeriesRenderer seriesRenderer,
                                 float yAxisValue, int seriesIndex, Orientation orientation, int startIndex) {
        // Same save-and-restore sequence as drawStrokedSeries, except that the line itself is
        // drawn by the subclass's drawSeries, so each chart kind keeps its own look for candles or
        // lines.
        BasicStroke stroke = seriesRenderer.getStroke();
        Cap cap = paint.getStrokeCap();
        Join join = paint.getStrokeJoin();
        float miter = paint.getStrokeMiter();
        PathEffect pathEffect = paint.getPathEffect();
        Style oldStyle = paint.getStyle();
        if (stroke != null) {
            PathEffect effect = null;
            if (stroke.getIntervals() != null) {
                effect = new DashPathEffect(stroke.getIntervals(),
                        stroke.getPhase());
            }
            applyStrokeStyle(stroke.getCap(), stroke.getJoin(),
                    stroke.getMiter(), Style.FILL_AND_STROKE, effect, paint);
        }
        drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, seriesIndex, startIndex);
        drawPoints(canvas, paint, points, seriesRenderer, yAxisValue, seriesIndex, startIndex);
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        if (orientation == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
            paint.setTextAlign(Align.CENTER);
        } else {
            paint.setTextAlign(Align.LEFT);
        }
        if (seriesRenderer.isDisplayChartValues()) {
            paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
            drawChartValuesText(canvas, series, seriesRenderer, paint, points, seriesIndex,
                    startIndex);
        }
        if (stroke != null) {
            applyStrokeStyle(cap, join, miter, oldStyle, pathEffect, paint);
        }
    }

    /**
     * 渲染点
     */
    protected void drawPoints(Canvas canvas, Paint paint, List<Float> points,
                              XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex,
                              int startIndex) {
        // Draws only when isRenderPoints accepts the renderer and getPointsChart returns a chart;
        // both return nothing here, so a subclass must override both.
        if (isRenderPoints(seriesRenderer)) {
            ScatterChart pointsChart = getPointsChart();
            if (pointsChart != null) {
                Log.e("MyXYChart", "绘制了散点图");
                pointsChart.drawSeries(canvas, paint, points, seriesRenderer, yAxisValue,
                        seriesIndex, startIndex);
            }

        }
    }

    /**
     * 渲染文本
     */
    protected void drawChartValuesText(Canvas canvas, XYSeries series,
                                       XYSeriesRenderer seriesRenderer, Paint paint, List<Float> points,
                                       int seriesIndex, int startIndex) {
        // With two or more points, a value is labelled only when its point lies more than the
        // display distance from the last labelled point. The first two points are labelled
        // together, and only if the second one moved far enough. Example: distance 10 and x at 0,
        // 5 and 20 with equal y leave only the third labelled. Each label reads
        // series.getY(startIndex + j / 2).
        if (points.size() > 2) {
            float oldX = points.get(0);
            float oldY = points.get(1);
            for (int j = 0; j < points.size(); j += 2) {
                if (j == 2) {
                    float newX = points.get(2);
                    float deltaX = Math.abs(newX - oldX);
                    float newY = points.get(3);
                    float deltaY = Math.abs(newY - oldY);
                    if (deltaX > seriesRenderer
                            .getDisplayChartValuesDistance()
                            || deltaY > seriesRenderer
                            .getDisplayChartValuesDistance()) {
                        drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), series.getY(startIndex)),
                                points.get(0), points.get(1)
                                        - seriesRenderer.getChartValuesSpacing(), paint, 0);
                        drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), series.getY(startIndex + 1)),
                                points.get(2),
                                points.get(3) - seriesRenderer.getChartValuesSpacing(), paint, 0);
                        oldX = points.get(2);
                        oldY = points.get(3);
                    }
                } else if (j > 2) {
                    float newX = points.get(j);
                    float deltaX = Math.abs(newX - oldX);
                    float newY = points.get(j + 1);
                    float deltaY = Math.abs(newY - oldY);
                    if (deltaX > seriesRenderer
                            .getDisplayChartValuesDistance()
                            || deltaY > seriesRenderer
                            .getDisplayChartValuesDistance()) {
                        drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), series.getY(startIndex + (j / 2))),
                                points.get(j), points.get(j + 1)
                                        - seriesRenderer.getChartValuesSpacing(), paint, 0);
                        oldX = points.get(j);
                        oldY = points.get(j + 1);
                    }
                }
            }
        } else {
            // A single point is always labelled; an empty list draws nothing.
            for (int j = 0; j < points.size(); j += 2) {
                drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), series.getY(startIndex + (j / 2))),
                        points.get(j), points.get(j + 1)
                                - seriesRenderer.getChartValuesSpacing(), paint, 0);
            }
        }
    }

    /**
     * Returns the graphical points chart.
     *
     * @return the graphical points chart
     */
    public ScatterChart getPointsChart() {
        // No points chart here, so drawPoints skips drawing.
        return null;
    }

    /**
     * Returns the graphical x bar chart.
     *
     * @return the graphical x bar chart
     */
    public abstract float getHalfDiffXBar();

    /**
     * Searches the series from last to first, so the series drawn last wins where areas overlap.
     * The point index counts every entry, null gap placeholders included, so it matches the
     * point's position. Without a match, or before any draw, it defers to the parent class.
     */
    @Override
    public SeriesSelection getSeriesAndPointForScreenCoordinate(Point screenPoint) {
        if (clickableAreas != null) {
            for (int seriesIndex = mDataset.getSeriesCount() - 1; seriesIndex >= 0; seriesIndex--) {
                int i = 0;
                if (clickableAreas.get(seriesIndex) != null) {
                    for (ClickableArea area : clickableAreas.get(seriesIndex)) {
                        if (area != null) {
                            RectF rectF = area.getArea();
                            if (rectF != null && rectF.contains(screenPoint.getX(), screenPoint.getY())) {
                                return new SeriesSelection(seriesIndex, i, area.getX(), area.getY());
                            }
                        }
                        i++;
                    }
                }
            }
        }
        return super.getSeriesAndPointForScreenCoordinate(screenPoint);
    }

    /**
     * Returns the dataset.
     *
     * @return the dataset
     */
    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    /**
     * Returns the renderer.
     *
     * @return the renderer
     */
    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * Returns the rectangle that represents the available screen for the
     * rendering, and marked as white in the current background(without
     * Y-labels).
     *
     * @return the screen R
     */
    protected Rect getScreenR() {
        return mScreenR;
    }

    /**
     * Sets the rectangle that represents the available screen for the
     * rendering, and marked as white in the current background(without
     * Y-labels).
     *
     * @param screenR the rectangle to set
     */
    protected void setScreenR(Rect screenR) {
        this.mScreenR = screenR;
    }

    /**
     * Returns the default minimum value. This will be used if no minimum value
     * for the X, Y or both axes is set. The Y axis will start from this value.
     *
     * @return the default minimum value
     */
    public double getDefaultMinimum() {
        // Double.MAX_VALUE is returned as the default minimum.
        return Double.MAX_VALUE;
    }

    /**
     * Generates about count evenly spread labels between the two limits.
     */
    protected List<Double> getXLabels(double minX, double maxX, int count) {
        return ChartLabelUtil.generateLabels(minX, maxX, count);
    }

    protected Map<Integer, List<Double>> getYLabels(double[] minY, double[] maxY,
                                                    int maxScaleNumber) {
        // Every scale asks for the same number of labels, taken from the renderer, and NaN values
        // are removed per scale.
        Map<Integer, List<Double>> allYLabels = new HashMap<Integer, List<Double>>();
        for (int i = 0; i < maxScaleNumber; i++) {
            List<Double> yLabels = removeNaN(ChartLabelUtil.generateLabels(minY[i], maxY[i], mRenderer.getYLabels()));
            allYLabels.put(i, yLabels);
        }
        return allYLabels;
    }

    /**
     * 对图形像素进行旋转
     *
     * @param canvas
     * @param angle
     * @param rotate
     */
    private void applyOrientation(Canvas canvas, float angle, boolean rotate) {
        // The forward branch (rotate false) rotates around the centre, translates, and then
        // scales. The inverse branch undoes those three steps in reverse order with inverted
        // values. Example: scale 0.5 and translation -200 give a forward translate of (200, -200)
        // and a scale of (0.5, 2).
        if (rotate) {
            canvas.scale(1 / mScale, mScale);
            canvas.translate(mTranslate, -mTranslate);
            canvas.rotate(-angle, mCenter.getX(), mCenter.getY());
        } else {
            canvas.rotate(angle, mCenter.getX(), mCenter.getY());
            canvas.translate(-mTranslate, mTranslate);
            canvas.scale(mScale, 1 / mScale);
        }
    }

    /**
     * Transform to the real screen point
     *
     * @param screenPoints
     */
    public double[] toScreenPoint(double[] screenPoints) {
        return toScreenPoint(screenPoints, 0);
    }

    /**
     * Transform to the real screen point
     *
     * @param screenPoints
     * @param scale        the scale index
     */
    public double[] toScreenPoint(double[] screenPoints, int scale) {
        // If any of the four limits is unset in the renderer, all four come from the range draw
        // calculated instead. That range exists only after draw has run for this scale.
        double realMinX = mRenderer.getXAxisMin(scale);
        double realMaxX = mRenderer.getXAxisMax(scale);
        double realMinY = mRenderer.getYAxisMin(scale);
        double realMaxY = mRenderer.getYAxisMax(scale);
        if (!(mRenderer.isMinXSet(scale) && mRenderer.isMaxXSet(scale)
                && mRenderer.isMinYSet(scale) && mRenderer.isMaxYSet(scale))) {
            double[] calcRange = getCalcRange(scale);
            realMinX = calcRange[0];
            realMaxX = calcRange[1];
            realMinY = calcRange[2];
            realMaxY = calcRange[3];
        }
        // Linear mapping into mScreenR. Example: x range 0..100, left 50 and width 800 map x 25 to
        // 250. y range 100..200, top 10 and height 320 map y 150 to 170. Before the first draw the
        // input array itself is returned.
        return mScreenR != null ? new double[]{
                (screenPoints[0] - realMinX) * mScreenR.width()
                        / (realMaxX - realMinX) + mScreenR.left,
                (realMaxY - screenPoints[1]) * mScreenR.height()
                        / (realMaxY - realMinY) + mScreenR.top} : screenPoints;
    }

    /**
     * Transform to the real point
     *
     * @param screenX
     * @param screenY
     */
    public double[] toRealPoint(float screenX, float screenY) {
        return toRealPoint(screenX, screenY, 0);
    }

    /**
     * Transform to the real point
     *
     * @param screenX
     * @param screenY
     * @param scale   the scale index
     */
    public double[] toRealPoint(float screenX, float screenY, int scale) {
        // Like toScreenPoint, but when no range has been calculated for this scale it keeps the
        // renderer's own limits.
        double realMinX = mRenderer.getXAxisMin(scale);
        double realMaxX = mRenderer.getXAxisMax(scale);
        double realMinY = mRenderer.getYAxisMin(scale);
        double realMaxY = mRenderer.getYAxisMax(scale);
        if (!(mRenderer.isMinXSet(scale) && mRenderer.isMaxXSet(scale)
                && mRenderer.isMinYSet(scale) && mRenderer.isMaxYSet(scale))) {
            double[] calcRange = getCalcRange(scale);
            if (calcRange != null) {
                realMinX = calcRange[0];
                realMaxX = calcRange[1];
                realMinY = calcRange[2];
                realMaxY = calcRange[3];
            }
        }
        // The inverse of toScreenPoint. Example: x range 0..100, left 50 and width 800 turn screen
        // x 250 back into 25. Before the first draw the screen coordinates are returned unchanged.
        return mScreenR != null ? new double[]{
                (realMaxX - realMinX) * (screenX - mScreenR.left)
                        / mScreenR.width() + realMinX,
                (realMaxY - realMinY) * (mScreenR.top + mScreenR.height() - screenY)
                        / mScreenR.height() + realMinY} : new double[]{screenX,
                screenY};
    }

    public double[] getCalcRange(int scale) {
        // Returns the stored array itself, so changes to it affect later conversions. The result
        // is null for a scale that neither draw nor setCalcRange has filled.
        return mCalcRange.get(scale);
    }

    public void setCalcRange(double[] range, int scale) {
        // draw keeps writing its calculated limits into the array stored here, overwriting the
        // slots of every limit the renderer leaves unset.
        mCalcRange.put(scale, range);
    }

    public void setmDrawType(String mDrawType) {
        // Takes effect on the next draw; a null value makes getmDrawType fall back to "0".
        this.mDrawType = mDrawType;
    }

    public String getmDrawType() {
        // Replaces a null draw type with "0" and stores it, so later reads and the string
        // comparisons in draw see the same value.
        if (null == mDrawType) {
            mDrawType = "0";
        }
        return mDrawType;
    }
}
