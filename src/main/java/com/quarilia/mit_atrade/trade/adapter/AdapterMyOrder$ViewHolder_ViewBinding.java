/*
 * Connects an AdapterMyOrder.ViewHolder to the views of one inflated row, and later releases them.
 * ButterKnife.bind in the holder's constructor finds this class by the holder's binary class name
 * plus _ViewBinding. It then calls the constructor, which fills every holder field by id; unbind
 * undoes that once.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterMyOrder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private AdapterMyOrder.ViewHolder holder;

  @UiThread
  public AdapterMyOrder$ViewHolder_ViewBinding(AdapterMyOrder.ViewHolder holder, View root) {
    this.holder = holder;

    // Each lookup searches root for the id and casts the view to the given type. If the view is
    // absent or of another type, ButterKnife throws with the quoted field name in the message, so
    // the layout must contain all fifteen ids.
    holder.tvOrdNo = Utils.findRequiredViewAsType(root, R.id.tv_ord_no, "field 'tvOrdNo'", TextView.class);
    holder.tvOrdDate = Utils.findRequiredViewAsType(root, R.id.tv_ord_date, "field 'tvOrdDate'", TextView.class);
    holder.tvOrdTime = Utils.findRequiredViewAsType(root, R.id.tv_ord_time, "field 'tvOrdTime'", TextView.class);
    holder.tvBuyOrSal = Utils.findRequiredViewAsType(root, R.id.tv_buy_or_sal, "field 'tvBuyOrSal'", TextView.class);
    holder.tvStatus = Utils.findRequiredViewAsType(root, R.id.tv_status, "field 'tvStatus'", TextView.class);
    holder.tvWareId = Utils.findRequiredViewAsType(root, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(root, R.id.tv_price, "field 'tvPrice'", TextView.class);
    holder.tvNum = Utils.findRequiredViewAsType(root, R.id.tv_num, "field 'tvNum'", TextView.class);
    holder.tvBailMoney = Utils.findRequiredViewAsType(root, R.id.tv_bail_money, "field 'tvBailMoney'", TextView.class);
    holder.tvCommMoney = Utils.findRequiredViewAsType(root, R.id.tv_comm_money, "field 'tvCommMoney'", TextView.class);
    holder.tvContractType = Utils.findRequiredViewAsType(root, R.id.tv_contract_type, "field 'tvContractType'", TextView.class);
    holder.tvContvolume = Utils.findRequiredViewAsType(root, R.id.tv_contvolume, "field 'tvContvolume'", TextView.class);
    holder.btnDealHis = Utils.findRequiredViewAsType(root, R.id.btn_deal_his, "field 'btnDealHis'", Button.class);
    holder.btnRevoke = Utils.findRequiredViewAsType(root, R.id.btn_revoke, "field 'btnRevoke'", Button.class);
    holder.layoutBtn = Utils.findRequiredViewAsType(root, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public final void unbind() {
    // Copies the field to a local before clearing it, so the holder's view fields can still be
    // nulled after this binding has forgotten the holder.
    AdapterMyOrder.ViewHolder holder = this.holder;
    // Only one unbind is allowed per binding; a repeat call throws rather than doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvOrdNo = null;
    holder.tvOrdDate = null;
    holder.tvOrdTime = null;
    holder.tvBuyOrSal = null;
    holder.tvStatus = null;
    holder.tvWareId = null;
    holder.tvPrice = null;
    holder.tvNum = null;
    holder.tvBailMoney = null;
    holder.tvCommMoney = null;
    holder.tvContractType = null;
    holder.tvContvolume = null;
    holder.btnDealHis = null;
    holder.btnRevoke = null;
    holder.layoutBtn = null;
  }
}
