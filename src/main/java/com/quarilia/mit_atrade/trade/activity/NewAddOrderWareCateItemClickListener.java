/*
 * Handles the choice of a ware category in a popup list. It records the chosen category id and
 * title, then resets the chosen ware, price limits and all model-driven form state, because those
 * belong to the previous category.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 商品类型项点击监听
 */
final class NewAddOrderWareCateItemClickListener implements
        AdapterView.OnItemClickListener {
    final AtyNewAddOrder order;
    final PopupWindow window;

    NewAddOrderWareCateItemClickListener(AtyNewAddOrder order, PopupWindow window) {
        this.order = order;
        this.window = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        // The item maps must hold "id" and "title", since toString is called on each value.
        order.wareCateId = order.wareKindItems.get(position).get("id").toString();
        order.wareCateName = (order.wareKindItems.get(position).get("title")
                .toString());
        order.tvWareCate.setText(order.wareKindItems.get(position).get("title").toString());
        order.tvChooseModel.setText("请选择");
        order.tvWareInfo.setText("");
        // The ware and its price fields are cleared so that later price checks, which require a
        // non-null wareId, do not run against the old ware.
        order.wareId = null;
        order.wareKindId = null;
        order.highPrice = null;
        order.lowPrice = null;
        order.minPrice = null;
        order.maxDownTime = null;
        // Form values, required fields, parent and child links, views and properties are all
        // emptied, which drops every input built for the previous ware.
        order.formValues.clear();
        order.requiredFields.clear();
        order.selectedParentIds.clear();
        order.childProIds.clear();
        order.viewsById.clear();
        order.modelProperties.clear();
        order.itemViews.clear();
        if (order.firmAddLayout != null) {
            order.firmAddLayout.setVisibility(View.GONE);
        }
        order.layoutAddImgs.setVisibility(View.GONE);
        // The adapter is notified after itemViews is cleared, so the property list shows empty
        // until a ware is chosen again.
        order.itemAdapter.notifyDataSetChanged();
        window.dismiss();
    }
}
