package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

/**
 * Debounced click that passes the view to AtyContractTransfer.onViewClicked, which is shared with
 * TransferApplyClickAction.
 */
final class TransferClickAction extends butterknife.internal.DebouncingOnClickListener {
    final AtyContractTransfer_ViewBinding binding;
    final AtyContractTransfer transfer;

    TransferClickAction(AtyContractTransfer_ViewBinding atyTransfer_ViewBinding, AtyContractTransfer atyTransfer) {
        binding = atyTransfer_ViewBinding;
        transfer = atyTransfer;
    }

    @Override
    public final void doClick(View view) {
        transfer.onViewClicked(view);
    }
}
