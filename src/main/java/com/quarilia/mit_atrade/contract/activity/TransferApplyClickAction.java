/*
 * Click action that passes the tapped view to AtyContractTransfer.onViewClicked, receiving clicks
 * through the doClick hook of ButterKnife's debouncing listener.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

/**
 * Same as TransferClickAction, so a second view reaches the shared onViewClicked.
 */
final class TransferApplyClickAction extends butterknife.internal.DebouncingOnClickListener {
    final AtyContractTransfer_ViewBinding binding;
    final AtyContractTransfer transfer;

    TransferApplyClickAction(AtyContractTransfer_ViewBinding atyTransfer_ViewBinding, AtyContractTransfer atyTransfer) {
        binding = atyTransfer_ViewBinding;
        transfer = atyTransfer;
    }

    @Override
    public final void doClick(View view) {
        // The view is forwarded unchanged so the activity can branch on its id.
        transfer.onViewClicked(view);
    }
}
