/*
 * Adds nothing to CusGridView; its three constructors forward to the matching superclass
 * constructors so the grid can be built in code or inflated from XML, with or without a style
 * attribute.
 */
package com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid;

import android.content.Context;
import android.util.AttributeSet;

import com.quarilia.mit_atrade.commons.widget.CusGridView;

/**
 * 可选频道网格，放在滚动视图里按全部行的高度测量（测量见 CusGridView）
 */
public class OtherGridView extends CusGridView {
    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
