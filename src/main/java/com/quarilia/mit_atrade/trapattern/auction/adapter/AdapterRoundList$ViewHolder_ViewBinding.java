/*
 * Assigns each view field of the round-list row holder from the inflated row and nulls those
 * fields again on unbind. The constructor is reached through ButterKnife.bind in the holder's
 * constructor, and unbind succeeds only once.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.CusGridView;
import com.quarilia.mit_atrade.gp.R;

public class AdapterRoundList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind reads and clears it first, so a second call throws
   * IllegalStateException.
   */
  private AdapterRoundList.ViewHolder target;

  /**
   * Each of the eleven ids must exist under source with the stated class, including the
   * CusGridView. Otherwise the lookup throws and names the field in its message.
   */
  @UiThread
  public AdapterRoundList$ViewHolder_ViewBinding(AdapterRoundList.ViewHolder target, View source) {
    this.target = target;

    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.tvTnid = Utils.findRequiredViewAsType(source, R.id.tv_tnid, "field 'tvTnid'", TextView.class);
    target.tvStartTimeH = Utils.findRequiredViewAsType(source, R.id.tv_start_time_h, "field 'tvStartTimeH'", TextView.class);
    target.tvStartTimeM = Utils.findRequiredViewAsType(source, R.id.tv_start_time_m, "field 'tvStartTimeM'", TextView.class);
    target.tvStartTimeS = Utils.findRequiredViewAsType(source, R.id.tv_start_time_s, "field 'tvStartTimeS'", TextView.class);
    target.tvEndTimeH = Utils.findRequiredViewAsType(source, R.id.tv_end_time_h, "field 'tvEndTimeH'", TextView.class);
    target.tvEndTimeM = Utils.findRequiredViewAsType(source, R.id.tv_end_time_m, "field 'tvEndTimeM'", TextView.class);
    target.tvEndTimeS = Utils.findRequiredViewAsType(source, R.id.tv_end_time_s, "field 'tvEndTimeS'", TextView.class);
    target.tvAucStatus = Utils.findRequiredViewAsType(source, R.id.tv_auc_status, "field 'tvAucStatus'", TextView.class);
    target.gvRunds = Utils.findRequiredViewAsType(source, R.id.gv_runds, "field 'gvRunds'", CusGridView.class);
    target.cbShowMore = Utils.findRequiredViewAsType(source, R.id.cb_show_more, "field 'cbShowMore'", CheckBox.class);
  }

  /**
   * Nulling the view references, the grid included, lets the row views be collected while the
   * holder survives.
   */
  @Override
  @CallSuper
  public final void unbind() {
    AdapterRoundList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContainer = null;
    target.tvTnid = null;
    target.tvStartTimeH = null;
    target.tvStartTimeM = null;
    target.tvStartTimeS = null;
    target.tvEndTimeH = null;
    target.tvEndTimeM = null;
    target.tvEndTimeS = null;
    target.tvAucStatus = null;
    target.gvRunds = null;
    target.cbShowMore = null;
  }
}
