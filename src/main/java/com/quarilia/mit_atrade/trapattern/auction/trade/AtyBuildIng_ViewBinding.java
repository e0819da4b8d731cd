/*
 * Binds AtyBuildIng's six view fields from a view tree and attaches a click listener to the back
 * button, which it keeps so unbind can detach that listener. After construction every field is
 * non-null, or construction has thrown. unbind reverses this once and throws on a second call.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyBuildIng_ViewBinding implements Unbinder {
  private AtyBuildIng target;

  private View ibtnBackView;

  @UiThread
  public AtyBuildIng_ViewBinding(final AtyBuildIng target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because the same view both fills ibtnBack and receives the
    // listener built from this binding and the target.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    view.setOnClickListener(new BuildIngClick(this, target));
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.imvBuildIng = Utils.findRequiredViewAsType(source, R.id.imv_build_ing, "field 'imvBuildIng'", ImageView.class);
    target.tvMsgTip = Utils.findRequiredViewAsType(source, R.id.tv_msg_tip, "field 'tvMsgTip'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyBuildIng target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.txtTitle = null;
    target.imgMarketLogo = null;
    target.topRlyt = null;
    target.imvBuildIng = null;
    target.tvMsgTip = null;

    // Once the listener is detached, later clicks on the button no longer reach the activity.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
  }
}
