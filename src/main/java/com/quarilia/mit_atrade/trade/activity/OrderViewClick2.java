/*
 * Debounced ButterKnife click listener for the order screen. Rapid repeat taps are filtered by the
 * base class, and an accepted click hands its view to AtyNewAddOrder.onViewClicked.
 */
package com.quarilia.mit_atrade.trade.activity;

final class OrderViewClick2 extends butterknife.internal.DebouncingOnClickListener {
                OrderViewClick2(AtyNewAddOrder_ViewBinding binding, AtyNewAddOrder order) {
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
