package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 行情价格列表：点击一行时以行情下标通知 OnItemClickListener，点击表头排序时通知新的排序状态。
 * <p>
 * sortBy sorts on a field: the first tap on a field sorts ascending, each further tap on the same
 * field reverses the order.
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
            this.field = sortState.field;
            this.ascending = sortState.ascending;
        }
    }

    private OnItemClickListener priceItemClickListener;

    private SortState sortState;

    public WigPriceListViewBase(Context context) {
        this(context, null);
    }

    public WigPriceListViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WigPriceListViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (priceItemClickListener != null) {
                    priceItemClickListener.onItemClick(position - getHeaderViewsCount());
                }
            }
        });
    }

    public void setOnPriceItemClickListener(OnItemClickListener listener) {
        this.priceItemClickListener = listener;
    }

    public void sortBy(String field) {
        if (sortState != null && field.equals(sortState.getField())) {
            sortState = new SortState(field, !sortState.isAscending());
        } else {
            sortState = new SortState(field, true);
        }
        if (priceItemClickListener != null) {
            priceItemClickListener.onPriceDataUpdate(sortState);
        }
    }
}
