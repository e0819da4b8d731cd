/*
 * Routes a click on a property row to the right picker popup on the activity. Properties with a
 * non-empty external reference open the reference popup. A property with a parent (a non-zero
 * fProId) opens its option popup only after the parent has a value in formValues. Any other
 * property opens its option popup straight away.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

final class AddModelPropertyClickListener implements android.view.View.OnClickListener {
    final AtyAddNewModel model;

    AddModelPropertyClickListener(AtyAddNewModel atyaddnewmodel) {
        model = atyaddnewmodel;
    }

    @Override
    public final void onClick(View view) {
        ModelProperty tag = (ModelProperty)view.getTag();
        if (tag.getExtRef() != null && !"".equals(tag.getExtRef())) {
            // A BASEPOINT reference cannot be chosen until an AREA value exists, so the click is
            // refused with a toast.
            if ("BASEPOINT".equals(tag.getProCode()) && !model.formValues.containsKey("AREA")) {
                ToastUtil.show(model, "\u8BF7\u5148\u9009\u62E9\u533A\u57DF\uFF01");
                return;
            }
            model.showRefOptionPopup(view);
            return;
        }
        if (tag.getfProId() != 0) {
            // The parent id is turned into its property code through the activity. The child's
            // options are offered only if formValues already holds that code.
            if (model.formValues.containsKey(model.getProCode((new StringBuilder()).append(tag.getfProId()).toString()))) {
                model.showOptionPopup(view);
                return;
            } else {
                // The toast text appends the parent property's name, so the user learns which
                // field to fill first.
                ToastUtil.show(model, (new StringBuilder("\u8BF7\u5148\u9009\u62E9")).append(model.getProName((new StringBuilder()).append(tag.getfProId()).toString())).toString());
                return;
            }
        } else {
            model.showOptionPopup(view);
            return;
        }
    }
}
