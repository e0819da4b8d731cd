/*
 * Sets each view field of TalkHistoryActivity from the given view tree and clears them all again
 * in unbind. The ButterKnife.bind(this) call in the activity's onCreate is what reaches it, so
 * those fields are usable only after that call.
 */
package com.quarilia.mit_atrade.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class TalkHistoryActivity_ViewBinding implements Unbinder {
    private TalkHistoryActivity target;

    /**
     * Each lookup is required: a missing id, or a view of another type, throws with the quoted
     * field name in the message.
     */
    @UiThread
    public TalkHistoryActivity_ViewBinding(TalkHistoryActivity target, View source) {
        this.target = target;

        target.returnImgBtn = Utils.findRequiredViewAsType(source, R.id.returnImgBtn, "field 'returnImgBtn'", ImageButton.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.btConfirmPrice = Utils.findRequiredViewAsType(source, R.id.bt_confirm_price, "field 'btConfirmPrice'", Button.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        TalkHistoryActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.returnImgBtn = null;
        target.tvOrderNumber = null;
        target.tvProductName = null;
        target.tvPrice = null;
        target.tvNumber = null;
        target.recyclerView = null;
        target.btConfirmPrice = null;
    }
}
