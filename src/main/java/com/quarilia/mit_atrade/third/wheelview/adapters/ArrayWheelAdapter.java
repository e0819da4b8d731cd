package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;

/**
 * 数组滚轮适配器：条目为数组元素的文字
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    /**
     * A null element shows as an empty item.
     */
    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
