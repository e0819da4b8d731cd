/*
 * Forwards clicks for AtySellContractConfirmOInvoice: the debouncing base class filters repeated
 * clicks and then calls doClick, which hands the view on unchanged. Both fields are final and set
 * once in the constructor, so each listener stays tied to one binding and one activity instance.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

/**
 * Debounced click that passes the view to AtySellContractConfirmOInvoice.onViewClicked, which it
 * shares with SellInvoiceConfirmClickAction.
 */
final class SellInvoiceClickAction
        extends butterknife.internal.DebouncingOnClickListener
{
    final AtySellContractConfirmOInvoice_ViewBinding binding;
    final AtySellContractConfirmOInvoice invoice;

    SellInvoiceClickAction(AtySellContractConfirmOInvoice_ViewBinding atySellContractConfirmOInvoice_ViewBinding, AtySellContractConfirmOInvoice atySellContractConfirmOInvoice)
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
