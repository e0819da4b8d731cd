/*
 * Applies the option a user picks from a popup list to the new-model form. The picked item's
 * values are written into the activity's shared maps, its label is shown on the field view, and
 * the popup closes.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Map;

 class AddModelSelectItemClick implements AdapterView.OnItemClickListener {
    final AtyAddNewModel model;
    final PopupWindow popupWindow;
    final ModelProperty property;
    final View view;

    AddModelSelectItemClick(AtyAddNewModel model, ModelProperty property, View view, PopupWindow popupWindow) {
        this.model = model;
        this.property = property;
        this.view = view;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // Each entry of optionItems is a map; SELIDS is optional and, when present, is recorded in
        // parentSelections under this property's id.
        if (((Map) this.model.optionItems.get(position)).containsKey("SELIDS")) {
            this.model.parentSelections.put(this.property.getProId(), ((Map) this.model.optionItems.get(position)).get("SELIDS").toString());
        }
        // SELCODE and SHOWNAME must be present: a missing key yields null, and toString throws
        // before the popup closes.
        this.model.formValues.put(this.property.getProCode(), ((Map) this.model.optionItems.get(position)).get("SELCODE").toString());
        ((TextView) this.view).setText(((Map) this.model.optionItems.get(position)).get("SHOWNAME").toString());
        this.popupWindow.dismiss();
        // Only properties listed in childToParentProId reset their child selection, and only after the new
        // value is stored and the popup is closed.
        if (this.model.childToParentProId.containsKey(this.property.getProId())) {
            this.model.resetChildSelection(this.property.getProId());
        }
    }
}
