/*
 * Wires the talk list row holder's seven text views to views found by id in a row view, and clears
 * them on unbind. The adapter's VH constructor binds through ButterKnife, which builds this
 * binding; unbind may run only once.
 */
package com.quarilia.mit_atrade.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class TalkListAdapter$VH_ViewBinding implements Unbinder {
  private TalkListAdapter.VH target;

  @UiThread
  public TalkListAdapter$VH_ViewBinding(TalkListAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or is not a TextView, so a
    // layout change must keep all seven ids.
    target.tvLookup = Utils.findRequiredViewAsType(source, R.id.tv_lookup, "field 'tvLookup'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkListAdapter.VH target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are nulled so the holder no longer points at the row's views.
    target.tvLookup = null;
    target.tvName = null;
    target.tvOrderNumber = null;
    target.tvPrice = null;
    target.tvNumber = null;
    target.tvTime = null;
    target.tvStatus = null;
  }
}
