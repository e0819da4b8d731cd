/*
 * Positive-button handler for the orders confirmation dialog. It closes the dialog, then starts a
 * refund request for the currently selected order.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.DialogInterface;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            AtyMyOrders

final class MyOrdersConfirmDialog
        implements android.content.DialogInterface.OnClickListener {
    final AtyMyOrders orders;

    MyOrdersConfirmDialog(AtyMyOrders atyMyOrders) {
        orders = atyMyOrders;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the task starts.
        dialogInterface.dismiss();
        (orders.new RefundTask()).execute(new String[]{
                orders.selectedOrder.get("ORDERDATE"), orders.selectedOrder.get("ORDERNO"), orders.selectedOrder.get("WAREID")
        });
    }
}
