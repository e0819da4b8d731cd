/*
 * Looks up the six views of an AdapterContractReceiveAdr row holder, three TextViews and three
 * DrawableCenterTextView actions. unbind clears them again so the holder no longer references the
 * row's views.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.gp.R;

public class AdapterContractReceiveAdr$ViewHolder_ViewBinding implements Unbinder {
    private AdapterContractReceiveAdr.ViewHolder target;

    @UiThread
    public AdapterContractReceiveAdr$ViewHolder_ViewBinding(AdapterContractReceiveAdr.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view is not of the
        // requested class. The quoted field name appears in that error message.
        target.tvRecvName = Utils.findRequiredViewAsType(source, R.id.tv_recv_name, "field 'tvRecvName'", TextView.class);
        target.tvRecvTel = Utils.findRequiredViewAsType(source, R.id.tv_recv_tel, "field 'tvRecvTel'", TextView.class);
        target.tvRecvAddress = Utils.findRequiredViewAsType(source, R.id.tv_recv_address, "field 'tvRecvAddress'", TextView.class);
        target.tvSetDefaultRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_set_default_recv_adr, "field 'tvSetDefaultRecvAdr'", DrawableCenterTextView.class);
        target.tvEditRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_edit_recv_adr, "field 'tvEditRecvAdr'", DrawableCenterTextView.class);
        target.tvDeleteRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_delete_recv_adr, "field 'tvDeleteRecvAdr'", DrawableCenterTextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AdapterContractReceiveAdr.ViewHolder target = this.target;
        // Only one unbind is allowed: target is nulled before the fields, so a repeated call finds
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field leaves the holder with no reference to the row's views.
        target.tvRecvName = null;
        target.tvRecvTel = null;
        target.tvRecvAddress = null;
        target.tvSetDefaultRecvAdr = null;
        target.tvEditRecvAdr = null;
        target.tvDeleteRecvAdr = null;
    }
}
