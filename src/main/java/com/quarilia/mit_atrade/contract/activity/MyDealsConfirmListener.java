/*
 * Handles the dialog confirm button for AtyMyDeals by closing the dialog and then starting a
 * DealTask with flag "1" and the SETNO of selectedDeal; selectedDeal must be set before this runs.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class MyDealsConfirmListener implements DialogInterface.OnClickListener
{
    final AtyMyDeals deals;

    MyDealsConfirmListener(AtyMyDeals atyMyDeals)
    {
        deals = atyMyDeals;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        (deals.new DealTask()).execute(new String[] {
                "1", deals.selectedDeal.get("SETNO")
        });
    }
}
