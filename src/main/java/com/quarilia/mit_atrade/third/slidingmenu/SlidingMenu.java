package com.quarilia.mit_atrade.third.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单
 * <p>
 * Attached to an activity it holds the activity's window content above a menu. Dragging the
 * content sideways (as the touch mode allows) uncovers the menu on the chosen side; showContent
 * slides the content back over it, and toggle opens or closes the menu.
 */
public class SlidingMenu extends FrameLayout {
    /**
     * The side the menu is on.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * Where a drag on the content can open the menu: nowhere, anywhere, or only near the edge on
     * the menu's side.
     */
    public static final int TOUCHMODE_NONE = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_MARGIN = 2;

    /**
     * The width of the edge a margin touch must start in, in dp.
     */
    private static final int TOUCH_MARGIN_DP = 24;
    private static final int SLIDE_DURATION = 250;

    private final FrameLayout menuContainer;
    private final FrameLayout contentContainer;
    private final Scroller scroller;
    private final int touchSlop;
    private final int touchMargin;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private int behindOffset;
    /**
     * The menu width set directly, or -1 to take the width less the behind offset.
     */
    private int behindWidth = -1;
    private float fadeDegree;

    /**
     * How far the content is moved aside, in pixels: 0 when closed, the menu width when open.
     */
    private int openOffset;
    private boolean dragging;
    private boolean tracking;
    private float downX;
    private float downY;
    private int dragStartOffset;

    public SlidingMenu(Context context) {
        super(context);
        setWillNotDraw(false);
        menuContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        addView(menuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scroller = new Scroller(context, new DecelerateInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOUCH_MARGIN_DP,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Puts the menu on the LEFT or RIGHT side.
     */
    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /**
     * The drawable drawn along the content's edge over the menu.
     */
    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /**
     * Makes the menu as wide as this view less the offset, so that much content stays in view.
     */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        behindWidth = -1;
        requestLayout();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        requestLayout();
    }

    /**
     * How dark the menu is while covered, from 0 (not at all) to 1 (black); it lightens as the
     * menu opens.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = Math.max(0f, Math.min(1f, degree));
    }

    public void setMenu(View menu) {
        menuContainer.removeAllViews();
        menuContainer.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the activity's whole window content into this view, above the menu, and puts this
     * view in its place. Content without a background gets the window's, so the menu does not
     * show through it.
     */
    public void attachToActivity(Activity activity) {
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                decorChild.setBackgroundResource(background);
            } else {
                decorChild.setBackgroundColor(Color.WHITE);
            }
        }
        decor.removeView(decorChild);
        contentContainer.addView(decorChild);
        decor.addView(this, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Slides the content back over the menu.
     */
    public void showContent() {
        slideTo(0);
    }

    /**
     * Opens the menu when it is closed or closing, else closes it.
     */
    public void toggle() {
        int target = scroller.isFinished() ? openOffset : scroller.getFinalX();
        if (target > 0) {
            showContent();
        } else {
            slideTo(getMenuWidth());
        }
    }

    private int getMenuWidth() {
        int width = behindWidth > 0 ? behindWidth : getWidth() - behindOffset;
        return Math.max(0, Math.min(width, getWidth()));
    }

    /**
     * The content moves right to uncover a left menu and left to uncover a right one.
     */
    private int getDirection() {
        return mode == RIGHT ? -1 : 1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int menuWidth = getMenuWidth();
        menuContainer.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (mode == RIGHT) {
            menuContainer.layout(width - menuWidth, 0, width, height);
        } else {
            menuContainer.layout(0, 0, menuWidth, height);
        }
        openOffset = Math.min(openOffset, menuWidth);
        int contentLeft = getDirection() * openOffset;
        contentContainer.layout(contentLeft, 0, contentLeft + width, height);
    }

    private void setOpenOffset(int offset) {
        openOffset = Math.max(0, Math.min(getMenuWidth(), offset));
        contentContainer.offsetLeftAndRight(getDirection() * openOffset - contentContainer.getLeft());
        invalidate();
    }

    private void slideTo(int offset) {
        scroller.forceFinished(true);
        scroller.startScroll(openOffset, 0, offset - openOffset, 0, SLIDE_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOpenOffset(scroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * Whether a touch at x, on the content, may start opening the menu.
     */
    private boolean canOpenFrom(float x) {
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return mode == RIGHT ? x >= getWidth() - touchMargin : x <= touchMargin;
        }
        return false;
    }

    private boolean isOnContent(float x) {
        return x >= contentContainer.getLeft() && x < contentContainer.getRight();
    }

    /**
     * Takes over a sideways drag that opens or closes the menu, and a tap on the content while the
     * menu is open.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                tracking = openOffset > 0 ? isOnContent(downX) : canOpenFrom(downX);
                if (openOffset > 0 && tracking) {
                    // While the menu is open the content only closes it.
                    scroller.forceFinished(true);
                    dragStartOffset = openOffset;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && dx * getDirection() > 0) {
                        dragging = true;
                        dragStartOffset = openOffset;
                        scroller.forceFinished(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!tracking) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setOpenOffset(dragStartOffset + (int) (dx * getDirection()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideTo(openOffset > getMenuWidth() / 2 ? getMenuWidth() : 0);
                } else if (openOffset > 0) {
                    // A tap on the uncovered content closes the menu.
                    showContent();
                }
                dragging = false;
                tracking = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Darkens the menu while it is covered and draws the shadow along the content's edge.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int menuWidth = getMenuWidth();
        if (openOffset <= 0 || menuWidth <= 0) {
            return;
        }
        int height = getHeight();
        int contentLeft = contentContainer.getLeft();
        int contentRight = contentContainer.getRight();
        if (fadeDegree > 0) {
            float covered = 1f - openOffset / (float) menuWidth;
            int alpha = (int) (255 * fadeDegree * covered);
            if (mode == RIGHT) {
                canvas.save();
                canvas.clipRect(contentRight, 0, getWidth(), height);
            } else {
                canvas.save();
                canvas.clipRect(0, 0, contentLeft, height);
            }
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        if (shadowDrawable != null && shadowWidth > 0) {
            if (mode == RIGHT) {
                shadowDrawable.setBounds(contentRight, 0, contentRight + shadowWidth, height);
            } else {
                shadowDrawable.setBounds(contentLeft - shadowWidth, 0, contentLeft, height);
            }
            shadowDrawable.draw(canvas);
        }
    }
}
