package com.quarilia.mit_atrade.trade.activity;

/**
 * Debounced click. The first tap of a burst is forwarded to onViewClicked.
 */
final class QueryViewClick4 extends butterknife.internal.DebouncingOnClickListener {
            QueryViewClick4(AtyQuery_ViewBinding binding, AtyQuery query) {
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
