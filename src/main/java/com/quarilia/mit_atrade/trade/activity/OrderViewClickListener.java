/*
 * Opens the remark popup on the order screen, anchored to the clicked view.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

/**
 * 订单视图点击监听
 */
final class OrderViewClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;

    OrderViewClickListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        order.showRemarkPopup(view);
    }
}
