/*
 * Handles the dialog confirm button for AtyBuyContractConfirmPay by closing the dialog and
 * starting the activity's ConfirmPayTask with a flag and the SETNO from contractMap.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class BuyConfirmPayConfirmListener implements DialogInterface.OnClickListener
{
    final AtyBuyContractConfirmPay pay;

    BuyConfirmPayConfirmListener(AtyBuyContractConfirmPay atyBuyContractConfirmPay)
    {
        pay = atyBuyContractConfirmPay;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        // Request states 102 and 202 are submitted with flag "0", all others with "1"
        if ("102".equals(pay.contractMap.get("SETREQSTATE")) || "202".equals(pay.contractMap.get("SETREQSTATE")))
        {
            // Example: SETREQSTATE "202" gives {"0", SETNO}, while "101" or a missing key (null)
            // falls to the else branch and gives {"1", SETNO}.
            pay.new ConfirmPayTask().execute(new String[] {"0", pay.contractMap.get("SETNO")});
        } else
        {
            pay.new ConfirmPayTask().execute(new String[] {"1", pay.contractMap.get("SETNO")});
        }
    }
}
