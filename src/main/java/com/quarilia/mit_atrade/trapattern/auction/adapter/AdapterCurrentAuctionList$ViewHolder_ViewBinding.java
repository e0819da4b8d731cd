/*
 * Connects the twelve views of a current-auction row layout to the fields of
 * AdapterCurrentAuctionList.ViewHolder, and clears them again on request. ButterKnife.bind in the
 * holder's constructor finds this class by name and runs its constructor, which looks each view up
 * by id and casts it to the field's type. unbind empties the same fields and may run only once.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterCurrentAuctionList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterCurrentAuctionList.ViewHolder target;

  @UiThread
  public AdapterCurrentAuctionList$ViewHolder_ViewBinding(final AdapterCurrentAuctionList.ViewHolder target, View source) {
    this.target = target;

    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    // The three countdown fields are bound to the tv_dwn_secs_h, tv_dwn_secs_m and tv_dwn_secs_s
    // ids. Their field names differ from the id names, so renaming either side must keep these
    // lines and the ViewHolder annotations matched.
    target.tvREMAINSECH = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_h, "field 'tvREMAINSECH'", TextView.class);
    target.tvREMAINSECM = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_m, "field 'tvREMAINSECM'", TextView.class);
    target.tvREMAINSECS = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_s, "field 'tvREMAINSECS'", TextView.class);
    target.layoutDwnsec = Utils.findRequiredViewAsType(source, R.id.layout_dwnsec, "field 'layoutDwnsec'", LinearLayout.class);
    target.tvAucDate = Utils.findRequiredViewAsType(source, R.id.tv_auc_date, "field 'tvAucDate'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvMinNum = Utils.findRequiredViewAsType(source, R.id.tv_min_num, "field 'tvMinNum'", TextView.class);
    target.tvBegPrc = Utils.findRequiredViewAsType(source, R.id.tv_beg_prc, "field 'tvBegPrc'", TextView.class);
    target.tvPrcRang = Utils.findRequiredViewAsType(source, R.id.tv_prc_rang, "field 'tvPrcRang'", TextView.class);
    target.tvCurPrcTip = Utils.findRequiredViewAsType(source, R.id.tv_cur_prc_tip, "field 'tvCurPrcTip'", TextView.class);
    target.tvCurPrc = Utils.findRequiredViewAsType(source, R.id.tv_cur_prc, "field 'tvCurPrc'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AdapterCurrentAuctionList.ViewHolder target = this.target;
    // The target is read, checked and nulled before the views are cleared, so a second call throws
    // IllegalStateException instead of clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWareName = null;
    target.tvREMAINSECH = null;
    target.tvREMAINSECM = null;
    target.tvREMAINSECS = null;
    target.layoutDwnsec = null;
    target.tvAucDate = null;
    target.tvWeight = null;
    target.tvMinNum = null;
    target.tvBegPrc = null;
    target.tvPrcRang = null;
    target.tvCurPrcTip = null;
    target.tvCurPrc = null;
  }
}
