/*
 * Handles a tap in the buy/sell popup list: it stores the chosen option's id in the order's
 * buyOrSale field, shows the option's title in its label, then closes the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.Map;

final class BuyOrSaleItemClickListener implements AdapterView.OnItemClickListener {
    final AtyAddOrder order;
    final PopupWindow popup;

    BuyOrSaleItemClickListener(AtyAddOrder activity, PopupWindow popupWindow) {
        order = activity;
        popup = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position i indexes buyOrSaleOptions. Every entry needs non-null "id" and "title" values, or
        // toString throws.
        order.buyOrSale = ((Map) order.buyOrSaleOptions.get(i)).get("id").toString();
        order.tvBuyOrSale.setText(((Map) order.buyOrSaleOptions.get(i)).get("title").toString());
        // Dismissing comes last, so if either lookup throws, the popup stays open.
        popup.dismiss();
    }
}
