/*
 * Handles a choice in the ware-category popup. It stores the chosen item's id and title as
 * wareCate and wareCateName and shows the title. It then clears the chosen ware, the price bounds
 * and all form and property state, and closes the popup. orderMode is kept, unlike in the
 * order-type listener.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.Map;

final class WareCategoryPopupItemListener implements android.widget.AdapterView.OnItemClickListener {
    final AtyAddNewModel model;
    final PopupWindow window;

    WareCategoryPopupItemListener(AtyAddNewModel atyaddnewmodel, PopupWindow popupwindow) {
        model = atyaddnewmodel;
        window = popupwindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // wareCateItems holds Maps with "id" and "title" keys, indexed by the clicked position.
        model.wareCate = ((Map)model.wareCateItems.get(i)).get("id").toString();
        model.wareCateName = ((Map)model.wareCateItems.get(i)).get("title").toString();
        model.tvWareCate.setText(((Map)model.wareCateItems.get(i)).get("title").toString());
        model.tvWareInfo.setText("\u9009\u62E9\u5546\u54C1");
        // A ware belongs to a category, so the ware, its price bounds and its downTime are reset.
        // These must be loaded again for the new category.
        model.wareId = null;
        model.wareKindId = null;
        model.highPrice = null;
        model.lowPrice = null;
        model.minPrice = null;
        model.downTime = null;
        // All form state is cleared before the adapter is notified, so the list shows no rows left
        // over from the previous category.
        model.formValues.clear();
        model.properties.clear();
        model.parentSelections.clear();
        model.childToParentProId.clear();
        model.proIdViews.clear();
        model.itemViews.clear();
        model.layoutAddImgs.setVisibility(View.GONE);
        model.adapter.notifyDataSetChanged();
        window.dismiss();
    }
}
