package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;

import com.quarilia.mit_atrade.third.achartengine.model.Point;
import com.quarilia.mit_atrade.third.achartengine.model.SeriesSelection;
import com.quarilia.mit_atrade.third.achartengine.renderer.DefaultRenderer;
import com.quarilia.mit_atrade.third.achartengine.util.ChartLabelUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * The base of every chart: the drawing steps the charts share (background, legend, paths, bars,
 * text and labels).
 */
public abstract class MyAbstractChart {
    /**
     * The width of the colour sample in front of each legend title.
     */
    private static final int LEGEND_SHAPE_WIDTH = 10;

    /**
     * Draws the chart into the given area of the canvas.
     *
     * @param canvas the canvas to paint to
     * @param x      the top left x value of the area
     * @param y      the top left y value of the area
     * @param width  the width of the area
     * @param height the height of the area
     * @param paint  the paint to draw with
     */
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /**
     * Fills the area with the given colour when newColor is set, else with the renderer's
     * background colour when the renderer applies one.
     */
    protected void drawBackground(DefaultRenderer renderer, Canvas canvas, int x, int y,
                                  int width, int height, Paint paint, boolean newColor, int color) {
        if (renderer.isApplyBackgroundColor() || newColor) {
            paint.setColor(newColor ? color : renderer.getBackgroundColor());
            paint.setStyle(Style.FILL);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
    }

    /**
     * The height kept below the plot: the default height with a legend, else room for the x
     * labels and axis title when labels are shown.
     */
    protected int getLegendSize(DefaultRenderer renderer, int defaultHeight, float extraHeight) {
        if (renderer.isShowLegend()) {
            return defaultHeight;
        }
        if (renderer.isShowLabels()) {
            return (int) (renderer.getLabelsTextSize() * 4 / 3 + extraHeight);
        }
        return 0;
    }

    /**
     * Draws the legend (a colour sample and the title of each series, wrapped into rows) at the
     * bottom of the area, or with calculate only measures it. Returns the height the legend needs,
     * or legendSize unchanged when the renderer shows no legend.
     */
    protected int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left,
                             int right, int y, int width, int height, int legendSize, Paint paint,
                             boolean calculate) {
        if (!renderer.isShowLegend()) {
            return legendSize;
        }
        float textSize = renderer.getLabelsTextSize();
        float lineHeight = textSize * 3 / 2;
        paint.setTextSize(textSize);
        paint.setTextAlign(Align.LEFT);
        float currentX = left;
        float currentY = y + height - legendSize + textSize;
        int rows = 1;
        int count = Math.min(titles.length, renderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            String text = titles[i] == null ? "" : titles[i];
            float entryWidth = LEGEND_SHAPE_WIDTH + 5 + paint.measureText(text) + 10;
            if (i > 0 && currentX + entryWidth > right) {
                currentX = left;
                currentY += lineHeight;
                rows++;
            }
            if (!calculate) {
                paint.setColor(renderer.getSeriesRendererAt(i).getColor());
                canvas.drawLine(currentX, currentY - textSize / 3, currentX + LEGEND_SHAPE_WIDTH,
                        currentY - textSize / 3, paint);
                paint.setColor(renderer.getLabelsColor());
                drawString(canvas, text, currentX + LEGEND_SHAPE_WIDTH + 5, currentY, paint);
            }
            currentX += entryWidth;
        }
        return Math.round(rows * lineHeight + textSize / 2);
    }

    /**
     * Draws a line through the points, given as x, y pairs; circular closes it back to the first.
     */
    protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0), points.get(1));
        for (int i = 2; i + 1 < points.size(); i += 2) {
            path.lineTo(points.get(i), points.get(i + 1));
        }
        if (circular) {
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the points, given as x, y pairs, as volume bars: a vertical line from each point down
     * to the bottom of the canvas area. The margin fill drawn afterwards cuts them at the axis.
     * With circular the tops are joined as well, as drawPath would.
     */
    protected void drawNum(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        Rect clip = canvas.getClipBounds();
        for (int i = 0; i + 1 < points.size(); i += 2) {
            canvas.drawLine(points.get(i), points.get(i + 1), points.get(i), clip.bottom, paint);
        }
        if (circular) {
            drawPath(canvas, points, paint, true);
        }
    }

    /**
     * Draws text that may hold several lines separated by '\n', each below the one before.
     */
    protected void drawString(Canvas canvas, String text, float x, float y, Paint paint) {
        if (text == null) {
            return;
        }
        String[] lines = text.split("\n");
        float lineHeight = paint.descent() - paint.ascent();
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + i * lineHeight, paint);
        }
    }

    /**
     * Formats a label value with the given format; without one, whole numbers lose their ".0".
     */
    protected String getLabel(NumberFormat format, double label) {
        if (format != null) {
            return format.format(label);
        }
        if (label == Math.rint(label) && !Double.isInfinite(label)) {
            return String.valueOf(Math.round(label));
        }
        return String.valueOf(label);
    }

    /**
     * Whether the value marks a missing point.
     */
    protected boolean isNullValue(double value) {
        return Double.isNaN(value) || value == ChartLabelUtil.NULL_VALUE;
    }

    /**
     * Returns the series point at the screen position, or null when there is none. Charts that
     * keep clickable areas look them up.
     */
    public SeriesSelection getSeriesAndPointForScreenCoordinate(Point screenPoint) {
        return null;
    }
}
