package com.quarilia.mit_atrade.trade.activity;

/**
 * Debounced click. Repeat taps in a burst reach the query's onViewClicked once.
 */
final class QueryViewClick2 extends butterknife.internal.DebouncingOnClickListener {
                QueryViewClick2(AtyQuery_ViewBinding binding, AtyQuery query) {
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
