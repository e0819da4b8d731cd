/*
 * ButterKnife click listener with base-class debouncing. Each accepted click relays the tapped
 * view to the query activity's onViewClicked.
 */
package com.quarilia.mit_atrade.trade.activity;

final class QueryInvoiceAddressClick extends butterknife.internal.DebouncingOnClickListener {
            QueryInvoiceAddressClick(AtyQuery_ViewBinding binding, AtyQuery query) {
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
