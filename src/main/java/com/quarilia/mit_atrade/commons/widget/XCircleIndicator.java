/*
 * Draws one dot per page in a centred row, sized from a fixed dot radius and gap. setPageCount
 * changes the measured width and so requests a new layout; setCurrentPage changes only the colours
 * and just redraws.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页实心白色，其余半透明
 */
public class XCircleIndicator extends View {

    private static final int COLOR_CURRENT = 0xFFFFFFFF;

    private static final int COLOR_OTHER = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 4dp in pixels, so each dot is 8dp across.
     */
    private final float radius;

    /**
     * 8dp of empty space between the edges of neighbouring dots.
     */
    private final float spacing;

    private int pageCount;

    /**
     * A value outside 0 to pageCount - 1 leaves every dot in the dim colour.
     */
    private int currentPage;

    public XCircleIndicator(Context context) {
        this(context, null);
    }

    public XCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: with radius 8 and spacing 16, three pages need 3*16 + 2*16 = 80px
        // plus padding, and zero pages need only the padding. resolveSize then fits this size into
        // the parent's spec.
        int width = (int) Math.ceil(pageCount * 2 * radius + Math.max(0, pageCount - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) {
            return;
        }
        // The dots are centred as one row inside the padded area.
        float rowWidth = pageCount * 2 * radius + (pageCount - 1) * spacing;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // x starts at the centre of the first dot. Example: width 100, no padding and a row of 80
        // give centres at 18, 50 and 82.
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
