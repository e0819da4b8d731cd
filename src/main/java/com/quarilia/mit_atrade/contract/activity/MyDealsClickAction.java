/*
 * A debounced click listener that calls AtyMyDeals.onViewClicked with no arguments, so the clicked
 * view is not passed on and each bound view triggers the same action.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.view.View;

final class MyDealsClickAction
        extends butterknife.internal.DebouncingOnClickListener
{
    final AtyMyDeals_ViewBinding binding;
    final AtyMyDeals deals;

    MyDealsClickAction(AtyMyDeals_ViewBinding atyMyDeals_ViewBinding, AtyMyDeals atyMyDeals)
    {
        binding = atyMyDeals_ViewBinding;
        deals = atyMyDeals;
    }

    @Override
    public final void doClick(View view)
    {
        deals.onViewClicked();
    }
}
