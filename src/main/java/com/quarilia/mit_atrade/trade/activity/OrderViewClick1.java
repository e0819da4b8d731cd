/*
 * Debounced ButterKnife click listener. The base class drops a tap that follows another too
 * quickly, and each accepted click is passed with its view to AtyNewAddOrder.onViewClicked.
 */
package com.quarilia.mit_atrade.trade.activity;

final class OrderViewClick1 extends butterknife.internal.DebouncingOnClickListener {
                OrderViewClick1(AtyNewAddOrder_ViewBinding binding, AtyNewAddOrder order) {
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
