package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

final class OrderItemClickListener implements View.OnClickListener {
    final AtyAddOrderNext.TradeMessageReceiver holder;

    OrderItemClickListener(AtyAddOrderNext.TradeMessageReceiver holder) {
        this.holder = holder;
    }

    /**
     * Item views must carry their row Map as tag; another tag type throws ClassCastException.
     */
    public final void onClick(View view) {
        // A view without a tag passes null to access$2400.
        Map item = (Map) view.getTag();
        AtyAddOrderNext.access$2400(this.holder.activity, item);
    }
}
