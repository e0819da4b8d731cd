/*
 * Firm tag click listener used by TradeReceiver. It reads the tapped view's tag as a string map
 * and hands it to the order activity's removeFirm.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * 类描述:标签点击事件
 */
final class TradeTagSelectListener implements View.OnClickListener {
        TradeTagSelectListener(AtyNewAddOrder.TradeReceiver holder) {
            this.holder = holder;
        }

        final AtyNewAddOrder.TradeReceiver holder;

        @Override
        public void onClick(View v) {
            Map<String, String> mdata = (Map<String, String>) v.getTag();

            holder.order.removeFirm(mdata);
        }
    }
