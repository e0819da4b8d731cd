/*
 * Binds the fifteen fields of AdapterHomeHisDeal.ViewHolder, thirteen TextViews and two Buttons,
 * to views inside a row, and later releases them. The constructor is reached through
 * ButterKnife.bind in the holder's constructor and resolves each id under the given view. unbind
 * clears the same fields and the stored target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterHomeHisDeal$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private AdapterHomeHisDeal.ViewHolder target;

    @UiThread
    public AdapterHomeHisDeal$ViewHolder_ViewBinding(final AdapterHomeHisDeal.ViewHolder target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another type,
        // naming the field from the quoted string in the message.
        target.tvOrdNo = Utils.findRequiredViewAsType(view, R.id.tv_ord_no, "field \'tvOrdNo\'", TextView.class);
        target.tvOrdDate = Utils.findRequiredViewAsType(view, R.id.tv_ord_date, "field \'tvOrdDate\'", TextView.class);
        target.tvOrdTime = Utils.findRequiredViewAsType(view, R.id.tv_ord_time, "field \'tvOrdTime\'", TextView.class);
        target.tvBuyOrSal = Utils.findRequiredViewAsType(view, R.id.tv_buy_or_sal, "field \'tvBuyOrSal\'", TextView.class);
        target.tvWareId = Utils.findRequiredViewAsType(view, R.id.tv_ware_id, "field \'tvWareId\'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field \'tvPrice\'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field \'tvNum\'", TextView.class);
        target.tvBailMoney = Utils.findRequiredViewAsType(view, R.id.tv_bail_money, "field \'tvBailMoney\'", TextView.class);
        target.tvCommMoney = Utils.findRequiredViewAsType(view, R.id.tv_comm_money, "field \'tvCommMoney\'", TextView.class);
        target.tvContMoney = Utils.findRequiredViewAsType(view, R.id.tv_cont_money, "field \'tvContMoney\'", TextView.class);
        target.tvContractType = Utils.findRequiredViewAsType(view, R.id.tv_contract_type, "field \'tvContractType\'", TextView.class);
        target.tvContvolume = Utils.findRequiredViewAsType(view, R.id.tv_contvolume, "field \'tvContvolume\'", TextView.class);
        target.tvBEDate = Utils.findRequiredViewAsType(view, R.id.tv_b_e_date, "field \'tvBEDate\'", TextView.class);
        // The two buttons are checked as Button rather than TextView, so a layout that swaps their
        // type fails here.
        target.btnDealHis = Utils.findRequiredViewAsType(view, R.id.btn_deal_his, "field \'btnDealHis\'", Button.class);
        target.btnRevoke = Utils.findRequiredViewAsType(view, R.id.btn_revoke, "field \'btnRevoke\'", Button.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AdapterHomeHisDeal.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are cleared, so the guard above rejects any
        // later call.
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.tvOrdNo = null;
        target.tvOrdDate = null;
        target.tvOrdTime = null;
        target.tvBuyOrSal = null;
        target.tvWareId = null;
        target.tvPrice = null;
        target.tvNum = null;
        target.tvBailMoney = null;
        target.tvCommMoney = null;
        target.tvContMoney = null;
        target.tvContractType = null;
        target.tvContvolume = null;
        target.tvBEDate = null;
        target.btnDealHis = null;
        target.btnRevoke = null;
    }
}
