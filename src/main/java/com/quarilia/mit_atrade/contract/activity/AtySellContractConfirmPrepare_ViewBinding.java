/*
 * Connects the activity's @BindView fields and click handling to the inflated layout.
 * ButterKnife.bind(activity) finds this class by its name and calls the constructor with the
 * window's decor view. The constructor looks up each id, casts the view to the field's type and
 * stores it on the target, failing if a required view is absent. The confirm and back buttons also
 * get click listeners, and their views are kept so unbind can detach them. unbind reverses all of
 * this and may run only once.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtySellContractConfirmPrepare_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as spent.
   */
  private AtySellContractConfirmPrepare target;

  /**
   * Kept only so that unbind can remove the listeners set on these two buttons.
   */
  private View confirmView;
  private View backView;

  @UiThread
  public AtySellContractConfirmPrepare_ViewBinding(AtySellContractConfirmPrepare target,
      View view) {
    this.target = target;

    target.rgPicking = Utils.findRequiredViewAsType(view, R.id.rg_picking, "field 'rgPicking'", RadioGroup.class);
    target.lvPicking = Utils.findRequiredViewAsType(view, R.id.lv_picking, "field 'lvPicking'", ListView.class);
    // The confirm button needs both a field and a click route, so it is looked up once as a plain
    // View and then cast for the field.
    View view1 = Utils.findRequiredView(view, R.id.btn_confirm_picking, "field 'btnConfirmPicking' and method 'onViewClicked'");
    target.btnConfirmPicking = Utils.castView(view1, R.id.btn_confirm_picking, "field 'btnConfirmPicking'", Button.class);
    confirmView = view1;
    view1.setOnClickListener(new SellPrepareViewClick(this, target));
    View view2 = Utils.findRequiredView(view, R.id.buy_contract_picking_back, "field 'buyContractPickingBack' and method 'onViewClicked'");
    target.buyContractPickingBack = Utils.castView(view2, R.id.buy_contract_picking_back, "field 'buyContractPickingBack'", ImageButton.class);
    backView = view2;
    view2.setOnClickListener(new SellPrepareViewClickSecond(this, target));
    target.tvWareId = Utils.findRequiredViewAsType(view, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(view, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils.findRequiredViewAsType(view, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(view, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.buyContractPickingTitle = Utils.findRequiredViewAsType(view, R.id.buy_contract_picking_title, "field 'buyContractPickingTitle'", TextView.class);
    target.tradeMoreTopLayout = Utils.findRequiredViewAsType(view, R.id.trade_more_top_layout, "field 'tradeMoreTopLayout'", RelativeLayout.class);
    target.rbtnHasGoods = Utils.findRequiredViewAsType(view, R.id.rbtn_has_goods, "field 'rbtnHasGoods'", RadioButton.class);
    target.rbtnNoGoods = Utils.findRequiredViewAsType(view, R.id.rbtn_no_goods, "field 'rbtnNoGoods'", RadioButton.class);
    target.layoutListHeader = Utils.findRequiredViewAsType(view, R.id.layout_list_header, "field 'layoutListHeader'", LinearLayout.class);
    target.etPrepareNum = Utils.findRequiredViewAsType(view, R.id.et_prepare_num, "field 'etPrepareNum'", EditText.class);
    target.llPrepareNum = Utils.findRequiredViewAsType(view, R.id.ll_prepare_num, "field 'llPrepareNum'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtySellContractConfirmPrepare target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgPicking = null;
    target.lvPicking = null;
    target.btnConfirmPicking = null;
    target.buyContractPickingBack = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvSetNum = null;
    target.buyContractPickingTitle = null;
    target.tradeMoreTopLayout = null;
    target.rbtnHasGoods = null;
    target.rbtnNoGoods = null;
    target.layoutListHeader = null;
    target.etPrepareNum = null;
    target.llPrepareNum = null;

    // Removing the listeners drops their references to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
