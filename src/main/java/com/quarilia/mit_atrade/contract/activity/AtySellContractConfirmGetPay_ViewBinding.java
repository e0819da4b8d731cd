/*
 * Connects the activity's bound fields and click handling to its inflated layout. The constructor
 * looks up each view by id and casts it to the field's type, and both buttons get a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this once, clearing
 * every field and both listeners, and throws if it is called again.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtySellContractConfirmGetPay_ViewBinding implements Unbinder {
  private AtySellContractConfirmGetPay target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View backView;
  private View confirmView;

  @UiThread
  public AtySellContractConfirmGetPay_ViewBinding(AtySellContractConfirmGetPay target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    backView = view;
    // doClick passes the clicked view itself, so onViewClicked can tell the two buttons apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click bindings are found and cast in one call; a missing id or a wrong type
    // throws.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.lvFeeDtails = Utils.findRequiredViewAsType(source, R.id.lv_fee_dtails, "field 'lvFeeDtails'", ListView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    // Same pattern as the back button: find, cast, keep the view, and forward clicks to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
    target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
    target.layoutPayMoney = Utils.findRequiredViewAsType(source, R.id.layout_pay_money, "field 'layoutPayMoney'", LinearLayout.class);
    target.tvDiffBuyorsalTip = Utils.findRequiredViewAsType(source, R.id.tv_diff_buyorsal_tip, "field 'tvDiffBuyorsalTip'", TextView.class);
    target.tvDiffBuyorsal = Utils.findRequiredViewAsType(source, R.id.tv_diff_buyorsal, "field 'tvDiffBuyorsal'", TextView.class);
    target.layoutDiffBuyorsal = Utils.findRequiredViewAsType(source, R.id.layout_diff_buyorsal, "field 'layoutDiffBuyorsal'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtySellContractConfirmGetPay target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is set back to null, so it no longer references the views.
    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvSetNum = null;
    target.lvFeeDtails = null;
    target.tvPayMoney = null;
    target.btnConfirmPay = null;
    target.tvSetMoney = null;
    target.layoutPayMoney = null;
    target.tvDiffBuyorsalTip = null;
    target.tvDiffBuyorsal = null;
    target.layoutDiffBuyorsal = null;

    // Listeners are removed through the saved views, because the target's fields that held the
    // same views are already null.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
