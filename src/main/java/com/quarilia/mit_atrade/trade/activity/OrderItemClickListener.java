/*
 * Removes a firm entry from AtyAddOrderNext when a list item is clicked, using the map stored as
 * the clicked view's tag.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

final class OrderItemClickListener implements View.OnClickListener {
    final AtyAddOrderNext.TradeMessageReceiver holder;

    OrderItemClickListener(AtyAddOrderNext.TradeMessageReceiver holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        // A view without a tag passes null to removeFirm.
        Map item = (Map) view.getTag();
        this.holder.activity.removeFirm(item);
    }
}
