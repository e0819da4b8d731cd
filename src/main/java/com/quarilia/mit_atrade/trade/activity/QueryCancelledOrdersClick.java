/*
 * Debounced ButterKnife listener for the query screen. An accepted click passes its view to
 * AtyQuery.onViewClicked, and rapid repeats are filtered by the base class.
 */
package com.quarilia.mit_atrade.trade.activity;

final class QueryCancelledOrdersClick extends butterknife.internal.DebouncingOnClickListener {
            QueryCancelledOrdersClick(AtyQuery_ViewBinding binding, AtyQuery query) {
                this.binding = binding;
                this.query = query;
            }

            final AtyQuery_ViewBinding binding;
            final AtyQuery query;

            @Override
            public void doClick(android.view.View v) {
                query.onViewClicked(v);
            }
        }
