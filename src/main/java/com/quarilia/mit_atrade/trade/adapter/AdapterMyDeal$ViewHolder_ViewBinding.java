/*
 * Binds the fourteen fields of AdapterMyDeal.ViewHolder, twelve TextViews and two Buttons, to
 * views in a row, and clears them on unbind. ButterKnife.bind in the holder's constructor reaches
 * this class. The constructor resolves each id under the passed view, and unbind nulls the same
 * fields. The stored target doubles as a state flag: once it is null, another unbind throws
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

public class AdapterMyDeal$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled on the first unbind.
     */
    private AdapterMyDeal.ViewHolder target;

    @UiThread
    public AdapterMyDeal$ViewHolder_ViewBinding(final AdapterMyDeal.ViewHolder target, View view) {
        this.target = target;

        // Each lookup throws when the id is missing or its view is not of the requested class; the
        // quoted field name is used in that message.
        target.tvOrdNo = Utils.findRequiredViewAsType(view, R.id.tv_ord_no, "field \'tvOrdNo\'", TextView.class);
        target.tvOrdDate = Utils.findRequiredViewAsType(view, R.id.tv_ord_date, "field \'tvOrdDate\'", TextView.class);
        target.tvOrdTime = Utils.findRequiredViewAsType(view, R.id.tv_ord_time, "field \'tvOrdTime\'", TextView.class);
        target.tvBuyOrSal = Utils.findRequiredViewAsType(view, R.id.tv_buy_or_sal, "field \'tvBuyOrSal\'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field \'tvStatus\'", TextView.class);
        target.tvWareId = Utils.findRequiredViewAsType(view, R.id.tv_ware_id, "field \'tvWareId\'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field \'tvPrice\'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field \'tvNum\'", TextView.class);
        target.tvBailMoney = Utils.findRequiredViewAsType(view, R.id.tv_bail_money, "field \'tvBailMoney\'", TextView.class);
        target.tvCommMoney = Utils.findRequiredViewAsType(view, R.id.tv_comm_money, "field \'tvCommMoney\'", TextView.class);
        target.tvContractType = Utils.findRequiredViewAsType(view, R.id.tv_contract_type, "field \'tvContractType\'", TextView.class);
        target.tvContvolume = Utils.findRequiredViewAsType(view, R.id.tv_contvolume, "field \'tvContvolume\'", TextView.class);
        // Buttons are looked up as Button, so these two ids must be buttons in the row layout.
        target.btnDealHis = Utils.findRequiredViewAsType(view, R.id.btn_deal_his, "field \'btnDealHis\'", Button.class);
        target.btnRevoke = Utils.findRequiredViewAsType(view, R.id.btn_revoke, "field \'btnRevoke\'", Button.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        AdapterMyDeal.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind fails at the guard above.
        this.target = null;

        // Nulling releases every view reference the holder took from the row.
        target.tvOrdNo = null;
        target.tvOrdDate = null;
        target.tvOrdTime = null;
        target.tvBuyOrSal = null;
        target.tvStatus = null;
        target.tvWareId = null;
        target.tvPrice = null;
        target.tvNum = null;
        target.tvBailMoney = null;
        target.tvCommMoney = null;
        target.tvContractType = null;
        target.tvContvolume = null;
        target.btnDealHis = null;
        target.btnRevoke = null;
    }
}
