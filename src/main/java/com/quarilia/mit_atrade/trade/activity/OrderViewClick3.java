/*
 * ButterKnife click listener with debouncing from its base class. Each accepted click forwards the
 * tapped view to the order activity's onViewClicked.
 */
package com.quarilia.mit_atrade.trade.activity;

final class OrderViewClick3 extends butterknife.internal.DebouncingOnClickListener {
            OrderViewClick3(AtyNewAddOrder_ViewBinding binding, AtyNewAddOrder order) {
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
