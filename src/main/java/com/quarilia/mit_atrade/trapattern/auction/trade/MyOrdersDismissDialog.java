/*
 * Negative-button handler for the orders dialog that only closes it, leaving the selected order
 * and the screen untouched.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.DialogInterface;

// Referenced classes of package com.quarilia.mit_atrade.trapattern.auction.trade:
//            AtyMyOrders

final class MyOrdersDismissDialog
        implements android.content.DialogInterface.OnClickListener {
    final AtyMyOrders orders;

    MyOrdersDismissDialog(AtyMyOrders atyMyOrders) {
        orders = atyMyOrders;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // No request is made on this path.
        dialogInterface.dismiss();
    }
}
