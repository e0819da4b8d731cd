/*
 * Clamps a typed price back into the allowed range once the price field loses focus. It reads the
 * entered value from the activity's formValues, compares it with the activity's highPrice and
 * lowPrice strings, shows a toast and writes the bound back into the field when the value falls
 * outside. The check runs only after a ware category and a ware are chosen and when orderMode is
 * "0".
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

final class AddModelPriceFocusChangeListener implements android.view.View.OnFocusChangeListener {
    final AtyAddNewModel model;

    AddModelPriceFocusChangeListener(AtyAddNewModel atyaddnewmodel) {
        model = atyaddnewmodel;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // The view's tag holds the ModelProperty that the activity attached to the row, so one
        // listener can serve every field.
        ModelProperty modelproperty = (ModelProperty)view.getTag();
        // The branch runs only when focus leaves the field (flag false), not when it arrives. It
        // also needs a price already in formValues and a chosen category and ware. With any other
        // order mode the typed price is left as entered.
        if ("PRICE".equals(modelproperty.getProCode()) && !flag && model.formValues.containsKey(modelproperty.getProCode()) && model.formValues.containsKey("PRICE") && model.wareCate != null && model.wareId != null && "0".equals(model.orderMode)) {
            // Both sides are parsed with parseDoubleOrZero. For example, with "12.5" entered and
            // highPrice "10", the comparison is 12.5 > 10, so the field is set back to "10".
            if (NumberFormatUtils.parseDoubleOrZero(model.formValues.get("PRICE").toString().trim()) > NumberFormatUtils.parseDoubleOrZero(model.highPrice)) {
                ToastUtil.show(model, "\u8F93\u5165\u4EF7\u683C\u5927\u4E8E\u6700\u9AD8\u4EF7\uFF01");
                ((EditText)view).setText(model.highPrice);
            } else
            if (NumberFormatUtils.parseDoubleOrZero(model.formValues.get("PRICE").toString().trim()) < NumberFormatUtils.parseDoubleOrZero(model.lowPrice)) {
                // A value below lowPrice is reset to lowPrice. Because the two checks are joined
                // by else, one value can never trigger both.
                ToastUtil.show(model, "\u8F93\u5165\u4EF7\u683C\u5C0F\u4E8E\u6700\u4F4E\u4EF7\uFF01");
                ((EditText)view).setText(model.lowPrice);
                return;
            }
        }
    }
}
