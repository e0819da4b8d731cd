/*
 * Binds AtyContractTransfer's annotated view fields to views found under a given root. Clicks on
 * the back and submit buttons are routed through TransferClickAction and TransferApplyClickAction.
 * The constructor fills each field and fails if a view is missing or of the wrong type. unbind
 * clears the fields and both listeners, and may run only once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyContractTransfer_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; it becomes null in unbind, which is how a second unbind is
   * detected.
   */
  private AtyContractTransfer target;

  /**
   * Kept only so unbind can remove the click listener from this view after the activity's field is
   * cleared.
   */
  private View viewIbtnBack;

  private View viewBtnApplyForTransfer;

  @UiThread
  public AtyContractTransfer_ViewBinding(final AtyContractTransfer target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description, when the id is absent from the root;
    // castView then checks the view's type before assignment.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new TransferClickAction(this,target));
    // findRequiredViewAsType does lookup and type check in one step for views that need no
    // listener.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvWsetNum = Utils.findRequiredViewAsType(source, R.id.tv_wset_num, "field 'tvWsetNum'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
    target.edtInputNum = Utils.findRequiredViewAsType(source, R.id.edt_input_num, "field 'edtInputNum'", EditText.class);
    // The layout must declare this id as an EditText to match the field's type in the activity.
    target.tvCurrentSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_current_set_money, "field 'tvCurrentSetMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer' and method 'onViewClicked'");
    target.btnApplyForTransfer = Utils.castView(view, R.id.btn_apply_for_transfer, "field 'btnApplyForTransfer'", Button.class);
    viewBtnApplyForTransfer = view;
    view.setOnClickListener(new TransferApplyClickAction(this,target));
    target.rbtnNone = Utils.findRequiredViewAsType(source, R.id.rbtn_none, "field 'rbtnNone'", RadioButton.class);
    target.rbtnBackBuyMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_back_buy_money, "field 'rbtnBackBuyMoney'", RadioButton.class);
    target.rbtnPaySaleMoney = Utils.findRequiredViewAsType(source, R.id.rbtn_pay_sale_money, "field 'rbtnPaySaleMoney'", RadioButton.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyContractTransfer target = this.target;
    // A second call throws IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so the check above fails on any later call.
    this.target = null;

    // Each view field is dropped so the activity no longer refers to the views after unbinding.
    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvWsetNum = null;
    target.tvSetNum = null;
    target.tvSetMoney = null;
    target.edtInputNum = null;
    target.tvCurrentSetMoney = null;
    target.btnApplyForTransfer = null;
    target.rbtnNone = null;
    target.rbtnBackBuyMoney = null;
    target.rbtnPaySaleMoney = null;
    target.llMoney = null;

    // Listeners are removed through the saved views, which are still reachable here even though
    // the activity's fields are already null.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnApplyForTransfer.setOnClickListener(null);
    viewBtnApplyForTransfer = null;
  }
}
