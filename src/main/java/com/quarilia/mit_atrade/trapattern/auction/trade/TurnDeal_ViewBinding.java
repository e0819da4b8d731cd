/*
 * Binds TurnDeal's code and kind labels and its affirm and cancel buttons by id from the source
 * view, attaching a click listener to each button; unbind reverses this and can run only once.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class TurnDeal_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a second unbind finds it null and throws IllegalStateException.
   */
  private TurnDeal target;

  private View affirmView;

  private View cancelView;

  @UiThread
  public TurnDeal_ViewBinding(final TurnDeal target, View source) {
    this.target = target;

    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtKind = Utils.findRequiredViewAsType(source, R.id.txt_kind, "field 'txtKind'", TextView.class);
    View view;
    // A missing id, or a view of another type, throws during binding, and the quoted text names
    // the field.
    view = Utils.findRequiredView(source, R.id.btn_affirm, "field 'btnAffirm' and method 'onViewClicked'");
    target.btnAffirm = Utils.castView(view, R.id.btn_affirm, "field 'btnAffirm'", Button.class);
    affirmView = view;
    view.setOnClickListener(new TurnDealFirstClick(this, target));
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onViewClicked'");
    target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", Button.class);
    cancelView = view;
    view.setOnClickListener(new TurnDealSecondClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnDeal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCode = null;
    target.txtKind = null;
    target.btnAffirm = null;
    target.btnCancle = null;

    // Both button listeners are detached and the references dropped after the target's fields are
    // set to null.
    affirmView.setOnClickListener(null);
    affirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
