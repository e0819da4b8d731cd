/*
 * Dialog button handler that closes the dialog and then opens AtyTabBidMarket when the order
 * activity's tradeType is '1', or AtyTabMarket for any other value. It reaches the activity
 * through the TradeReceiver's order field and passes true to openActivity.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.market.AtyTabBidMarket;
import com.quarilia.mit_atrade.market.AtyTabMarket;

final class TradeDialogClickListener implements DialogInterface.OnClickListener {
        TradeDialogClickListener(AtyNewAddOrder.TradeReceiver holder) {
            this.holder = holder;
        }

        final AtyNewAddOrder.TradeReceiver holder;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            if ("1".equals(holder.order.tradeType)) {
                holder.order.openActivity(AtyTabBidMarket.class, true);
            } else {
                holder.order.openActivity(AtyTabMarket.class, true);
            }
        }
    }
