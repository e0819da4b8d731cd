/*
 * Click action for the my-orders entry on the query screen. It is debounced by ButterKnife and
 * then forwards the view to AtyQuery's shared onViewClicked.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class QueryMyOrdersClick extends DebouncingOnClickListener {
    final AtyQuery target;
    final AtyQuery_ViewBinding binding;

    QueryMyOrdersClick(AtyQuery_ViewBinding atyquery_viewbinding, AtyQuery atyquery) {
        binding = atyquery_viewbinding;
        target = atyquery;
    }

    @Override
    public final void doClick(View view) {
        target.onViewClicked(view);
    }
}
