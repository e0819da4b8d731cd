/*
 * Connects the screen's views to its fields in the Butter Knife style. The constructor looks up
 * each id in the source view, casts it to the field's type and assigns it to the target. For the
 * back button and the confirm button it also keeps the view and sets a click listener built from
 * this binding and the target. unbind reverses all of this: it clears the target's fields, removes
 * both listeners and marks the binding as used.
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
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyBuyContractConfirmPay_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null then marks the bindings as cleared.
   */
  private AtyBuyContractConfirmPay target;

  /**
   * Kept only so unbind can remove this button's listener.
   */
  private View viewIbtnBack;

  private View viewBtnConfirmPay;

  @UiThread
  public AtyBuyContractConfirmPay_ViewBinding(final AtyBuyContractConfirmPay target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new BuyPayViewClick(this, target));
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.lvFeeDtails = Utils.findRequiredViewAsType(source, R.id.lv_fee_dtails, "field 'lvFeeDtails'", ListView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
    target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
    viewBtnConfirmPay = view;
    view.setOnClickListener(new BuyPayViewClickSecond(this, target));
    target.tvSetMoney = Utils.findRequiredViewAsType(source, R.id.tv_set_money, "field 'tvSetMoney'", TextView.class);
    target.layoutPayMoney = Utils.findRequiredViewAsType(source, R.id.layout_pay_money, "field 'layoutPayMoney'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyBuyContractConfirmPay target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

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

    // Both listeners are removed and the stored views are released, so the views no longer reach
    // the screen through this binding.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnConfirmPay.setOnClickListener(null);
    viewBtnConfirmPay = null;
  }
}
