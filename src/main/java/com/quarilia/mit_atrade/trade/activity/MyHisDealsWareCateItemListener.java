/*
 * Applies the category picked from a popup list: its id goes to categoryId and its title to
 * tvWareCate, then the popup closes.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class MyHisDealsWareCateItemListener implements AdapterView.OnItemClickListener {
    final AtyMyHisDeals hisDeals;
    final PopupWindow popupWindow;

    MyHisDealsWareCateItemListener(AtyMyHisDeals hisDeals, PopupWindow popupWindow) {
        this.hisDeals = hisDeals;
        this.popupWindow = popupWindow;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes hisDeals.categories directly, so the list shown must be in the same
        // order; an entry without an "id" key throws from toString.
        this.hisDeals.categoryId = this.hisDeals.categories.get(position).get("id").toString();
        this.hisDeals.tvWareCate.setText(this.hisDeals.categories.get(position).get("title").toString());
        // A ware chosen earlier belongs to the old category, so its label and wareId are cleared,
        // and the next query sends an empty ware id.
        this.hisDeals.tvWareInfo.setText("");
        this.hisDeals.wareId = null;
        this.popupWindow.dismiss();
    }
}
