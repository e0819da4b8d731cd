/*
 * Click action that AtySellContractConfirmOInvoice_ViewBinding attaches to the confirm-invoice
 * button; it passes the tapped view to the activity's onViewClicked, which for that id runs the
 * field checks and opens the confirmation dialog.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

/**
 * Same forwarding as SellInvoiceClickAction, so a second view reaches the shared onViewClicked.
 */
final class SellInvoiceConfirmClickAction
extends butterknife.internal.DebouncingOnClickListener
{
    final AtySellContractConfirmOInvoice_ViewBinding binding;
    final AtySellContractConfirmOInvoice invoice;

    SellInvoiceConfirmClickAction(AtySellContractConfirmOInvoice_ViewBinding atySellContractConfirmOInvoice_ViewBinding, AtySellContractConfirmOInvoice atySellContractConfirmOInvoice)
    {
        binding = atySellContractConfirmOInvoice_ViewBinding;
        invoice = atySellContractConfirmOInvoice;
    }

    @Override
    public final void doClick(View view)
    {
        invoice.onViewClicked(view);
    }
}
