/*
 * Binds the views of an AtyMyContract layout into the activity's fields, wires click listeners,
 * and undoes both on unbind. The constructor finds each required view id in the source view, casts
 * it to the declared widget type and stores it on the target. For the back button and the six
 * contract layouts it also keeps its own reference to the view and attaches a separate
 * click-action object built from this binding and the target. unbind() uses those kept references
 * to detach the listeners, and it may run only once per binding.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyMyContract_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind() sets this to null, which is how a second unbind()
   * is detected.
   */
  private AtyMyContract target;

  /**
   * Each of these view fields holds a clickable view itself, so unbind() can clear its listener
   * after the target's fields have been nulled.
   */
  private View viewMyHoldIbtnBack;

  private View viewLayoutBuyContract;

  private View viewLayoutSaleContract;

  private View viewLayoutYiYiContract;

  private View viewLayoutXieYiContract;

  private View viewLayoutAllContract;

  private View viewLayoutSelfContract;

  /**
   * Must run on the UI thread. Every lookup here is required: if an id is absent from source, or
   * the view is not of the given class, ButterKnife's Utils fails with an IllegalStateException
   * whose text includes the description string. So the layout must contain all nine ids.
   */
  @UiThread
  public AtyMyContract_ViewBinding(final AtyMyContract target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack' and method 'onViewClicked'");
    target.myHoldIbtnBack = Utils.castView(view, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack'", ImageButton.class);
    viewMyHoldIbtnBack = view;
    // The back button gets a MyContractClickAction; each of the six layouts below gets its own
    // action class, and every one of them receives this binding and the target.
    view.setOnClickListener(new MyContractClickAction(this, target));
    // Title and top layout are bound without listeners, so no view reference is kept for them and
    // unbind() only nulls their fields.
    target.myHoldTitle = Utils.findRequiredViewAsType(source, R.id.my_hold_title, "field 'myHoldTitle'", TextView.class);
    target.tradeMoreTopLayout = Utils.findRequiredViewAsType(source, R.id.trade_more_top_layout, "field 'tradeMoreTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_buy_contract, "field 'layoutBuyContract' and method 'onViewClicked'");
    target.layoutBuyContract = Utils.castView(view, R.id.layout_buy_contract, "field 'layoutBuyContract'", FrameLayout.class);
    viewLayoutBuyContract = view;
    view.setOnClickListener(new MyContractBuyClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.layout_sale_contract, "field 'layoutSaleContract' and method 'onViewClicked'");
    target.layoutSaleContract = Utils.castView(view, R.id.layout_sale_contract, "field 'layoutSaleContract'", FrameLayout.class);
    viewLayoutSaleContract = view;
    view.setOnClickListener(new MyContractSellClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.layout_yi_yi_contract, "field 'layoutYiYiContract' and method 'onViewClicked'");
    target.layoutYiYiContract = Utils.castView(view, R.id.layout_yi_yi_contract, "field 'layoutYiYiContract'", FrameLayout.class);
    viewLayoutYiYiContract = view;
    view.setOnClickListener(new MyContractRefuseClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.layout_xie_yi_contract, "field 'layoutXieYiContract' and method 'onViewClicked'");
    target.layoutXieYiContract = Utils.castView(view, R.id.layout_xie_yi_contract, "field 'layoutXieYiContract'", FrameLayout.class);
    viewLayoutXieYiContract = view;
    view.setOnClickListener(new MyContractTransferClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.layout_all_contract, "field 'layoutAllContract' and method 'onViewClicked'");
    target.layoutAllContract = Utils.castView(view, R.id.layout_all_contract, "field 'layoutAllContract'", FrameLayout.class);
    viewLayoutAllContract = view;
    view.setOnClickListener(new MyContractAllClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.layout_self_contract, "field 'layoutSelfContract' and method 'onViewClicked'");
    target.layoutSelfContract = Utils.castView(view, R.id.layout_self_contract, "field 'layoutSelfContract'", FrameLayout.class);
    viewLayoutSelfContract = view;
    view.setOnClickListener(new MyContractSelfClickAction(this, target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyMyContract target = this.target;
    // The first call sets target to null just below, so any later call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myHoldIbtnBack = null;
    target.myHoldTitle = null;
    target.tradeMoreTopLayout = null;
    target.layoutBuyContract = null;
    target.layoutSaleContract = null;
    target.layoutYiYiContract = null;
    target.layoutXieYiContract = null;
    target.layoutAllContract = null;
    target.layoutSelfContract = null;

    // Clearing each listener drops the view's link to the action object, which holds this binding
    // and the activity.
    viewMyHoldIbtnBack.setOnClickListener(null);
    viewMyHoldIbtnBack = null;
    viewLayoutBuyContract.setOnClickListener(null);
    viewLayoutBuyContract = null;
    viewLayoutSaleContract.setOnClickListener(null);
    viewLayoutSaleContract = null;
    viewLayoutYiYiContract.setOnClickListener(null);
    viewLayoutYiYiContract = null;
    viewLayoutXieYiContract.setOnClickListener(null);
    viewLayoutXieYiContract = null;
    viewLayoutAllContract.setOnClickListener(null);
    viewLayoutAllContract = null;
    viewLayoutSelfContract.setOnClickListener(null);
    viewLayoutSelfContract = null;
  }
}
