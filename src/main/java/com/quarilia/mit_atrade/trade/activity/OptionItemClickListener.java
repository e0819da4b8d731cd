/*
 * Applies an option picked from a property's option popup. It stores the option's SELCODE as the
 * form value and shows SHOWNAME on the field. When SELIDS is present it records the option's child
 * ids. Some properties trigger extra work: child fields are reset, contract type refreshes
 * delivery dates, and property "30" adds or removes the SETMODEL row.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Iterator;

/**
 * 选项项点击监听
 */
final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final AtyNewAddOrder order;
    final ModelProperty property;
    final View view;
    final PopupWindow window;

    OptionItemClickListener(AtyNewAddOrder order, ModelProperty property, View view, PopupWindow window) {
        this.order = order;
        this.property = property;
        this.view = view;
        this.window = window;
    }

    @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // SELIDS is optional; when it is present it is stored against this property's id as the
        // child ids it enables.
        if (order.optionItems.get(position).containsKey("SELIDS")) {
            order.childProIds.put(property.getProId(), order.optionItems.get(position).get(
                    "SELIDS").toString());
        }
        order.formValues.put(property.getProCode(), order.optionItems.get(position).get(
                "SELCODE").toString());
        ((TextView) view).setText(order.optionItems.get(position).get(
                "SHOWNAME").toString());
        window.dismiss();
        // When this property is a parent of other selections, those child selections are reset so
        // they cannot keep values that belong to the old parent choice.
        if (order.selectedParentIds.containsKey(property.getProId())) {
            order.resetChildSelect(property.getProId());
        }
        // Choosing a contract type recomputes the delivery dates from the new code and then runs a
        // task to scroll to the bottom.
        if ("CONTTYPE".equals(
                property.getProCode())) {
            order.updateDeliveryDates(
                    order.optionItems.get(position).get(
                            "SELCODE").toString());
            order.new ScrollToBottomTask().execute(new String[0]);
        }
        if ("30".equals(property
                .getProId())) {
            AppLog.log(AtyNewAddOrder.logTag,
                    "当前是交收方式");
            Object selId = order.optionItems.get(position)
                    .get("SELID");
            // equals compares the stored object, so only an Integer 126 matches; a value of 126
            // held as a String would take neither branch.
            if (selId.equals(126)) {
                Iterator<View> iterator = order.itemViews.iterator();
                // The iterator removes rows while the order lock is held, and SETMODEL is dropped
                // from the required fields so it is no longer demanded.
                synchronized (order) {
                    while (iterator.hasNext()) {
                        View itemViewInList = iterator.next();
                        String tagText;
                        if (itemViewInList.getTag() == null)
                            tagText = "";
                        else
                            tagText = itemViewInList.getTag()
                                    .toString();
                        if ("SETMODEL"
                                .equals(tagText)) {
                            iterator.remove();
                            order.requiredFields
                                    .remove("SETMODEL");
                        }
                    }
                }
                order.itemAdapter.notifyDataSetChanged();
                order.lvModelVals
                        .setAdapter(order.itemAdapter);
                ListViewHeightUtil
                        .setListViewHeight(order.lvModelVals);
            } else if (selId.equals(125)) {
                order.itemViews.clear();
                order.showModelProperties();
            }
        }
    }
}
