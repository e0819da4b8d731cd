/*
 * Handles a dialog button for AtySellContractConfirmOInvoice by only closing the dialog; the edit
 * fields keep their text and no SubmitInvoiceTask is started.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class SellInvoiceDismissListener implements DialogInterface.OnClickListener
{
    final AtySellContractConfirmOInvoice invoice;

    SellInvoiceDismissListener(AtySellContractConfirmOInvoice atySellContractConfirmOInvoice)
    {
        invoice = atySellContractConfirmOInvoice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
