/*
 * Debounced click forwarder from the AtyQuery view binding. doClick hands the clicked view to
 * AtyQuery.onViewClicked once the base class lets the click through.
 */
package com.quarilia.mit_atrade.trade.activity;

final class QueryMyContractsClick extends butterknife.internal.DebouncingOnClickListener {
                QueryMyContractsClick(AtyQuery_ViewBinding binding, AtyQuery query) {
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
