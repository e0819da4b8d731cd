/*
 * Fills and clears the five TextViews of an AtyBuyContractHasStorage row holder. The constructor
 * resolves each id in the row view, and unbind sets the fields back to null.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyBuyContractHasStorage$ViewHolder_ViewBinding implements Unbinder {
    private AtyBuyContractHasStorage.ViewHolder target;

    @UiThread
    public AtyBuyContractHasStorage$ViewHolder_ViewBinding(AtyBuyContractHasStorage.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the row layout lacks the id or
        // the view is not a TextView.
        target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
        target.entrepotName = Utils.findRequiredViewAsType(source, R.id.entrepot_name, "field 'entrepotName'", TextView.class);
        target.entrepotPlace = Utils.findRequiredViewAsType(source, R.id.entrepot_place, "field 'entrepotPlace'", TextView.class);
        target.storageNum = Utils.findRequiredViewAsType(source, R.id.storage_num, "field 'storageNum'", TextView.class);
        target.pickingDate = Utils.findRequiredViewAsType(source, R.id.picking_date, "field 'pickingDate'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AtyBuyContractHasStorage.ViewHolder target = this.target;
        // target is cleared first, so calling unbind twice throws rather than succeeding silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the holder keeps no reference to the row's views.
        target.orderCode = null;
        target.entrepotName = null;
        target.entrepotPlace = null;
        target.storageNum = null;
        target.pickingDate = null;
    }
}
