/*
 * Binds the views of AtyDealOrder from a source view: the back, submit and talk buttons get their
 * fields set and a click listener each, and the order-details list is looked up by type without a
 * listener. The constructor fills the target's fields; unbind later clears them and detaches the
 * three listeners. Unbind works once only.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyDealOrder_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, so a null here marks the bindings as already released.
   */
  private AtyDealOrder target;

  /**
   * The button views are kept apart from the target's fields so unbind can still reach them to
   * remove their listeners after those fields are nulled.
   */
  private View ibtnBackView;

  private View btnSubmitView;

  private View btnTalkView;

  @UiThread
  public AtyDealOrder_ViewBinding(AtyDealOrder target, View source) {
    this.target = target;

    View view;
    // The description string is what ButterKnife reports if the id is not found in the source
    // view.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    view.setOnClickListener(new DealOrderClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DealOrderSubmitClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_talk, "field 'btnTalk' and method 'onViewClicked'");
    target.btnTalk = Utils.castView(view, R.id.btn_talk, "field 'btnTalk'", Button.class);
    btnTalkView = view;
    view.setOnClickListener(new DealOrderTalkClickListener(this, target));
    target.lvOrderDetails = Utils.findRequiredViewAsType(source, R.id.lv_order_details, "field 'lvOrderDetails'", ListView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyDealOrder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a second unbind call fails at the check above instead of
    // touching nulled views.
    this.target = null;

    target.ibtnBack = null;
    target.btnSubmit = null;
    target.btnTalk = null;
    target.lvOrderDetails = null;

    // Removing each listener drops the views' hold on the listener objects, which were built with
    // this binding and the target.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnTalkView.setOnClickListener(null);
    btnTalkView = null;
  }
}
