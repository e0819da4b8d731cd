/*
 * Shows a horizontally scrolling row of column tabs that addTab builds one at a time. Tapping a
 * tab restyles every tab through select and then reports that tab's column code to the listener.
 * No pager is involved, so the caller decides what content each code shows.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 资讯栏目页签条：每个栏目一个页签，点击后选中它并以栏目编码通知监听。
 * The selected tab is drawn blue and bold, the others grey.
 */
public class WidgetSlidingTabInfor extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFF1E88E5;

    private static final int COLOR_NORMAL = 0xFF666666;

    public interface OnTabSelectedListener {
        void onTabSelected(String columnCode);
    }

    /**
     * WRAP_CONTENT width lets the row grow wider than the strip, which then scrolls.
     */
    private final LinearLayout tabsContainer;

    private OnTabSelectedListener onTabSelectedListener;

    public WidgetSlidingTabInfor(Context context) {
        this(context, null);
    }

    public WidgetSlidingTabInfor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetSlidingTabInfor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /**
     * 添加一个栏目页签，第一个添加的页签处于选中状态
     */
    public void addTab(String title, final String columnCode) {
        final TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12dp on each side, truncated to whole pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is restyled before the listener runs, so the new selection is already
                // visible when the listener is called.
                select(tab);
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(columnCode);
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        // The first tab is selected without calling the listener, so the listener hears only taps.
        if (tabsContainer.getChildCount() == 1) {
            select(tab);
        } else {
            style(tab, false);
        }
    }

    /**
     * Restyles every tab, then centres the chosen one. Example: a strip 400px wide and a tab at
     * left 500 that is 100 wide give a target of 500 - 150 = 350. Math.max stops targets near the
     * start from going negative. Before layout, positions and widths are 0, so the target is 0.
     */
    private void select(TextView selectedTab) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            style(tab, tab == selectedTab);
        }
        // Keeps the chosen tab in view when the row is wider than the strip.
        smoothScrollTo(Math.max(0, selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2), 0);
    }

    private static void style(TextView tab, boolean selected) {
        tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // A null family with a style picks the default typeface in that style.
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
