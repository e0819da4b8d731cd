package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.market.AtyTabMarket;

final class DealOrderOpenMarketListener implements DialogInterface.OnClickListener {
    final AtyDealOrder.TradeMessageReceiver dialogHolder;

    DealOrderOpenMarketListener(AtyDealOrder.TradeMessageReceiver receiver) {
        this.dialogHolder = receiver;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the market tab opens in place of this screen.
        dialog.dismiss();
        this.dialogHolder.dealOrder.openActivity(AtyTabMarket.class, true);
    }
}
