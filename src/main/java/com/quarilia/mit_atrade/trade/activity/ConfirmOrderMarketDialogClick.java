package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.market.AtyTabMarket;

 class ConfirmOrderMarketDialogClick implements DialogInterface.OnClickListener {
    final AtyConfirmOrder.ConfirmOrderDialog dialog;

    ConfirmOrderMarketDialogClick(AtyConfirmOrder.ConfirmOrderDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        // The dialog is dismissed before AtyTabMarket.class is handed to
        // AtyConfirmOrder.access$2100.
        arg0.dismiss();
        AtyConfirmOrder.access$2100(this.dialog.confirmOrder, AtyTabMarket.class);
    }
}
