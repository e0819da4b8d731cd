/*
 * Applies the ware picked in a popup list to AtyAddNewModel. It copies the row's id, title, kind,
 * price limits, tick and time into the model and shows the title, clears all per-ware form state,
 * then collects from ATradeApp.modelListBa the properties whose model id equals the row's MODLEID.
 * A non-empty result is sorted and rendered; an empty one raises a toast. The popup is closed in
 * both cases.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.sort.ListSorter;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

import java.util.Map;

final class ModelPickerItemListener implements AdapterView.OnItemClickListener {
    final AtyAddNewModel model;
    final PopupWindow popupWindow;

    ModelPickerItemListener(AtyAddNewModel model, PopupWindow popupWindow) {
        this.model = model;
        this.popupWindow = popupWindow;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes wareInfoItems directly, so the list must show those items in the same
        // order; every key read here must be present, because toString on a missing value throws.
        this.model.wareId = ((Map) this.model.wareInfoItems.get(position)).get("id").toString();
        this.model.wareName = ((Map) this.model.wareInfoItems.get(position)).get("title").toString();
        this.model.tvWareInfo.setText(((Map) this.model.wareInfoItems.get(position)).get("title").toString());
        this.model.wareKindId = ((Map) this.model.wareInfoItems.get(position)).get("WAREKINDID").toString();
        this.model.highPrice = ((Map) this.model.wareInfoItems.get(position)).get("HIGHPRICE").toString();
        this.model.lowPrice = ((Map) this.model.wareInfoItems.get(position)).get("LOWPRICE").toString();
        this.model.minPrice = ((Map) this.model.wareInfoItems.get(position)).get("MINPRICE").toString();
        this.model.downTime = ((Map) this.model.wareInfoItems.get(position)).get("DOWNTIME").toString();
        // The key is spelled MODLEID as the row stores it, and the value is matched against
        // getModelId below.
        String modelId = ((Map) this.model.wareInfoItems.get(position)).get("MODLEID").toString();
        // Cleared before refilling so that values, properties and views of the earlier ware do not
        // mix with the new one's; the image area is hidden as part of the same reset.
        this.model.formValues.clear();
        this.model.properties.clear();
        this.model.parentSelections.clear();
        this.model.childToParentProId.clear();
        this.model.proIdViews.clear();
        this.model.itemViews.clear();
        this.model.layoutAddImgs.setVisibility(View.GONE);

        // A linear scan that keeps matches in source order; the sort below sets the display order.
        for (int i = 0; i < ATradeApp.modelListBa.size(); ++i) {
            if (modelId.equals(ATradeApp.modelListBa.get(i).getModelId())) {
                this.model.properties.add(ATradeApp.modelListBa.get(i));
            }
        }

        if (this.model.properties.size() > 0) {
            // Sorted before rendering so that renderProperties works on the final order.
            ListSorter.sortModelProperties(this.model.properties);
            this.model.renderProperties();
        } else {
            ToastUtil.show(this.model, "当前所选品种模板为空！");
        }

        // Reached after both branches, so the popup closes even when the template is empty.
        this.popupWindow.dismiss();
    }
}
