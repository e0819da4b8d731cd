/*
 * Turns touch events on an XY chart view into panning, pinch zooming and zoom-button presses. A
 * down event records the first finger's position and may hit one of three zoom zones. Each move
 * compares the new positions with lastX/lastY and lastSecondX/lastSecondY, stores the new ones and
 * repaints. Up events reset that state. The pan and zoom controllers exist only if the renderer
 * enabled them at construction, and setPanListener attaches listeners to the pan controller.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartPanController;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartPanListener;
import com.quarilia.mit_atrade.third.achartengine.tools.ChartZoomController;

/**
 * The XY chart top level touch handler.
 * 
 */
public final class XYChartTouchHandler implements ChartTouchListener
{
    private MyGraphicalView view;

    /**
     * Set only when the chart passed in is a MyXYChart.
     */
    public MyXYChart chart;

    private XYMultipleSeriesRenderer renderer;

    private RectF bounds = new RectF();

    /**
     * lastX and lastY are set to -1 when a secondary pointer lifts, and moves are then ignored
     * until the next ACTION_DOWN.
     */
    private float lastX;

    private float lastY;
    
    /**
     * -1 means no second finger was down on the previous move, which rules out a pinch on the next
     * one.
     */
    private float lastSecondX;

    private float lastSecondY;

    private ChartPanController panController;

    private ChartZoomController zoomController;

    public XYChartTouchHandler( MyGraphicalView view, MyAbstractChart chart )
    {
        this.view = view;
        bounds = this.view.getZoomRectangle();
        if ( ( chart instanceof MyXYChart ) ) {
            this.chart = ( MyXYChart ) chart;
            renderer = ( ( MyXYChart ) chart ).getRenderer();
        }
        if ( renderer.isPanEnabled() ) {
            panController = new ChartPanController( chart );
        }
        if ( renderer.isZoomEnabled() ) {
            zoomController = new ChartZoomController( chart, true, 1 );
        }
    }

    @Override
    public final void setPanListener( ChartPanListener chartpanlistener ) {
        if ( panController != null ) {
            panController.addPanListener( chartpanlistener );
        }
    }

    @Override
    public final boolean onTouch( MotionEvent event, boolean left ) {
    	//event 设备中用户输入事件对象
    	//getAction()	事件发生的时候执行的动作类型 
    	
        int action = event.getAction();        
        // A move is handled only when at least one stored first-finger coordinate is non-negative.
        if ( renderer != null && action == MotionEvent.ACTION_MOVE ) {	
        	//MotionEvent.ACTION_MOVE 按下移动
            if ( lastX >= 0 || lastY >= 0f ) {
            	//getMargins(). 控件上左下右的留空(top, left, bottom, right)
            	
                int[] margins = renderer.getMargins();
                float currentX = event.getX( 0 );
                float currentY = event.getY( 0 );
                // A pinch needs the second finger's previous position, which is taken from the
                // second pointer, or reset to -1, after each single-finger move.
                if ( event.getPointerCount() > 1 && ( this.lastSecondX >= 0.0 || this.lastSecondY >= 0.0 )
                        && renderer.isZoomEnabled() ) {
                    float currentX2 = event.getX( 1 );
                    float currentY2 = event.getY( 1 );
                    // The spans are the distances between the two fingers along each axis, now and
                    // on the previous move.
                    float currentSpan = Math.abs( currentX - currentX2 );
                    float currentSpan2 = Math.abs( currentY - currentY2 );
                    float lastSpan = Math.abs( lastX - this.lastSecondX );
                    float lastSpan2 = Math.abs( lastY - this.lastSecondY );
                    // top1 and top2 are the ratios of vertical to horizontal movement for each
                    // finger. When both are at most 0.25 the horizontal span drives the zoom, and
                    // when both are at least 3.73 the vertical span does. Otherwise the axis along
                    // which the first finger moved further decides.
                    float top1 = Math.abs( currentY - lastY ) / Math.abs( currentX - lastX );
                    float top2 = Math.abs( currentY2 - this.lastSecondY ) / Math.abs( currentX2 - this.lastSecondX );
                    float zoom;
                    if ( top1 <= 0.25 && top2 <= 0.25 ) {
                        zoom = currentSpan / lastSpan;
                    } else if ( top1 >= 3.73 && top2 >= 3.73 ) {
                        zoom = currentSpan2 / lastSpan2;
                    } else if ( Math.abs( currentX - this.lastX ) >= Math.abs( currentY - this.lastY ) ) {
                        zoom = currentSpan / lastSpan;
                    } else {
                        zoom = currentSpan2 / lastSpan2;
                    }
                    // Each event changes the scale by at most 10%: a span growing from 200 to 240
                    // gives 1.2, which is clamped to 1.1.
                    zoom = Math.min( Math.max( zoom, 0.9f ), 1.1f );
                    zoomController.setZoomRate( zoom );
                    zoomController.apply();
                    this.lastSecondX = currentX2;
                    this.lastSecondY = currentY2;
                } else if ( renderer.isPanEnabled() && event.getX() < margins[1] ) {
                    panController.apply( this.lastY, this.lastY, currentY, this.lastY );
                    this.lastSecondX = event.getPointerCount() > 1 ? event.getX( 1 ) : -1.0f;
                    this.lastSecondY = event.getPointerCount() > 1 ? event.getY( 1 ) : -1.0f;
                } else if ( event.getX() >= margins[1] ) {
                    // Horizontal panning happens only when the caller passes left as true.
                    if (left && renderer.isPanEnabled()){
                        panController.apply( this.lastX, this.lastY, currentX, this.lastY );
                    }                       
                    this.lastSecondX = event.getPointerCount() > 1 ? event.getX( 1 ) : -1.0f;
                    this.lastSecondY = event.getPointerCount() > 1 ? event.getY( 1 ) : -1.0f;
                }
                // Storing the positions makes the next move measure its delta from this event.
                lastX = currentX;
                lastY = currentY;
                this.view.repaint();
                return true;
            }
        } else if ( action == MotionEvent.ACTION_DOWN ) {
        	//MotionEvent.ACTION_DOWN 表示第一点按下动作
            this.lastX = event.getX( 0 );
            this.lastY = event.getY( 0 );
            // The zoom rectangle is split into thirds: with left 0 and width 90, x below 30 zooms
            // in, x below 60 zooms out and anything further right resets.
            if ( renderer != null && renderer.isZoomEnabled() && bounds.contains( this.lastX, this.lastY ) ) {
                if ( this.lastX < bounds.left + bounds.width() / 3.0f ) {
                    this.view.zoomIn();
                } else if ( this.lastX < bounds.left + bounds.width() * 2.0f / 3.0f ) {
                    this.view.zoomOut();
                } else {
                    this.view.zoomReset();
                }
                return true;
            }
        } else if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ) {
        	//MotionEvent.ACTION_UP 表示第一点离开屏幕动作
        	//MotionEvent.ACTION_POINTER_UP 用于多点触摸
            this.lastX = 0.0f;
            this.lastY = 0.0f;
            this.lastSecondX = 0.0f;
            this.lastSecondY = 0.0f;
            if ( action == MotionEvent.ACTION_POINTER_UP ) {
                this.lastX = -1.0f;
                this.lastY = -1.0f;
            }
        }
        // Events not consumed above return true only when clicks are disabled on the renderer.
        return !renderer.isClickEnabled();	//如果不可点击,就返回true
    }
}
