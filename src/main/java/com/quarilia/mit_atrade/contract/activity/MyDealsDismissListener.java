/*
 * Handles a dialog button for AtyMyDeals by only closing the dialog, without starting a DealTask
 * as MyDealsConfirmListener does.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class MyDealsDismissListener implements DialogInterface.OnClickListener
{
    final AtyMyDeals deals;

    MyDealsDismissListener(AtyMyDeals atyMyDeals)
    {
        deals = atyMyDeals;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
