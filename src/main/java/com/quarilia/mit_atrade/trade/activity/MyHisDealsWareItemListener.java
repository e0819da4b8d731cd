/*
 * Applies the ware picked from a popup list: its id goes to wareId and its title to tvWareInfo
 * before the popup closes.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class MyHisDealsWareItemListener implements AdapterView.OnItemClickListener {
    final AtyMyHisDeals hisDeals;
    final PopupWindow popupWindow;

    MyHisDealsWareItemListener(AtyMyHisDeals hisDeals, PopupWindow popupWindow) {
        this.hisDeals = hisDeals;
        this.popupWindow = popupWindow;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes hisDeals.wares directly, so the list shown must be in the same order; a
        // missing "id" or "title" key throws from toString.
        this.hisDeals.wareId = this.hisDeals.wares.get(position).get("id").toString();
        this.hisDeals.tvWareInfo.setText(this.hisDeals.wares.get(position).get("title").toString());
        this.popupWindow.dismiss();
    }
}
