/*
 * Wires each view field of an AdapterGpMarket.ViewHolder to the matching child of an inflated list
 * row, and clears those fields again on unbind. The constructor looks up every id in the given
 * source view and stops with an error if one is missing or has the wrong type. unbind may run only
 * once per binding, and afterwards every bound field of the holder is null.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterGpMarket$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled in; unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private AdapterGpMarket.ViewHolder target;

    /**
     * Each lookup uses Butterknife's required-view helpers, which throw when the id is not found
     * under source; the quoted field name goes into that error message.
     */
    @UiThread
    public AdapterGpMarket$ViewHolder_ViewBinding(AdapterGpMarket.ViewHolder target, View source) {
        this.target = target;

        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
        target.btnWareDetails = Utils.findRequiredViewAsType(source, R.id.btn_ware_details, "field 'btnWareDetails'", Button.class);
        target.tvSetAddress = Utils.findRequiredViewAsType(source, R.id.tv_set_address, "field 'tvSetAddress'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvIsOnePrice = Utils.findRequiredViewAsType(source, R.id.tv_is_one_price, "field 'tvIsOnePrice'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvBeginEndDate = Utils.findRequiredViewAsType(source, R.id.tv_begin_end_date, "field 'tvBeginEndDate'", TextView.class);
        target.tvContractType = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'tvContractType'", TextView.class);
        target.tvBuyOrSal = Utils.findRequiredViewAsType(source, R.id.tv_buy_or_sal, "field 'tvBuyOrSal'", TextView.class);
        target.layoutBuyOrSal = Utils.findRequiredViewAsType(source, R.id.layout_buy_or_sal, "field 'layoutBuyOrSal'", LinearLayout.class);
        target.tvWareCate = Utils.findRequiredViewAsType(source, R.id.tv_ware_cate, "field 'tvWareCate'", TextView.class);
        // The divider is bound as a plain View, so no type check is made for it.
        target.tvWareCateDivider = Utils.findRequiredView(source, R.id.tv_ware_cate_divider, "field 'tvWareCateDivider'");
    }

    /**
     * Nulls every view reference so the holder no longer keeps the row's views reachable through
     * these fields.
     */
    @Override
    @CallSuper
    public final void unbind() {
        AdapterGpMarket.ViewHolder target = this.target;
        // A second call finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWareName = null;
        target.btnWareDetails = null;
        target.tvSetAddress = null;
        target.tvPrice = null;
        target.tvIsOnePrice = null;
        target.tvNum = null;
        target.tvBeginEndDate = null;
        target.tvContractType = null;
        target.tvBuyOrSal = null;
        target.layoutBuyOrSal = null;
        target.tvWareCate = null;
        target.tvWareCateDivider = null;
    }
}
