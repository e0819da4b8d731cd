/*
 * Binds the six TextView fields of AdapterBidOrder.ViewHolder to views in a row, and releases them
 * again. ButterKnife.bind, called from the holder's constructor, reaches this class by the
 * holder's class name. The constructor then looks up each id under the given view. Calling unbind
 * once nulls those fields, and a second call throws.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterBidOrder$ViewHolder_ViewBinding implements Unbinder {
    private AdapterBidOrder.ViewHolder target;

    @UiThread
    public AdapterBidOrder$ViewHolder_ViewBinding(final AdapterBidOrder.ViewHolder target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
        // quoted field name goes into that error message.
        target.tvIndex = Utils.findRequiredViewAsType(view, R.id.tv_index, "field \'tvIndex\'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field \'tvPrice\'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field \'tvNum\'", TextView.class);
        target.tvValidNum = Utils.findRequiredViewAsType(view, R.id.tv_valid_num, "field \'tvValidNum\'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field \'tvStatus\'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(view, R.id.tv_date_time, "field \'tvDateTime\'", TextView.class);

    }

    @Override
    @CallSuper
    public final void unbind() {
        AdapterBidOrder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIndex = null;
        target.tvPrice = null;
        target.tvNum = null;
        target.tvValidNum = null;
        target.tvStatus = null;
        target.tvDateTime = null;
    }
}
