/*
 * Wires the child views of one order row into AdapterMyHisOrder.ViewHolder and releases them
 * again. The holder's constructor calls ButterKnife.bind, which locates this class by the nested
 * holder's binary name with _ViewBinding appended. The constructor fills seventeen fields,
 * including a LinearLayout that wraps the row's buttons. A single later unbind call nulls all of
 * them, and a second call throws.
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

public class AdapterMyHisOrder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are set. Once unbind nulls it, the binding counts as released.
   */
  private AdapterMyHisOrder.ViewHolder target;

  /**
   * Must run on the UI thread, as the annotation states, because it reads the view hierarchy of
   * source.
   */
  @UiThread
  public AdapterMyHisOrder$ViewHolder_ViewBinding(AdapterMyHisOrder.ViewHolder target,
      View source) {
    this.target = target;

    // Each call finds the id inside source and checks its type, throwing with the quoted field
    // text if the view is absent or mismatched. All seventeen ids, tv_status and tv_put_mode among
    // them, must exist in the order row layout.
    target.tvOrdNo = Utils.findRequiredViewAsType(source, R.id.tv_ord_no, "field 'tvOrdNo'", TextView.class);
    target.tvOrdDate = Utils.findRequiredViewAsType(source, R.id.tv_ord_date, "field 'tvOrdDate'", TextView.class);
    target.tvOrdTime = Utils.findRequiredViewAsType(source, R.id.tv_ord_time, "field 'tvOrdTime'", TextView.class);
    target.tvBuyOrSal = Utils.findRequiredViewAsType(source, R.id.tv_buy_or_sal, "field 'tvBuyOrSal'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvBailMoney = Utils.findRequiredViewAsType(source, R.id.tv_bail_money, "field 'tvBailMoney'", TextView.class);
    target.tvCommMoney = Utils.findRequiredViewAsType(source, R.id.tv_comm_money, "field 'tvCommMoney'", TextView.class);
    target.tvContractType = Utils.findRequiredViewAsType(source, R.id.tv_contract_type, "field 'tvContractType'", TextView.class);
    target.tvContvolume = Utils.findRequiredViewAsType(source, R.id.tv_contvolume, "field 'tvContvolume'", TextView.class);
    target.tvPutMode = Utils.findRequiredViewAsType(source, R.id.tv_put_mode, "field 'tvPutMode'", TextView.class);
    target.tvOrdMode = Utils.findRequiredViewAsType(source, R.id.tv_ord_mode, "field 'tvOrdMode'", TextView.class);
    target.btnDealHis = Utils.findRequiredViewAsType(source, R.id.btn_deal_his, "field 'btnDealHis'", Button.class);
    target.btnRevoke = Utils.findRequiredViewAsType(source, R.id.btn_revoke, "field 'btnRevoke'", Button.class);
    // Unlike the text and button lookups, layoutBtn is cast to LinearLayout, so the layout must
    // declare that id as a LinearLayout or a subclass of it.
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AdapterMyHisOrder.ViewHolder target = this.target;
    // Copying to a local and nulling this.target before clearing makes any later unbind call fail
    // at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is nulled so the holder stops referring to the row's views after release.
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
    target.tvPutMode = null;
    target.tvOrdMode = null;
    target.btnDealHis = null;
    target.btnRevoke = null;
    target.layoutBtn = null;
  }
}
