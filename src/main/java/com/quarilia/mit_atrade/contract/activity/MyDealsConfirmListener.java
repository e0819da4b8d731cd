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
        // Runs ReturnApplyTask with the selected deal's ORDERDATE, ORDERNO and WAREID, the three
        // values the task sends, so selectedDeal must be set before this dialog is shown.
        dialogInterface.dismiss();
        (deals.new ReturnApplyTask()).execute(new String[] {
                deals.selectedDeal.get("ORDERDATE"), deals.selectedDeal.get("ORDERNO"),
                deals.selectedDeal.get("WAREID")
        });
    }
}
