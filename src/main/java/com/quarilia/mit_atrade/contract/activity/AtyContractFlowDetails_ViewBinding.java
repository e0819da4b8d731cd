/*
 * Wires an AtyContractFlowDetails instance to its layout: the constructor looks up the back
 * button, the title, two text labels and the flow list by resource id and stores them in the
 * activity's fields, and unbind undoes this. The constructor runs once per binding, and unbind may
 * follow only once, because it clears target first and a second call throws.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

/**
 * Binds the views of AtyContractFlowDetails and routes the back button to onViewClicked.
 */
public class AtyContractFlowDetails_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign that it has already
   * run.
   */
  private AtyContractFlowDetails target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View backView;

  @UiThread
  public AtyContractFlowDetails_ViewBinding(AtyContractFlowDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout lacks ibtnBack, so the
    // screen cannot come up half-bound.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new FlowDetailsClickAction(this, target));
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.tvWsetNo = Utils.findRequiredViewAsType(source, R.id.tv_wset_no, "field 'tvWsetNo'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.lvFlowDetails = Utils.findRequiredViewAsType(source, R.id.lv_flow_details, "field 'lvFlowDetails'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyContractFlowDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.txtTitle = null;
    target.tvWsetNo = null;
    target.tvWareName = null;
    target.lvFlowDetails = null;

    // backView is still valid here because only unbind clears it, and it is nulled only after its
    // listener has been removed.
    backView.setOnClickListener(null);
    backView = null;
  }
}
