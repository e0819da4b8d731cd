/*
 * Resolves and releases the six views of an AtyBuyContractPickingAdapter row holder: five
 * TextViews and the pickingNum EditText from which the adapter reads typed quantities.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyBuyContractPickingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AtyBuyContractPickingAdapter.ViewHolder target;

    @UiThread
    public AtyBuyContractPickingAdapter$ViewHolder_ViewBinding(AtyBuyContractPickingAdapter.ViewHolder target, View source) {
        this.target = target;

        target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
        target.entrepotName = Utils.findRequiredViewAsType(source, R.id.entrepot_name, "field 'entrepotName'", TextView.class);
        target.entrepotPlace = Utils.findRequiredViewAsType(source, R.id.entrepot_place, "field 'entrepotPlace'", TextView.class);
        target.storageNum = Utils.findRequiredViewAsType(source, R.id.storage_num, "field 'storageNum'", TextView.class);
        // pickingNum is the only EditText lookup. A row layout whose picking_num is a plain
        // TextView fails here with an exception.
        target.pickingNum = Utils.findRequiredViewAsType(source, R.id.picking_num, "field 'pickingNum'", EditText.class);
        target.pickingDate = Utils.findRequiredViewAsType(source, R.id.picking_date, "field 'pickingDate'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AtyBuyContractPickingAdapter.ViewHolder target = this.target;
        // unbind can run once; a repeated call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the holder without references to the row's views.
        target.orderCode = null;
        target.entrepotName = null;
        target.entrepotPlace = null;
        target.storageNum = null;
        target.pickingNum = null;
        target.pickingDate = null;
    }
}
