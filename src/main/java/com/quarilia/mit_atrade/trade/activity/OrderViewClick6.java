/*
 * ButterKnife debounced listener for an AtyNewAddOrder view. Accepted clicks reach the activity's
 * onViewClicked together with the view that was tapped.
 */
package com.quarilia.mit_atrade.trade.activity;

final class OrderViewClick6 extends butterknife.internal.DebouncingOnClickListener {
            OrderViewClick6(AtyNewAddOrder_ViewBinding binding, AtyNewAddOrder order) {
                this.binding = binding;
                this.order = order;
            }

            final AtyNewAddOrder_ViewBinding binding;
            final AtyNewAddOrder order;

            @Override
            public void doClick(android.view.View v) {
                order.onViewClicked(v);
            }
        }
