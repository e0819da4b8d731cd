/*
 * Debounced ButterKnife listener. When the base class accepts a click, doClick passes the clicked
 * view on to AtyNewAddOrder.onViewClicked.
 */
package com.quarilia.mit_atrade.trade.activity;

final class OrderViewClick4 extends butterknife.internal.DebouncingOnClickListener {
            OrderViewClick4(AtyNewAddOrder_ViewBinding binding, AtyNewAddOrder order) {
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
