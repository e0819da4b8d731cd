/*
 * Adds no behaviour of its own: each of the three constructors passes straight to CusGridView, so
 * measuring and layout come from that parent class.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页菜单网格，放在 ScrollView 里按全部行的高度测量（测量见 CusGridView）
 */
public class WidgetGridView extends CusGridView {
    public WidgetGridView(Context context) {
        super(context);
    }

    public WidgetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
