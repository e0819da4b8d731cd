/*
 * Wires each view field of the order-list row holder to its child in the inflated row, and sets
 * those fields back to null on unbind. The constructor is reached through ButterKnife.bind in the
 * holder's constructor. After that, unbind may succeed only once, and the holder then keeps no
 * view references.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterMyOrdersList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is non-null while bound, and unbind sets it to null, which is how a
   * second unbind is detected.
   */
  private AdapterMyOrdersList.ViewHolder target;

  /**
   * Looks up each id under source and stores the view in the matching holder field. A missing
   * view, or one of another class, makes the lookup throw with the quoted field name in its
   * message, so the row layout must contain all seventeen ids.
   */
  @UiThread
  public AdapterMyOrdersList$ViewHolder_ViewBinding(AdapterMyOrdersList.ViewHolder target, View source) {
    this.target = target;

    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvDwnSecsH = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_h, "field 'tvDwnSecsH'", TextView.class);
    target.tvDwnSecsM = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_m, "field 'tvDwnSecsM'", TextView.class);
    target.tvDwnSecsS = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_s, "field 'tvDwnSecsS'", TextView.class);
    target.layoutDwnsec = Utils.findRequiredViewAsType(source, R.id.layout_dwnsec, "field 'layoutDwnsec'", LinearLayout.class);
    target.tvAucDate = Utils.findRequiredViewAsType(source, R.id.tv_auc_date, "field 'tvAucDate'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvMinNum = Utils.findRequiredViewAsType(source, R.id.tv_min_num, "field 'tvMinNum'", TextView.class);
    target.tvBegPrc = Utils.findRequiredViewAsType(source, R.id.tv_beg_prc, "field 'tvBegPrc'", TextView.class);
    target.tvPrcRang = Utils.findRequiredViewAsType(source, R.id.tv_prc_rang, "field 'tvPrcRang'", TextView.class);
    target.tvCurPrcTip = Utils.findRequiredViewAsType(source, R.id.tv_cur_prc_tip, "field 'tvCurPrcTip'", TextView.class);
    target.tvCurPrc = Utils.findRequiredViewAsType(source, R.id.tv_cur_prc, "field 'tvCurPrc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.layoutTuihuo = Utils.findRequiredViewAsType(source, R.id.layout_tuihuo, "field 'layoutTuihuo'", LinearLayout.class);
    target.btnTuihuo = Utils.findRequiredViewAsType(source, R.id.btn_tuihuo, "field 'btnTuihuo'", Button.class);
  }

  /**
   * Reads the target and nulls the field before touching any view field, so a repeated call throws
   * IllegalStateException instead of clearing a holder twice.
   */
  @Override
  @CallSuper
  public final void unbind() {
    AdapterMyOrdersList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row views be collected even while the holder object
    // is still reachable.
    target.tvWareName = null;
    target.tvDwnSecsH = null;
    target.tvDwnSecsM = null;
    target.tvDwnSecsS = null;
    target.layoutDwnsec = null;
    target.tvAucDate = null;
    target.tvWeight = null;
    target.tvMinNum = null;
    target.tvBegPrc = null;
    target.tvPrcRang = null;
    target.tvCurPrcTip = null;
    target.tvCurPrc = null;
    target.tvStatus = null;
    target.tvOrderDate = null;
    target.tvOrderTime = null;
    target.layoutTuihuo = null;
    target.btnTuihuo = null;
  }
}
