/*
 * Wires the child views of one row into the fields of AdapterMyHisDeal.ViewHolder and releases
 * them later. ButterKnife.bind, called in the holder's constructor, finds this class by the
 * holder's binary name plus _ViewBinding. The constructor therefore runs once for each holder
 * created. unbind may then be called a single time, after which every view field of the holder is
 * null.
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

public class AdapterMyHisDeal$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private AdapterMyHisDeal.ViewHolder target;

  @UiThread
  public AdapterMyHisDeal$ViewHolder_ViewBinding(AdapterMyHisDeal.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the view is
    // missing or has another type, ButterKnife throws, and the quoted field text appears in the
    // message. The row layout must therefore contain all fourteen ids.
    target.tvOrdNo = Utils.findRequiredViewAsType(source, R.id.tv_ord_no, "field 'tvOrdNo'", TextView.class);
    target.tvOrdDate = Utils.findRequiredViewAsType(source, R.id.tv_ord_date, "field 'tvOrdDate'", TextView.class);
    target.tvOrdTime = Utils.findRequiredViewAsType(source, R.id.tv_ord_time, "field 'tvOrdTime'", TextView.class);
    target.tvBuyOrSal = Utils.findRequiredViewAsType(source, R.id.tv_buy_or_sal, "field 'tvBuyOrSal'", TextView.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvBailMoney = Utils.findRequiredViewAsType(source, R.id.tv_bail_money, "field 'tvBailMoney'", TextView.class);
    target.tvCommMoney = Utils.findRequiredViewAsType(source, R.id.tv_comm_money, "field 'tvCommMoney'", TextView.class);
    target.tvContMoney = Utils.findRequiredViewAsType(source, R.id.tv_cont_money, "field 'tvContMoney'", TextView.class);
    target.tvContractType = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'tvContractType'", TextView.class);
    target.tvContvolume = Utils.findRequiredViewAsType(source, R.id.tv_contvolume, "field 'tvContvolume'", TextView.class);
    target.btnDealHis = Utils.findRequiredViewAsType(source, R.id.btn_deal_his, "field 'btnDealHis'", Button.class);
    target.btnRevoke = Utils.findRequiredViewAsType(source, R.id.btn_revoke, "field 'btnRevoke'", Button.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AdapterMyHisDeal.ViewHolder target = this.target;
    // A repeated unbind fails loudly here instead of quietly doing nothing, because target was
    // nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row's views once the binding is
    // released.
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
    target.btnDealHis = null;
    target.btnRevoke = null;
  }
}
