/*
 * Handles the dialog confirm button for AtySellContractConfirmOInvoice by closing the dialog and
 * starting SubmitInvoiceTask with the SETNO from params followed by seven trimmed field texts.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;

final class SellInvoiceConfirmListener implements DialogInterface.OnClickListener
{
    final AtySellContractConfirmOInvoice invoice;

    SellInvoiceConfirmListener(AtySellContractConfirmOInvoice atySellContractConfirmOInvoice)
    {
        invoice = atySellContractConfirmOInvoice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // The task receives, in this order: SETNO, then editSInvMoney, editBilltoUnit, editTaxNo,
        // editReceiver, editConnPhone, editAddress and editBilltoNo. A blank field is sent as an
        // empty string after trim.
        dialogInterface.dismiss();
        (invoice.new SubmitInvoiceTask()).execute(new String[] {
                invoice.params.get("SETNO"), invoice.editSInvMoney.getText().toString().trim(), invoice.editBilltoUnit.getText().toString().trim(), invoice.editTaxNo.getText().toString().trim(), invoice.editReceiver.getText().toString().trim(), invoice.editConnPhone.getText().toString().trim(), invoice.editAddress.getText().toString().trim(), invoice.editBilltoNo.getText().toString().trim()
        });
    }
}
