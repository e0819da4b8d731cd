/*
 * When a row of the deal detail list is tapped, passes the row's view and its DETAILS text to
 * showRemarkPopup; rows without a DETAILS key do nothing.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

 class DealOrderItemClick implements AdapterView.OnItemClickListener {
    final AtyDealOrder order;

    DealOrderItemClick(AtyDealOrder order) {
        this.order = order;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (((Map) this.order.detailList.get(position)).containsKey("DETAILS")) {
            this.order.showRemarkPopup(view, (String) ((Map) this.order.detailList.get(position)).get("DETAILS"));
        }
    }
}
