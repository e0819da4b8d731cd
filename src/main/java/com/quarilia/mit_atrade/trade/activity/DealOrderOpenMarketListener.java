package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.market.AtyTabMarket;

final class DealOrderOpenMarketListener implements DialogInterface.OnClickListener {
    final AtyDealOrder.TradeMessageReceiver dialogHolder;

    DealOrderOpenMarketListener(AtyDealOrder.TradeMessageReceiver receiver) {
        this.dialogHolder = receiver;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before AtyTabMarket.class and the owning dealOrder are handed to
        // AtyDealOrder.access$2300.
        dialog.dismiss();
        AtyDealOrder.access$2300(this.dialogHolder.dealOrder, AtyTabMarket.class);
    }
}
