/*
 * Closes the confirmation dialog and starts a new thread to send the cancel request, keeping the
 * remote call off the main thread.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

  class CancelOrderDialogClick implements DialogInterface.OnClickListener {
    final AtyBidOrder.TradeReceiver dialog;

    CancelOrderDialogClick(AtyBidOrder.TradeReceiver dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        new Thread(new CancelOrderTask(this)).start();
    }
}
