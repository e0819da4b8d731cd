/*
 * Draws each series point as a filled dot and gives each one a square tap area of the same size,
 * both sized by the renderer's point size. drawSeries and clickableAreasForPoints both read the
 * points list as flat x, y screen pairs, and getHalfDiffXBar reports that same radius as the
 * half-width around each x.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * A chart that draws each point as a dot of the renderer's point size, in the series colour.
 */
public class ScatterChart extends MyXYChart {

    public ScatterChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points,
                           XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex,
                           int startIndex) {
        paint.setColor(seriesRenderer.getColor());
        // The shared paint's style is saved here and put back after the loop, so the fill does not
        // carry over to whatever the caller draws next with the same paint.
        Style oldStyle = paint.getStyle();
        paint.setStyle(Style.FILL);
        float radius = mRenderer.getPointSize();
        // Points come as x, y pairs, and the i + 1 bound skips a trailing value that has no
        // partner.
        for (int i = 0; i + 1 < points.size(); i += 2) {
            canvas.drawCircle(points.get(i), points.get(i + 1), radius, paint);
        }
        paint.setStyle(oldStyle);
    }

    @Override
    protected ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values,
                                                      float yAxisValue, int seriesIndex,
                                                      int pointsSeriesIdx) {
        float radius = mRenderer.getPointSize();
        // Integer division drops an unpaired value, so a list of 5 floats gives 2 areas.
        ClickableArea[] areas = new ClickableArea[points.size() / 2];
        for (int i = 0; i + 1 < points.size(); i += 2) {
            float x = points.get(i);
            float y = points.get(i + 1);
            // The area is the square around the dot: radius 3 at (50, 80) gives 47 to 53 across
            // and 77 to 83 down. values is read at the same indexes as points.
            areas[i / 2] = new ClickableArea(new RectF(x - radius, y - radius, x + radius, y + radius),
                    values.get(i), values.get(i + 1));
        }
        return areas;
    }

    /**
     * A dot reaches its radius to each side of its x.
     */
    @Override
    public float getHalfDiffXBar() {
        return mRenderer.getPointSize();
    }

    @Override
    public String getChartType() {
        return "Scatter";
    }
}
