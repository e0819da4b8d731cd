/*
 * Handles a dialog button for AtyBuyContractConfirmPay by only closing the dialog; no
 * ConfirmPayTask is started.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class BuyConfirmPayDismissListener implements DialogInterface.OnClickListener
{
    final AtyBuyContractConfirmPay pay;

    BuyConfirmPayDismissListener(AtyBuyContractConfirmPay atyBuyContractConfirmPay)
    {
        pay = atyBuyContractConfirmPay;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
