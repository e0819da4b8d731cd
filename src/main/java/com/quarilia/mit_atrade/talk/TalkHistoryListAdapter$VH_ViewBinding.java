/*
 * Sets the nine view fields of one TalkHistoryListAdapter.VH row from its item view and clears
 * them in unbind. The VH constructor's ButterKnife.bind(this, itemView) reaches it, so each holder
 * is bound once, when it is created.
 */
package com.quarilia.mit_atrade.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class TalkHistoryListAdapter$VH_ViewBinding implements Unbinder {
    private TalkHistoryListAdapter.VH target;

    /**
     * The tv_num id feeds tvNumber. Each lookup throws if the id is missing or the view's type
     * differs, naming the quoted field.
     */
    @UiThread
    public TalkHistoryListAdapter$VH_ViewBinding(TalkHistoryListAdapter.VH target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNumber'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        target.btnReVoke = Utils.findRequiredViewAsType(source, R.id.btn_revoke, "field 'btnReVoke'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        TalkHistoryListAdapter.VH target = this.target;
        // A second unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvTime = null;
        target.tvPrice = null;
        target.tvType = null;
        target.tvNumber = null;
        target.tvState = null;
        target.btnConfirm = null;
        target.btnReVoke = null;
        target.btnCancel = null;
    }
}
