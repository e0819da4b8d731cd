/*
 * Connects AtySellContractConfirmOInvoice to its layout: the constructor finds the back and
 * confirm buttons, the title, two ware labels and seven inputs by id, stores them in the
 * activity's fields, and attaches a click action to each button; unbind clears all of this. The
 * activity's onCreate depends on these fields being set before it touches them, and unbind may run
 * only once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

/**
 * Binds the views of AtySellContractConfirmOInvoice and routes the back and confirm buttons to
 * onViewClicked.
 */
public class AtySellContractConfirmOInvoice_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value marks the binding as already cleared.
   */
  private AtySellContractConfirmOInvoice target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View backView;
  private View confirmView;

  @UiThread
  public AtySellContractConfirmOInvoice_ViewBinding(AtySellContractConfirmOInvoice target, View source) {
    this.target = target;

    // view is reused for both clickable lookups, and each result is copied to backView or
    // confirmView before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new SellInvoiceClickAction(this, target));
    // These views get no listener, so findRequiredViewAsType finds and casts them in one step; a
    // missing id or a wrong view class fails with the quoted field name.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.editSInvMoney = Utils.findRequiredViewAsType(source, R.id.edit_s_inv_money, "field 'editSInvMoney'", EditText.class);
    target.editBilltoUnit = Utils.findRequiredViewAsType(source, R.id.edit_billto_unit, "field 'editBilltoUnit'", EditText.class);
    target.editTaxNo = Utils.findRequiredViewAsType(source, R.id.edit_tax_no, "field 'editTaxNo'", EditText.class);
    target.editReceiver = Utils.findRequiredViewAsType(source, R.id.edit_receiver, "field 'editReceiver'", EditText.class);
    target.editConnPhone = Utils.findRequiredViewAsType(source, R.id.edit_conn_phone, "field 'editConnPhone'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.editBilltoNo = Utils.findRequiredViewAsType(source, R.id.edit_billto_no, "field 'editBilltoNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_invoice, "field 'btnConfirmInvoice' and method 'onViewClicked'");
    target.btnConfirmInvoice = Utils.castView(view, R.id.btn_confirm_invoice, "field 'btnConfirmInvoice'", Button.class);
    confirmView = view;
    // SellInvoiceConfirmClickAction forwards the tap to onViewClicked, where the
    // btn_confirm_invoice id selects the submit path.
    view.setOnClickListener(new SellInvoiceConfirmClickAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySellContractConfirmOInvoice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind throw instead of running the
    // clearing steps twice.
    this.target = null;

    target.ibtnBack = null;
    target.txtTitle = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.editSInvMoney = null;
    target.editBilltoUnit = null;
    target.editTaxNo = null;
    target.editReceiver = null;
    target.editConnPhone = null;
    target.editAddress = null;
    target.editBilltoNo = null;
    target.btnConfirmInvoice = null;

    // Listeners are removed through the saved views, because the activity's own button fields have
    // already been nulled above.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
