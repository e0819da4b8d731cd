/*
 * Looks up each view of the receipt-confirmation screen in the given root view and stores it in
 * the matching field of the target activity. The constructor also attaches click listeners to the
 * back and confirm buttons, and unbind undoes all of it. Only one unbind is allowed per binding:
 * it nulls target and throws if called again. The two buttons are also kept here, apart from the
 * target's fields, so unbind can still remove their listeners after those fields are nulled.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

/**
 * Binds the views of AtyBuyContractConfirmReceipt and routes the back and confirm buttons to
 * onViewClicked.
 */
public class AtyBuyContractConfirmReceipt_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the null check in unbind uses this to detect a second call.
   */
  private AtyBuyContractConfirmReceipt target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View backView;
  private View confirmView;

  @UiThread
  public AtyBuyContractConfirmReceipt_ViewBinding(AtyBuyContractConfirmReceipt target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the given description, when the id is not found under
    // source. A layout missing any of these ids therefore stops binding at that line instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new ReceiptViewClick(this, target));
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.cbShowOverflow = Utils.findRequiredViewAsType(source, R.id.cb_show_overflow, "field 'cbShowOverflow'", CheckBox.class);
    target.layoutShowOverflow = Utils.findRequiredViewAsType(source, R.id.layout_show_overflow, "field 'layoutShowOverflow'", LinearLayout.class);
    target.rbtnPayModeOne = Utils.findRequiredViewAsType(source, R.id.rbtn_pay_mode_one, "field 'rbtnPayModeOne'", RadioButton.class);
    target.rbtnPayModeTwo = Utils.findRequiredViewAsType(source, R.id.rbtn_pay_mode_two, "field 'rbtnPayModeTwo'", RadioButton.class);
    target.rbtnBackNone = Utils.findRequiredViewAsType(source, R.id.rbtn_back_none, "field 'rbtnBackNone'", RadioButton.class);
    target.llPayMoney = Utils.findRequiredViewAsType(source, R.id.ll_pay_money, "field 'llPayMoney'", LinearLayout.class);
    target.editPayMoney = Utils.findRequiredViewAsType(source, R.id.edit_pay_money, "field 'editPayMoney'", EditText.class);
    target.cbBackInvoice = Utils.findRequiredViewAsType(source, R.id.cb_back_invoice, "field 'cbBackInvoice'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt' and method 'onViewClicked'");
    target.btnConfirmReceipt = Utils.castView(view, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt'", Button.class);
    confirmView = view;
    // Each button gets its own listener instance. It stays reachable through confirmView or
    // backView so unbind can clear it.
    view.setOnClickListener(new ReceiptViewClickSecond(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyBuyContractConfirmReceipt target = this.target;
    // Callers must unbind exactly once; a repeated call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the activity even while the rest of
    // unbind runs.
    this.target = null;

    target.ibtnBack = null;
    target.txtTitle = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvSetNum = null;
    target.cbShowOverflow = null;
    target.layoutShowOverflow = null;
    target.rbtnPayModeOne = null;
    target.rbtnPayModeTwo = null;
    target.rbtnBackNone = null;
    target.llPayMoney = null;
    target.editPayMoney = null;
    target.cbBackInvoice = null;
    target.btnConfirmReceipt = null;

    // The listeners are removed through the kept views because the target's button fields were
    // already nulled above.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
