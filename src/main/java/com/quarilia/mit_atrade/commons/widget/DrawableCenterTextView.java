/*
 * Text view that centres a left compound drawable and its text together inside the view's width.
 * Before the normal drawing it shifts the canvas horizontally by half the unused width.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if(drawables!=null){
            Drawable drawableLeft = drawables[0];
            if(drawableLeft != null)
            {
                float textWidth= getPaint().measureText(getText().toString());
                int topMargin = getCompoundDrawablePadding();
                // The body width is the text width plus the drawable's intrinsic width plus the
                // compound padding.
                float bodyWidth=textWidth+drawableLeft.getIntrinsicWidth()+topMargin;
                // Shifts right by half the leftover width. Example: view 300, text 100, drawable
                // 40, padding 10 gives a body of 150 and a shift of 75. Only the horizontal
                // position changes, and nothing moves when there is no left drawable.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);

            }
        }
        super.onDraw(canvas);
    }
}
