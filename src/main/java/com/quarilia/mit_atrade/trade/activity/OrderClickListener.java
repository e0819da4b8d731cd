/*
 * Opens the month popup on the order screen for the clicked view.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

/**
 * 订单点击监听
 */
final class OrderClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;

    OrderClickListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        order.showMonthPopup(view);
    }
}
