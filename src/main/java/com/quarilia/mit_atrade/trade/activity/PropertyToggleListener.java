/*
 * Toggles a yes/no property between "Y" and "N" in the activity's formValues and updates the row's
 * check icon to match. For the ISUNITARY property the toggle also reshapes the form. Choosing "Y"
 * removes the MINVOLUME, VOLUMEADDUNIT and ONCENUM rows from itemViews and refreshes the list.
 * Choosing "N" rebuilds every row through renderProperties, which brings those rows back.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.Iterator;

final class PropertyToggleListener implements android.view.View.OnClickListener {
    final AtyAddNewModel model;

    PropertyToggleListener(AtyAddNewModel atyaddnewmodel) {
        model = atyaddnewmodel;
    }

    @Override
    public final void onClick(View view) {
        Object obj = (ModelProperty)view.getTag();
        // The lookup key is the model id followed directly by the property id. For example,
        // modelId 12 and proId 3 give "123". Only the first detail entry is logged.
        if (ATradeApp.propertyDetailMap.containsKey((new StringBuilder()).append(((ModelProperty) (obj)).getModelId()).append(((ModelProperty) (obj)).getProId()).toString())) {
            AppLog.log(AtyAddNewModel.TAG, (new StringBuilder("\u5C5E\u6027\u8BE6\u60C5\u9879\uFF1A")).append(ATradeApp.propertyDetailMap.get((new StringBuilder()).append(((ModelProperty) (obj)).getModelId()).append(((ModelProperty) (obj)).getProId()).toString()).get(0).toString()).toString());
        }
        // Once a value is stored, each click flips it. Any stored value other than "N" becomes
        // "N".
        if (model.formValues.containsKey(((ModelProperty) (obj)).getProCode())) {
            if ("N".equals(model.formValues.get(((ModelProperty) (obj)).getProCode()))) {
                model.setCheckIcon((DrawableCenterTextView)view, true);
                model.formValues.put(((ModelProperty) (obj)).getProCode(), "Y");
            } else {
                model.setCheckIcon((DrawableCenterTextView)view, false);
                model.formValues.put(((ModelProperty) (obj)).getProCode(), "N");
            }
        } else {
            // On the first click nothing is stored yet, so the new value is the opposite of the
            // default. A null, empty or "N" default becomes "Y", and any other default becomes
            // "N".
            if (((ModelProperty) (obj)).getDefaultValue() == null || "".equals(((ModelProperty) (obj)).getDefaultValue()) || "N".equals(((ModelProperty) (obj)).getDefaultValue())) {
                model.setCheckIcon((DrawableCenterTextView)view, true);
                model.formValues.put(((ModelProperty) (obj)).getProCode(), "Y");
            } else {
                model.setCheckIcon((DrawableCenterTextView)view, false);
                model.formValues.put(((ModelProperty) (obj)).getProCode(), "N");
            }
        }
        if ("ISUNITARY".equals(((ModelProperty) (obj)).getProCode())) {
            if ("Y".equals(model.formValues.get(((ModelProperty) (obj)).getProCode()).toString())) {
                // The local variable is reused as an Iterator over itemViews, whose views are
                // tagged with property codes. Removing through the iterator avoids a
                // ConcurrentModificationException during the loop.
                obj = model.itemViews.iterator();
                // A unitary ware drops the volume-related rows from the form
                synchronized (model) {
                    do {
                        if (!((Iterator) (obj)).hasNext()) {
                            break;
                        }
                        String tagName = ((View)((Iterator) (obj)).next()).getTag().toString();
                        if ("MINVOLUME".equals(tagName))
                        {
                            ((Iterator) (obj)).remove();
                            continue;
                        }
                        if ("VOLUMEADDUNIT".equals(tagName))
                        {
                            ((Iterator) (obj)).remove();
                            continue;
                        }
                        if ("ONCENUM".equals(tagName))
                        {
                            ((Iterator) (obj)).remove();
                        }
                    } while (true);
                }
                // After the removal the adapter is refreshed and set again on the list. The list
                // height is then recomputed for the smaller number of rows.
                model.adapter.notifyDataSetChanged();
                model.lvModelVals.setAdapter(model.adapter);
                ListViewHeightUtil.setListViewHeight(model.lvModelVals);
                return;
            } else {
                // Clearing itemViews before renderProperties lets the rows be rebuilt from
                // scratch, so the three volume rows come back.
                model.itemViews.clear();
                model.renderProperties();
                return;
            }
        } else {
            return;
        }
    }
}
