/*
 * A ListView subclass for price lists that adds no behaviour of its own and holds the callback
 * types used around it. SortState is the changeable sort setting, a field name plus a direction.
 * It implements DataListener so it can be read through that interface and overwritten from another
 * state.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 行情价格列表，及其行点击、排序状态的回调类型。
 */
public class WigPriceListViewBase extends ListView {

    /**
     * 行点击和排序变化的回调
     */
    public interface OnItemClickListener {
        void onItemClick(int index);

        void onPriceDataUpdate(SortState sortState);
    }

    /**
     * 承载行情列表的页面所实现的标记接口
     */
    public interface OnListEventListener {
    }

    /**
     * 排序状态：排序字段和方向
     */
    public interface DataListener {
        String getField();

        boolean isAscending();

        void update(SortState sortState);
    }

    public static class SortState implements DataListener {

        private String field;

        private boolean ascending;

        public SortState(String field, boolean ascending) {
            this.field = field;
            this.ascending = ascending;
        }

        @Override
        public String getField() {
            return field;
        }

        @Override
        public boolean isAscending() {
            return ascending;
        }

        /**
         * 取新状态的字段和方向
         */
        @Override
        public void update(SortState sortState) {
            // Copies the two values instead of keeping the argument, so later changes to the
            // argument do not reach this state; a null argument throws NullPointerException.
            this.field = sortState.field;
            this.ascending = sortState.ascending;
        }
    }

    public WigPriceListViewBase(Context context) {
        this(context, null);
    }

    public WigPriceListViewBase(Context context, AttributeSet attrs) {
        // Passing the platform listViewStyle attribute keeps the default ListView look when no
        // style is given.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WigPriceListViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
