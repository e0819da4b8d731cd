/*
 * Opens the order screen's date popup for the property tagged on the clicked view.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Date;

/**
 * 日期点击监听
 */
final class DateClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;

    DateClickListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        ModelProperty property = (ModelProperty) view.getTag();
        // Today's date, formatted with the screen's compact date format, is passed as the starting
        // value.
        order.showDatePopup(view, order.compactDateFormat
                .format(new Date()), property);
    }
}
