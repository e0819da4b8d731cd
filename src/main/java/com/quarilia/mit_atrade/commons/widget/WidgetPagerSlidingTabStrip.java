/*
 * Builds one TextView per pager page inside a horizontal LinearLayout and keeps it in step with a
 * bound ViewPager through the inner PageListener. setViewPager fills the tabs through
 * notifyDataSetChanged. After that, scroll callbacks move the indicator and the strip, and
 * selection callbacks recolour the text. Each callback is then passed on to an optional delegate.
 * The layout setters rebuild the tabs only once a pager is bound.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 绑定的滑动页签条。
 * <p>
 * One tab per page, titled by the adapter's getPageTitle. A tap selects its page; paging moves an
 * indicator line under the tabs and scrolls the strip to keep the current tab in view. The current
 * tab's text has the full text colour, the others are drawn lighter.
 */
public class WidgetPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child. Child i is the tab for page i, which scrollToChild and onDraw
     * rely on.
     */
    private final LinearLayout tabsContainer;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final PageListener pageListener = new PageListener();

    private ViewPager.OnPageChangeListener delegatePageListener;

    private ViewPager pager;

    private int tabCount;

    /** 左侧页和它向右滑动的比例，用于画指示线 */
    private int currentPosition;

    /**
     * Holds a value from 0 to 1 as delivered by onPageScrolled, and is reset to 0 whenever the
     * tabs are rebuilt.
     */
    private float currentPositionOffset;

    /**
     * The page whose text is drawn in the full colour. It follows onPageSelected, so during a drag
     * it can differ from currentPosition, which follows the scroll.
     */
    private int selectedPosition;

    /**
     * Read only while addTab builds the tabs, which is why its setter rebuilds them.
     */
    private boolean shouldExpand;

    private boolean firstLastDiff;

    private boolean smoothScroll = true;

    private int textColor = 0xFF333333;

    private final int tabPadding;

    private final int indicatorHeight;

    /**
     * Gap left before the current tab when the strip scrolls, so that tab does not sit flush
     * against the left edge.
     */
    private final int scrollOffset;

    /**
     * The last value passed to scrollTo, so repeated callbacks with the same target skip the call.
     */
    private int lastScrollX;

    public WidgetPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the container to the strip's width when the tabs are narrower,
        // which lets the shouldExpand weights divide the full width. setWillNotDraw(false) makes
        // sure onDraw runs to paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabPadding = dp(12);
        indicatorHeight = dp(3);
        scrollOffset = dp(52);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绑定 ViewPager，点击页签时平滑滚动到该页
     */
    public void setViewPager(ViewPager pager) {
        setViewPager(pager, true);
    }

    /**
     * 绑定 ViewPager；smoothScroll 决定点击页签时是否平滑滚动到该页。
     * The pager needs its adapter before this call, since the tabs are read from it.
     */
    public void setViewPager(ViewPager pager, boolean smoothScroll) {
        this.pager = pager;
        this.smoothScroll = smoothScroll;
        // The listener is added rather than set, so listeners the pager already has keep working.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 页面切换时转发给调用者的监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * true 时页签平分整条宽度，false 时按文字宽度排列并可横向滚动
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * true 时第一个页签的左边距和最后一个页签的右边距加倍，与两侧留出间隔
     */
    public void setFirstLastDiff(boolean firstLastDiff) {
        this.firstLastDiff = firstLastDiff;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setTextColorResource(int resId) {
        // The id is resolved at once. The new colour applies to the tab text now and to the
        // indicator on the next draw.
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
        invalidate();
    }

    /**
     * Rebuilds every tab from the adapter and resets the position state to the pager's current
     * item, so pager must already be set. A null adapter leaves the strip without tabs.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // tabCount is set before any addTab call, because addTab uses it to recognise the last
        // tab.
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // The scroll is posted so it runs after the new tabs have been laid out and have real left
        // positions.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    /**
     * Each tab captures its page index, so a tap selects that page using the binding's
     * smoothScroll flag. Example: with firstLastDiff and a tabPadding of 24px, the first tab gets
     * 48px on the left and the last tab 48px on the right; a lone tab gets both.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position, smoothScroll);
            }
        });
        int left = tabPadding;
        int right = tabPadding;
        if (firstLastDiff && position == 0) {
            left *= 2;
        }
        if (firstLastDiff && position == tabCount - 1) {
            right *= 2;
        }
        tab.setPadding(left, 0, right, 0);
        // Width 0 with weight 1 gives every tab an equal share of the row; otherwise each tab is
        // as wide as its text.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        // The lighter colour keeps the hue and shows at 60% opacity.
        int lightColor = (textColor & 0x00FFFFFF) | 0x99000000;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? textColor : lightColor);
        }
    }

    /**
     * Scrolls the strip so the tab at position, advanced by offset pixels, sits scrollOffset in
     * from the left edge. The first tab at zero offset is not shifted, so it stays flush at 0.
     * Example: a tab left of 300px, offset 0 and scrollOffset 104px give scrollTo(196).
     */
    private void scrollToChild(int position, int offset) {
        // Covers the empty strip and a posted scroll that arrives after the tabs were rebuilt with
        // fewer entries.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, or when currentPosition is past the
        // tabs that exist.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        // The indicator slides from the current tab towards the next one as the page scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The line's edges are blended linearly between the two tabs. Example: offset 0.25,
        // current tab from 0 to 100 and next tab from 100 to 220 give a line from 25 to 130. The
        // last tab has no neighbour and keeps its own edges.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The indicator is a bar indicatorHeight tall along the bottom of the view, painted in
        // textColor.
        int height = getHeight();
        indicatorPaint.setColor(textColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    /**
     * Converts density-independent units to pixels and truncates the result; at density 2.0, 12
     * becomes 24.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Updates the strip's state for each pager callback first, then forwards the same arguments to
     * the delegate if one is set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The pixel offset is the scrolled fraction of the current tab's width, so the
                // strip moves in step with the indicator. Example: 0.5 of a 120px tab gives 60.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours change here; the indicator follows onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the current page with zero offset, so it
            // ends aligned with the selected tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
