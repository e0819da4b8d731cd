/*
 * Checks an entered price against the chosen ware's limits when the price field loses focus. If
 * the price is out of range, it shows a tip and replaces the field text with the limit that was
 * crossed.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

/**
 * 价格焦点变化监听
 */
final class PriceFocusChangeListener implements View.OnFocusChangeListener {
    final AtyNewAddOrder order;

    PriceFocusChangeListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ModelProperty modelProperty = (ModelProperty) view.getTag();
        // The check runs only on focus loss for the PRICE property, after a value is stored and
        // both a category and a ware are chosen.
        if (("PRICE"
                .equals(modelProperty.getProCode())) && (!hasFocus)
                && (order.formValues.containsKey(modelProperty.getProCode()))
                && (order.formValues.containsKey("PRICE"))
                && (order.wareCateId != null)
                && (order.wareId != null)) {
            // The bounds apply only when tradeType is "0". For example, with highPrice "100", an
            // entry of 120 gives a tip and the text becomes "100"; with lowPrice "50", an entry of
            // 30 becomes "50".
            if (("0"
                    .equals(order.tradeType))
                            && (NumberFormatUtils.parseDoubleOrZero(
                    order.formValues.get("PRICE").toString().trim()) > NumberFormatUtils
                    .parseDoubleOrZero(order.highPrice))) {
                order.showTip("输入价格大于最高价！");
                ((EditText) view).setText(order.highPrice);
            } else if (("0"
                    .equals(order.tradeType))
                            && (NumberFormatUtils.parseDoubleOrZero(
                    order.formValues.get("PRICE").toString().trim()) < NumberFormatUtils
                    .parseDoubleOrZero(order.lowPrice))) {
                order.showTip("输入价格小于最低价！");
                ((EditText) view).setText(order.lowPrice);
            }
        }
    }
}
