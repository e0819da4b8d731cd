/*
 * Sizes a ListView to its full content by measuring each adapter row unconstrained and adding the
 * dividers between rows.
 */
package com.quarilia.mit_atrade.commons.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按列表项实际高度设置ListView的高度，使其嵌在ScrollView中时能显示全部内容
 */
public final class ListViewHeightUtil {

    private ListViewHeightUtil() {
    }

    /**
     * 根据adapter中各项的高度及分割线计算并设置ListView的高度，没有adapter时不处理
     *
     * @param listView 列表
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its natural
            // height, not one limited by the list width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers come only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 * 2 =
        // 154 px, and no rows give 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.setLayoutParams(params);
    }
}
