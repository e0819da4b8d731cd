/*
 * Binds and releases the three views of an AdapterBuyContractDetails row holder. The constructor
 * looks each id up in the inflated row and casts it to its type, and unbind sets the fields back
 * to null so the holder stops referencing the row's views.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.CusGridView;
import com.quarilia.mit_atrade.gp.R;

public class AdapterBuyContractDetails$ViewHolder_ViewBinding implements Unbinder {
    private AdapterBuyContractDetails.ViewHolder target;

    @UiThread
    public AdapterBuyContractDetails$ViewHolder_ViewBinding(AdapterBuyContractDetails.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is absent or the
        // view has another type, so the row layout must contain all three ids.
        target.tvFlowName = Utils.findRequiredViewAsType(source, R.id.tv_flow_name, "field 'tvFlowName'", TextView.class);
        target.gvRunds = Utils.findRequiredViewAsType(source, R.id.gv_runds, "field 'gvRunds'", CusGridView.class);
        target.cbShowMore = Utils.findRequiredViewAsType(source, R.id.cb_show_more, "field 'cbShowMore'", CheckBox.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AdapterBuyContractDetails.ViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFlowName = null;
        target.gvRunds = null;
        target.cbShowMore = null;
    }
}
