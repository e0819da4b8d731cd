/*
 * Butter Knife click listener that holds the AtyQuery_ViewBinding and AtyQuery it was built with,
 * and passes each click that DebouncingOnClickListener lets through to
 * AtyQuery.onViewClicked(View).
 */
package com.quarilia.mit_atrade.trade.activity;

/**
 * Debounced click. Repeat taps in a burst reach the query's onViewClicked once.
 */
final class QueryReceiveAddressClick extends butterknife.internal.DebouncingOnClickListener {
                QueryReceiveAddressClick(AtyQuery_ViewBinding binding, AtyQuery query) {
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
