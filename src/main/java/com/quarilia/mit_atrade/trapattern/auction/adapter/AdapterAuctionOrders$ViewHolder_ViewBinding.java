/*
 * Connects the three views of one auction-order row layout to the fields of
 * AdapterAuctionOrders.ViewHolder, and clears them again on request. ButterKnife.bind in the
 * holder's constructor finds this class by name and runs its constructor, which looks each view up
 * by id and casts it to the field's type.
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

public class AdapterAuctionOrders$ViewHolder_ViewBinding implements Unbinder {
  private AdapterAuctionOrders.ViewHolder target;

  @UiThread
  public AdapterAuctionOrders$ViewHolder_ViewBinding(final AdapterAuctionOrders.ViewHolder target, View source) {
    this.target = target;

    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.tvSfirms = Utils.findRequiredViewAsType(source, R.id.tv_sfirms, "field 'tvSfirms'", TextView.class);
    target.tvSprice = Utils.findRequiredViewAsType(source, R.id.tv_sprice, "field 'tvSprice'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AdapterAuctionOrders.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read, checked and nulled before the views are cleared, so a second unbind call
    // throws IllegalStateException instead of clearing a holder twice.
    this.target = null;

    target.layoutContainer = null;
    target.tvSfirms = null;
    target.tvSprice = null;
  }
}
