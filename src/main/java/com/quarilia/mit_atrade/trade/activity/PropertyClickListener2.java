package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

final class PropertyClickListener2 implements android.view.View.OnClickListener {
    final AtyAddNewModel model;

    PropertyClickListener2(AtyAddNewModel atyaddnewmodel) {
        model = atyaddnewmodel;
    }

    @Override
    public final void onClick(View view) {
        ModelProperty tag = (ModelProperty)view.getTag();
        // A property with an external reference opens its own picker. BASEPOINT first needs AREA
        // chosen.
        if (tag.getExtRef() != null && !"".equals(tag.getExtRef())) {
            if ("BASEPOINT".equals(tag.getProCode()) && !model.formValues.containsKey("AREA")) {
                AtyAddNewModel.showAreaHint(model, "\u8BF7\u5148\u9009\u62E9\u533A\u57DF\uFF01");
                return;
            }
            AtyAddNewModel.showExtRefPicker(model, view);
            return;
        }
        // Nonzero fProId names a parent property, e.g. 12 is looked up as "12". The picker opens
        // only once the parent has a form value.
        if (tag.getfProId() != 0) {
            if (model.formValues.containsKey(model.getProCodeById((new StringBuilder()).append(tag.getfProId()).toString()))) {
                AtyAddNewModel.showPropertyPicker(model, view);
                return;
            } else {
                AtyAddNewModel.showParentHint(model, (new StringBuilder("\u8BF7\u5148\u9009\u62E9")).append(AtyAddNewModel.getProNameById(model, (new StringBuilder()).append(tag.getfProId()).toString())).toString());
                return;
            }
        } else {
            AtyAddNewModel.showPropertyPicker(model, view);
            return;
        }
    }
}
