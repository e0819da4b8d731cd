/*
 * Handles a choice in the order-type popup. It stores the chosen item's id as orderMode and shows
 * its title. Everything chosen under the previous order type is then discarded: category, ware,
 * price bounds, form values, properties and rendered rows. Finally the popup closes.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.Map;

final class OrderTypePopupItemListener implements android.widget.AdapterView.OnItemClickListener {
    final AtyAddNewModel model;
    final PopupWindow window;

    OrderTypePopupItemListener(AtyAddNewModel atyaddnewmodel, PopupWindow popupwindow) {
        model = atyaddnewmodel;
        window = popupwindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Each item of orderTypeItems is a Map with "id" and "title" keys, indexed by the clicked
        // position. Choosing the item whose id is "0" turns on the price clamp in the price focus
        // listener.
        model.orderMode = ((Map)model.orderTypeItems.get(i)).get("id").toString();
        model.tvOrderType.setText(((Map)model.orderTypeItems.get(i)).get("title").toString());
        // The category and the ware depend on the order type, so they are cleared and their labels
        // reset. This forces the user to choose them again.
        model.wareCate = null;
        model.wareCateName = null;
        model.tvWareCate.setText("\u9009\u62E9\u7C7B\u522B");
        model.tvWareInfo.setText("\u9009\u62E9\u5546\u54C1");
        model.wareId = null;
        model.wareKindId = null;
        model.highPrice = null;
        model.lowPrice = null;
        model.minPrice = null;
        model.downTime = null;
        // The property state is cleared together with formValues, so no value or parent link from
        // the old ware survives into the next one.
        model.formValues.clear();
        model.properties.clear();
        model.parentSelections.clear();
        model.childToParentProId.clear();
        model.proIdViews.clear();
        model.itemViews.clear();
        model.layoutAddImgs.setVisibility(View.GONE);
        // The adapter is notified after the lists are cleared, so the form shows no stale rows
        // before the popup closes.
        model.adapter.notifyDataSetChanged();
        window.dismiss();
    }
}
