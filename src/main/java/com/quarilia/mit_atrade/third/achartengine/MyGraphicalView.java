package com.quarilia.mit_atrade.third.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartZoomController;

/**
 * 图表视图：把图表画在自己的区域里，并把触摸交给触摸处理程序
 */
public class MyGraphicalView extends View {
    /**
     * The paint every chart view draws with. The charts leave stroke and style settings on it, so
     * it is reset before each refresh.
     */
    private static final Paint PAINT = new Paint();

    private final MyAbstractChart mChart;
    private final XYMultipleSeriesRenderer mRenderer;
    private final ChartTouchListener mTouchHandler;
    private final GestureDetector mGestureDetector;
    private final Handler mHandler = new Handler();
    private final Rect mRect = new Rect();
    /**
     * The area of the zoom buttons. The project's charts draw no zoom buttons, so it stays empty
     * and taps never land in it.
     */
    private final RectF mZoomR = new RectF();
    /**
     * The x and y axis ranges of the first scale when the view was made, for zoomReset.
     */
    private final double[] mInitialRange;
    /**
     * Told of a long press, with the root view.
     */
    OnLongClickListener longClickListener;

    /**
     * A chart with pan or zoom gets the XY touch handler; any other only gets the basic one, which
     * leaves touches alone.
     */
    public MyGraphicalView(Context context, MyAbstractChart chart) {
        super(context);
        mChart = chart;
        if (chart instanceof MyXYChart) {
            mRenderer = ((MyXYChart) chart).getRenderer();
        } else {
            mRenderer = null;
        }
        if (mRenderer != null && (mRenderer.isPanEnabled() || mRenderer.isZoomEnabled())) {
            mTouchHandler = new XYChartTouchHandler(this, chart);
        } else {
            mTouchHandler = new BasicChartTouchHandler(this, chart);
        }
        mInitialRange = mRenderer == null ? null : new double[]{mRenderer.getXAxisMin(0),
                mRenderer.getXAxisMax(0), mRenderer.getYAxisMin(0), mRenderer.getYAxisMax(0)};
        mGestureDetector = new GestureDetector(context, new ChartGestureListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(mRect);
        mChart.draw(canvas, mRect.left, mRect.top, mRect.width(), mRect.height(), PAINT);
    }

    /**
     * Horizontal drags pan the chart only when the renderer lets the x axis pan.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        boolean left = mRenderer != null && mRenderer.isPanXEnabled();
        if (mTouchHandler.onTouch(event, left)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public RectF getZoomRectangle() {
        return mZoomR;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Resets the shared paint, so settings one draw left on it do not carry into the next.
     */
    static void prepareRefresh() {
        PAINT.reset();
    }

    /**
     * Redraws the view.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Redraws the view from the UI thread, whichever thread asks.
     */
    public void repaint() {
        mHandler.post(new DelayedRefreshTask(this));
    }

    /**
     * Zooms in by the renderer's zoom rate.
     */
    public void zoomIn() {
        zoom(true);
    }

    /**
     * Zooms out by the renderer's zoom rate.
     */
    public void zoomOut() {
        zoom(false);
    }

    private void zoom(boolean in) {
        if (mRenderer != null) {
            new ChartZoomController(mChart, in, mRenderer.getZoomRate()).apply();
            mHandler.post(new DeferredRefreshTask(this));
        }
    }

    /**
     * Puts the axis ranges back to the ones the view was made with.
     */
    public void zoomReset() {
        if (mRenderer != null) {
            mRenderer.setXAxisMin(mInitialRange[0]);
            mRenderer.setXAxisMax(mInitialRange[1]);
            mRenderer.setYAxisMin(mInitialRange[2]);
            mRenderer.setYAxisMax(mInitialRange[3]);
            mHandler.post(new DeferredRefreshTask(this));
        }
    }
}
