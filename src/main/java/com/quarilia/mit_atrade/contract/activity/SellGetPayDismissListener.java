/*
 * Handles a dialog button for AtySellContractConfirmGetPay by only closing the dialog, unlike
 * SellGetPayConfirmListener, which also runs ConfirmPayTask after dismissing.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class SellGetPayDismissListener implements DialogInterface.OnClickListener
{
    final AtySellContractConfirmGetPay pay;

    SellGetPayDismissListener(AtySellContractConfirmGetPay atySellContractConfirmGetPay)
    {
        pay = atySellContractConfirmGetPay;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
