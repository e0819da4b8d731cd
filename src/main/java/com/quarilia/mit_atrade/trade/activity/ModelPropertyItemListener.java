/*
 * Fills one reference field of the add-model form from a popup row. The row's ID goes into
 * formValues under the property code, and its NAME is shown in the field view. Address codes also
 * store the name and make the activity relink the dependent address selections.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

final class ModelPropertyItemListener
        implements AdapterView.OnItemClickListener {
    final AtyAddNewModel activity;
    final ModelProperty property;
    final View itemView;
    final PopupWindow popup;

    ModelPropertyItemListener(AtyAddNewModel activity, ModelProperty property, View itemView, PopupWindow popup) {
        this.activity = activity;
        this.property = property;
        this.itemView = itemView;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes refOptionItems, so that list must hold the same rows, in the same
        // order, as the popup shows.
        activity.formValues.put(property.getProCode(), activity.refOptionItems.get(position).get("ID").toString());
        // For AREA, BASEPOINT and PROV the name is also stored under the code plus "NAME" (PROV
        // gives PROVNAME), and then linkAddressSelections runs with that code.
        if ("AREA".equals(property.getProCode())
                || "BASEPOINT".equals(property.getProCode())
                || "PROV".equals(property.getProCode())) {
            activity.formValues.put(property.getProCode(), activity.refOptionItems.get(position).get("ID").toString());
            activity.formValues.put(property.getProCode() + "NAME", activity.refOptionItems.get(position).get("NAME").toString());
            activity.linkAddressSelections(property.getProCode());
        } else if ("SETADDRESS".equals(property.getProCode())) {
            activity.formValues.put("HOUSEID", activity.refOptionItems.get(position).get("ID").toString());
            activity.formValues.put(property.getProCode(), activity.refOptionItems.get(position).get("NAME").toString());
        }
        ((TextView) itemView).setText(activity.refOptionItems.get(position).get("NAME").toString());
        popup.dismiss();
    }
}
