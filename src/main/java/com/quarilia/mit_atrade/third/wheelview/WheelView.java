package com.quarilia.mit_atrade.third.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quarilia.mit_atrade.third.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * <p>
 * Shows the adapter's items in a vertical column with the current item in the middle between two
 * lines. Dragging or flinging scrolls the items; when the wheel stops, the item nearest the middle
 * becomes the current one. Every change of the current item is reported to the changing
 * listeners.
 */
public class WheelView extends View {
    /**
     * The number of items shown at once.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    /**
     * What the scroller is doing: nothing, a fling, snapping the nearest item to the middle, or
     * animating towards an item set by setCurrentItem.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_FLING = 1;
    private static final int SCROLL_JUSTIFY = 2;
    private static final int SCROLL_SETTLE = 3;

    private AbstractWheelAdapter viewAdapter;
    private int currentItem;
    private int itemHeight;
    /**
     * How far the items are drawn below their resting place, in pixels.
     */
    private int scrollingOffset;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /**
     * The parent handed to the adapter, and the item views kept for reuse.
     */
    private final LinearLayout itemsParent;
    private List<View> recycledViews = new ArrayList<View>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int scrollMode = SCROLL_NONE;
    private int lastScrollY;
    private float lastTouchY;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollMode = SCROLL_FLING;
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2,
                        Integer.MAX_VALUE / 2);
                ViewCompat.postInvalidateOnAnimation(WheelView.this);
                return true;
            }
        });
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Shows the adapter's items. The current item index is kept.
     */
    public void setViewAdapter(AbstractWheelAdapter adapter) {
        viewAdapter = adapter;
        itemHeight = 0;
        recycledViews.clear();
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners() {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes the item at index the current one, an index outside the items being moved to the
     * nearest end. The listeners are told when it changes. Animated, the items scroll to it.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) {
            return;
        }
        scroller.forceFinished(true);
        if (animated && itemHeight > 0) {
            // The old item stays in the middle at first and the items then scroll to the new one,
            // over at most a screenful of items.
            int distance = Math.max(-VISIBLE_ITEMS, Math.min(VISIBLE_ITEMS, index - currentItem));
            scrollingOffset = distance * itemHeight;
            scrollMode = SCROLL_SETTLE;
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
        } else {
            scrollingOffset = 0;
            scrollMode = SCROLL_NONE;
        }
        currentItem = index;
        notifyChangingListeners();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * The height of one item, measured on the first item's view.
     */
    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, itemsParent);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        return itemHeight;
    }

    /**
     * Without a set height the wheel is as high as the visible items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0 || height == 0) {
            return;
        }
        int width = getWidth();
        int itemTop = getHeight() / 2 - height / 2;
        int reach = VISIBLE_ITEMS / 2 + 1 + Math.abs(scrollingOffset) / height;
        int first = Math.max(0, currentItem - reach);
        int last = Math.min(count - 1, currentItem + reach);
        List<View> usedViews = new ArrayList<View>();
        for (int i = first; i <= last; i++) {
            View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(0);
            View view = viewAdapter.getItem(i, convertView, itemsParent);
            if (view == null) {
                continue;
            }
            usedViews.add(view);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            canvas.save();
            canvas.translate(0, itemTop + (i - currentItem) * height + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        recycledViews = usedViews;
        canvas.drawLine(0, itemTop, width, itemTop, linePaint);
        canvas.drawLine(0, itemTop + height, width, itemTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0 || getItemHeight() == 0) {
            return false;
        }
        boolean flung = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                if (scrollMode == SCROLL_SETTLE) {
                    scrollingOffset = 0;
                }
                scrollMode = SCROLL_NONE;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    doScroll(distance);
                    lastTouchY += distance;
                }
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scrollMode != SCROLL_FLING) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down when positive). Each whole item moved changes the
     * current item; the first and last items do not move past the middle.
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        int shift = scrollingOffset / height;
        int position = currentItem - shift;
        boolean atEdge = false;
        if (position < 0) {
            shift = currentItem;
            position = 0;
            atEdge = true;
        } else if (position >= count) {
            shift = currentItem - count + 1;
            position = count - 1;
            atEdge = true;
        }
        int offset = scrollingOffset - shift * height;
        if ((position == 0 && offset > 0) || (position == count - 1 && offset < 0)) {
            offset = 0;
            atEdge = true;
        }
        scrollingOffset = offset;
        if (atEdge && scrollMode == SCROLL_FLING) {
            scroller.forceFinished(true);
        }
        if (position != currentItem) {
            currentItem = position;
            notifyChangingListeners();
        }
        invalidate();
    }

    /**
     * Scrolls the item nearest the middle into it.
     */
    private void justify() {
        int height = getItemHeight();
        if (scrollingOffset == 0 || height == 0) {
            scrollMode = SCROLL_NONE;
            return;
        }
        int target = -scrollingOffset;
        if (Math.abs(scrollingOffset) > height / 2) {
            target = scrollingOffset > 0 ? height - scrollingOffset : -height - scrollingOffset;
        }
        scrollMode = SCROLL_JUSTIFY;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scrollMode == SCROLL_NONE) {
            return;
        }
        boolean running = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (scrollMode == SCROLL_SETTLE) {
            scrollingOffset += delta;
        } else if (delta != 0) {
            doScroll(delta);
        }
        if (!running || scroller.isFinished()) {
            if (scrollMode == SCROLL_FLING) {
                justify();
            } else {
                if (scrollMode == SCROLL_SETTLE) {
                    scrollingOffset = 0;
                }
                scrollMode = SCROLL_NONE;
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
