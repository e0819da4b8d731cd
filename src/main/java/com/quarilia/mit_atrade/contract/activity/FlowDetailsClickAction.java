/*
 * A debounced click listener that forwards a click to AtyContractFlowDetails.onViewClicked. That
 * call takes no view, so the same action runs whichever view the listener is set on.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class FlowDetailsClickAction
        extends butterknife.internal.DebouncingOnClickListener
{
    final AtyContractFlowDetails_ViewBinding binding;
    final AtyContractFlowDetails details;

    FlowDetailsClickAction(AtyContractFlowDetails_ViewBinding atyFlowDetails_ViewBinding, AtyContractFlowDetails atyFlowDetails)
    {
        binding = atyFlowDetails_ViewBinding;
        details = atyFlowDetails;
    }

    @Override
    public final void doClick(View view)
    {
        details.onViewClicked();
    }
}
