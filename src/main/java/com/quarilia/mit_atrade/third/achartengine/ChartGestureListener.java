/*
 * Forwards a long press to the view's longClickListener, passing the view's root view, and does
 * nothing when no listener is set.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyGraphicalView view;

    ChartGestureListener( MyGraphicalView view )
    {
        super();
        this.view = view;
    }

    @Override
    public final void onLongPress( MotionEvent motionevent ) {
        if ( view.longClickListener != null ) {
        	view.longClickListener.onLongClick( view.getRootView() );
        }
    }
}
