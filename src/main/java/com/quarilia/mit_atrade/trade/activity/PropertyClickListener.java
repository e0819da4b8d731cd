/*
 * Routes a click on a selectable property to the right popup. Properties with an external
 * reference open the reference popup, dependent properties first need their parent chosen, and the
 * rest open the plain option popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

/**
 * 属性点击监听
 */
final class PropertyClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;

    PropertyClickListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        ModelProperty property = (ModelProperty) view.getTag();
        // A non-empty external reference takes priority. BASEPOINT in addition needs AREA in the
        // form values before its popup opens.
        if ((property.getExtRef() != null)
                && (!""
                .equals(property.getExtRef()))) {
            if ("BASEPOINT".equals(property.getProCode()) && !order.formValues.containsKey("AREA")) {
                order.showTip("请先选择区域！");
            } else {
                order.showRefOptionPopup(view);
            }
        } else if (property.getfProId() != 0) {
            if (order.formValues
                    .containsKey(order.findProCodeById(property.getfProId() + ""))) {
                order.showOptionPopup(view);
            } else {
                order.showTip(
                        "请先选择"
                                + order.findProNameById(property.getfProId() + ""));
            }
        } else {
            order.showOptionPopup(view);
        }
    }
}
