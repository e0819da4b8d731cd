package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;

/**
 * 数字滚轮适配器：条目为从最小值到最大值（含）的整数
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {
    private final int minValue;
    private final int maxValue;

    /**
     * @param minValue the first item's value
     * @param maxValue the last item's value; for example 1 and 31 give 31 items
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * A maximum below the minimum gives no items.
     */
    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }
}
