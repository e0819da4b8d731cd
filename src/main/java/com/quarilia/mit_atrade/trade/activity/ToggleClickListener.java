/*
 * Toggles a Y/N property on the order screen, updates its check icon and stores the new value in
 * formValues. For ISUNITARY, Y removes the MINVOLUME, VOLUMEADDUNIT and ONCENUM rows and their
 * required flags, and any other value rebuilds every row from the model.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Iterator;

/**
 * 切换按钮点击监听
 */
final class ToggleClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;

    ToggleClickListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        ModelProperty property = (ModelProperty) view.getTag();
        // The detail log reads element 0, so a key present with an empty list would fail here.
        if (ATradeApp.propertyDetailMap
                .containsKey(property.getModelId() + property.getProId()))
            AppLog.log(AtyNewAddOrder.logTag,
                    "属性详情项：" + ATradeApp.propertyDetailMap
                            .get(property.getModelId() + property.getProId())
                            .get(0).toString());
        // A stored "N" flips to "Y"; any other stored value, including "Y", flips to "N".
        if (order.formValues.containsKey(property.getProCode())) {
            if ("N"
                    .equals(order.formValues.get(property.getProCode()))) {
                order.setCheckIcon((DrawableCenterTextView) view, true);
                order.formValues.put(property.getProCode(), "Y");
            } else {
                order.setCheckIcon((DrawableCenterTextView) view, false);
                order.formValues.put(property.getProCode(), "N");
            }
        } else if ((property.getDefaultValue() != null)
                && (!""
                .equals(property.getDefaultValue()))
                && (!"N"
                .equals(property.getDefaultValue()))) {
            // With no stored value, a default that is non-empty and not "N" counts as on, so the
            // first click sets "N"; a default of null, empty or "N" makes the first click set "Y".
            order.setCheckIcon((DrawableCenterTextView) view, false);
            order.formValues.put(property.getProCode(), "N");
        } else {
            order.setCheckIcon((DrawableCenterTextView) view, true);
            order.formValues.put(property.getProCode(), "Y");
        }
        // This value is always present here, because every branch above stores one.
        if ("ISUNITARY".equals(property.getProCode()))
            if ("Y"
                    .equals(order.formValues.get(property.getProCode()).toString())) {
                Iterator<View> iterator = order.itemViews.iterator();
                // The three quantity rows are matched by their view tags and removed under the
                // order lock, along with their required-field entries.
                synchronized (order) {
                    while (iterator.hasNext()) {
                        View itemView = iterator.next();
                        String tagText;
                        if (itemView.getTag() == null)
                            tagText = "";
                        else
                            tagText = itemView.getTag().toString();
                        if ("MINVOLUME"
                                .equals(tagText)) {
                            iterator.remove();
                            order.requiredFields
                                    .remove("MINVOLUME");
                            continue;
                        }
                        if ("VOLUMEADDUNIT"
                                .equals(tagText)) {
                            iterator.remove();
                            order.requiredFields
                                    .remove("VOLUMEADDUNIT");
                            continue;
                        }
                        if ("ONCENUM"
                                .equals(tagText)) {
                            iterator.remove();
                            order.requiredFields
                                    .remove("ONCENUM");
                        }
                    }
                }
                order.itemAdapter.notifyDataSetChanged();
                order.lvModelVals.setAdapter(order.itemAdapter);
                ListViewHeightUtil.setListViewHeight(order.lvModelVals);
            } else {
                // Rebuilding from scratch brings back the rows removed while the value was "Y".
                order.itemViews.clear();
                order.showModelProperties();
            }
    }
}
