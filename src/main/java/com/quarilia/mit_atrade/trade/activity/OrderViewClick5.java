/*
 * Click forwarder built by the order view binding. The debounce lives in the base class, and
 * doClick only relays the view to onViewClicked.
 */
package com.quarilia.mit_atrade.trade.activity;

final class OrderViewClick5 extends butterknife.internal.DebouncingOnClickListener {
            OrderViewClick5(AtyNewAddOrder_ViewBinding binding, AtyNewAddOrder order) {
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
