/*
 * Applies a chosen ware from the popup list to the order screen. It copies the ware's id, name,
 * kind and price and downtime limits into the order. It then discards the form state built for the
 * previous ware and rebuilds the property list from the global model properties whose model id
 * matches the ware's MODLEID.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.List;

/**
 * 商品项点击监听
 */
final class NewAddOrderWareItemClickListener implements
        AdapterView.OnItemClickListener {
    final AtyNewAddOrder order;
    final PopupWindow window;

    NewAddOrderWareItemClickListener(AtyNewAddOrder order, PopupWindow window) {
        this.order = order;
        this.window = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        // Each listed key must be present in the item map, because toString is called on every
        // value read here.
        order.wareId = (order.wareItems.get(position).get("id").toString());
        order.wareName = (order.wareItems.get(position).get("title").toString());
        order.tvWareInfo.setText(order.wareItems.get(position).get("title").toString());
        order.wareKindId = (order.wareItems.get(position).get("WAREKINDID").toString());
        order.highPrice = (order.wareItems.get(position).get("HIGHPRICE").toString());
        order.lowPrice = (order.wareItems.get(position).get("LOWPRICE").toString());
        order.minPrice = (order.wareItems.get(position).get("MINPRICE").toString());
        order.maxDownTime = (order.wareItems.get(position).get("DOWNTIME").toString());
        order.tvChooseModel.setText("请选择");
        // MODLEID is read under that exact key and compared against each property's model id
        // below.
        String modelId = order.wareItems.get(position).get("MODLEID").toString();
        // Earlier form input and property views are discarded before the new model's properties
        // are collected, so nothing from the last ware survives.
        order.formValues.clear();
        order.requiredFields.clear();
        order.selectedParentIds.clear();
        order.childProIds.clear();
        order.viewsById.clear();
        order.modelProperties.clear();
        if (order.firmAddLayout != null) {
            order.firmAddLayout.setVisibility(View.GONE);
        }
        order.layoutAddImgs.setVisibility(View.GONE);
        order.itemViews.clear();
        // Each global property whose model id equals the ware's is kept, in list order; for
        // example, two matching entries give modelProperties a size of 2.
        for (int i = 0; i < ATradeApp.modelPropertyList.size(); i++) {
            if (modelId.equals(ATradeApp.modelPropertyList.get(i)
                    .getModelId())) {
                order.modelProperties.add(ATradeApp.modelPropertyList.get(i));
            }
        }
        // Properties are sorted before display; when none match, a tip says the template is empty
        // and no rows are built.
        if (order.modelProperties.size() > 0) {
            List<ModelProperty> propertyList = order.modelProperties;
            ListSorter
                    .sortModelProperties(propertyList);
            order.showModelProperties();
        } else {
            order.showTip("当前所选品种模板为空！");
        }
        window.dismiss();
    }
}
