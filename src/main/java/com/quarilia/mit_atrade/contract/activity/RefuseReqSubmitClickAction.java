/*
 * A debounced click listener that behaves the same as RefuseReqClickAction. It forwards the
 * clicked view to AtyContractRefuseReq.onViewClicked, and the base class suppresses rapid repeat
 * clicks.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class RefuseReqSubmitClickAction extends butterknife.internal.DebouncingOnClickListener {
    final AtyContractRefuseReq_ViewBinding binding;
    final AtyContractRefuseReq req;

    RefuseReqSubmitClickAction(AtyContractRefuseReq_ViewBinding atyRefuseReq_ViewBinding, AtyContractRefuseReq atyRefuseReq) {
        binding = atyRefuseReq_ViewBinding;
        req = atyRefuseReq;
    }

    @Override
    public final void doClick(View view) {
        req.onViewClicked(view);
    }

}
