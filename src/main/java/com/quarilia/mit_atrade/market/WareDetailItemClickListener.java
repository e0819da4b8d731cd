/*
 * Shows a details popup anchored to the tapped row of the ware info screen, but only when that
 * row's map has a "DETAILS" entry; taps on other rows do nothing.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;
import android.widget.AdapterView;

final class WareDetailItemClickListener implements AdapterView.OnItemClickListener {
    final AtyMarketWareInfo info;
    WareDetailItemClickListener(AtyMarketWareInfo i) {
        this.info = i;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (info.detailRows.get(position).containsKey("DETAILS")) {
            info.showDetailsPopup(view, info.detailRows.get(position).get("DETAILS"));
        }
    }
}
