/*
 * A debounced click listener that passes the clicked view to AtyContractRefuseReq.onViewClicked.
 * RefuseReqSubmitClickAction calls the same method, so both listeners lead to one handler that
 * receives the view.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class RefuseReqClickAction extends butterknife.internal.DebouncingOnClickListener {
    final AtyContractRefuseReq_ViewBinding binding;
    final AtyContractRefuseReq req;

    RefuseReqClickAction(AtyContractRefuseReq_ViewBinding atyRefuseReq_ViewBinding, AtyContractRefuseReq atyRefuseReq) {
        binding = atyRefuseReq_ViewBinding;
        req = atyRefuseReq;
    }

    @Override
    public final void doClick(View view) {
        req.onViewClicked(view);
    }

}
