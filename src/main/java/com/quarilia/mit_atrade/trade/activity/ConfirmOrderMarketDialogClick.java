package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.market.AtyTabMarket;

 class ConfirmOrderMarketDialogClick implements DialogInterface.OnClickListener {
    final AtyConfirmOrder.OrderResultReceiver dialog;

    ConfirmOrderMarketDialogClick(AtyConfirmOrder.OrderResultReceiver dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        // The dialog is dismissed before the market tab opens in place of this screen.
        arg0.dismiss();
        this.dialog.confirmOrder.openActivity(AtyTabMarket.class, true);
    }
}
