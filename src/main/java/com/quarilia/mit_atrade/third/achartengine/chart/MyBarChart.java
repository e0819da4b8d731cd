package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 柱状图：成交量柱与K线实体
 * <p>
 * Draw type "2" (K line) takes the points two at a time, open then close, and draws the body
 * between them, red when the close is higher, green when lower. Every other draw type draws each
 * point as a bar from the x axis up to the value, in the series colour.
 */
public class MyBarChart extends MyXYChart {

    /**
     * The bar chart type.
     */
    public enum Type {
        /**
         * Each series' bars stand on the x axis.
         */
        DEFAULT
    }

    public MyBarChart(XYMultipleSeriesDataset dataset,
                      XYMultipleSeriesDataset kdataset,
                      XYMultipleSeriesDataset m5Dataset,
                      XYMultipleSeriesDataset m10Dataset,
                      XYMultipleSeriesDataset m20Dataset,
                      XYMultipleSeriesDataset m30Dataset,
                      ArrayList<Map<String, String>> KLineArrayList,
                      XYMultipleSeriesRenderer renderer,
                      Type type, String drawType) {
        super(dataset, kdataset, m5Dataset, m10Dataset, m20Dataset, m30Dataset, KLineArrayList,
                renderer, type, drawType);
    }

    public MyBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                      Type type, String drawType) {
        super(dataset, renderer, drawType);
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points,
                           XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex,
                           int startIndex) {
        float halfDiffX = getHalfDiffXBar();
        Style oldStyle = paint.getStyle();
        paint.setStyle(Style.FILL);
        if ("2".equals(getmDrawType())) {
            for (int i = 0; i + 3 < points.size(); i += 4) {
                float open = points.get(i + 1);
                float x = points.get(i + 2);
                float close = points.get(i + 3);
                // Screen y grows downward, so a close drawn above the open is a rise.
                if (open > close) {
                    paint.setColor(TradeFormatUtils.COLOR_RED);
                } else if (open < close) {
                    paint.setColor(TradeFormatUtils.COLOR_GREEN);
                } else {
                    paint.setColor(TradeFormatUtils.COLOR_WHITE);
                }
                if (open == close) {
                    canvas.drawLine(x - halfDiffX, open, x + halfDiffX, close, paint);
                } else {
                    canvas.drawRect(x - halfDiffX, Math.min(open, close), x + halfDiffX,
                            Math.max(open, close), paint);
                }
            }
        } else {
            paint.setColor(seriesRenderer.getColor());
            for (int i = 0; i + 1 < points.size(); i += 2) {
                float x = points.get(i);
                float y = points.get(i + 1);
                canvas.drawRect(x - halfDiffX, Math.min(y, yAxisValue), x + halfDiffX,
                        Math.max(y, yAxisValue), paint);
            }
        }
        paint.setStyle(oldStyle);
    }

    @Override
    protected ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values,
                                                      float yAxisValue, int seriesIndex,
                                                      int pointsSeriesIdx) {
        float halfDiffX = getHalfDiffXBar();
        ClickableArea[] areas = new ClickableArea[points.size() / 2];
        for (int i = 0; i + 1 < points.size(); i += 2) {
            float x = points.get(i);
            float y = points.get(i + 1);
            areas[i / 2] = new ClickableArea(new RectF(x - halfDiffX, Math.min(y, yAxisValue),
                    x + halfDiffX, Math.max(y, yAxisValue)), values.get(i), values.get(i + 1));
        }
        return areas;
    }

    /**
     * Half a bar's width: each x unit gets an equal slot of the plot, and the renderer's bar
     * spacing is left free in it. For example, a 700 px plot over 70 units with spacing 0.3 gives
     * bars 7 px wide, so 3.5. At least half a pixel, so a bar always shows.
     */
    @Override
    public float getHalfDiffXBar() {
        Rect screen = getScreenR();
        double minX = mRenderer.getXAxisMin(0);
        double maxX = mRenderer.getXAxisMax(0);
        double[] calcRange = getCalcRange(0);
        if (calcRange != null && !(mRenderer.isMinXSet(0) && mRenderer.isMaxXSet(0))) {
            minX = calcRange[0];
            maxX = calcRange[1];
        }
        if (screen == null || maxX < minX) {
            return 0.5f;
        }
        double unit = screen.width() / (maxX - minX + 1);
        return (float) Math.max(0.5, unit * (1 - mRenderer.getBarSpacing()) / 2);
    }

    @Override
    public String getChartType() {
        return "Bar";
    }
}
