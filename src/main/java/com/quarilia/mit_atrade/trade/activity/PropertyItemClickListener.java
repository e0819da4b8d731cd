/*
 * Handles a pick in a reference-item popup for one model property. It stores the chosen item's ID
 * in formValues under the property code, then applies extra rules for the address fields,
 * SETADDRESS and ROOMID. Finally it shows the choice in the tapped TextView and closes the popup.
 * An item whose ID is '-00000' makes the view show '请选择', and for SETADDRESS it also removes that
 * key and HOUSEID.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.trade.entity.ModelProperty;

/**
 * 类描述:点击配置项实现监听
 */
final class PropertyItemClickListener implements AdapterView.OnItemClickListener {
    PropertyItemClickListener(AtyNewAddOrder outer, ModelProperty mDataBean, View v, PopupWindow popupWindow) {
        this.outer = outer;
        this.mDataBean = mDataBean;
        this.v = v;
        this.popupWindow = popupWindow;
    }

    final ModelProperty mDataBean;
    final View v;
    final PopupWindow popupWindow;
    final AtyNewAddOrder outer;

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Written for every property before the special cases below. Each refItems entry must
        // carry an ID, since toString is called on it.
        outer.formValues.put(mDataBean.getProCode(), outer.refItems.get(position).get("ID").toString());
        if ("AREA".equals(mDataBean.getProCode())
                || "BASEPOINT".equals(mDataBean.getProCode())
                || "PROV".equals(mDataBean.getProCode())) {
            outer.formValues.put(mDataBean.getProCode(), outer.refItems.get(position).get("ID").toString());
            // Keeping the name under code + NAME lets SubmitOrderRunnable send the name under the
            // code and the ID under a separate ...ID key.
            outer.formValues.put(mDataBean.getProCode() + "NAME", outer.refItems.get(position).get("NAME").toString());

            // Runs after both values are stored, so the new ID and name are already in formValues
            // when the linkage update reads them.
            outer.updateAddressLinkage(mDataBean.getProCode());
        } else if ("SETADDRESS".equals(mDataBean.getProCode())) {
            // For SETADDRESS, the ID goes to HOUSEID and the property code is overwritten with the
            // name in place of the ID written above.
            if (!"-00000".equals(outer.refItems.get(position).get("ID"))) {
                outer.formValues.put("HOUSEID", outer.refItems.get(position).get("ID").toString());
                outer.formValues.put(mDataBean.getProCode(), outer.refItems.get(position).get("NAME").toString());
            } else {
                outer.formValues.remove("HOUSEID");
                outer.formValues.remove("SETADDRESS");
            }
        } else if ("ROOMID".equals(mDataBean.getProCode())) {
            outer.formValues.put(mDataBean.getProCode(), outer.refItems.get(position).get("ID").toString());

            // A TRADEFLAG of '1' shows the firm layout, and any other value hides it. The firm
            // list is cleared in both cases, so firms picked for the previous room do not carry
            // over. TRADEFLAG must be present, or toString throws.
            if ("1".equals(outer.refItems.get(position).get("TRADEFLAG").toString())) {
                if (outer.firmAddLayout != null) {
                    outer.firmAddLayout.setVisibility(View.VISIBLE);
                }
                outer.firmList.clear();
            } else {
                if (outer.firmAddLayout != null) {
                    outer.firmAddLayout.setVisibility(View.GONE);
                }
                outer.firmList.clear();
            }

            // Rebinding itemAdapter and resetting the list's height through ListViewHeightUtil
            // redraws the property list after the visibility change.
            outer.lvModelVals.setAdapter(outer.itemAdapter);
            ListViewHeightUtil.setListViewHeight(outer.lvModelVals);
        }

        //显示所选名称
        if (!"-00000".equals(outer.refItems.get(position).get("ID"))) {
            ((TextView) v).setText(outer.refItems.get(position).get("NAME").toString());
        } else {
            ((TextView) v).setText("请选择");
        }
        // Reached on every branch, after the tapped view shows either the chosen NAME or the
        // placeholder.
        popupWindow.dismiss();
    }
}
