/*
 * Connects the eleven views of a holding row layout (one image, one button and nine text views) to
 * the fields of AdapterMyHold.ViewHolder, and clears them again on request. ButterKnife.bind in
 * the holder's constructor finds this class by name and runs its constructor, which looks each
 * view up by id and casts it to the field's type. unbind empties the same fields and may run only
 * once.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterMyHold$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMyHold.ViewHolder target;

  @UiThread
  public AdapterMyHold$ViewHolder_ViewBinding(final AdapterMyHold.ViewHolder target, View source) {
    this.target = target;

    target.txtGoodsNum = Utils.findRequiredViewAsType(source, R.id.txt_goods_num, "field 'txtGoodsNum'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtGoodsCold = Utils.findRequiredViewAsType(source, R.id.txt_goods_cold, "field 'txtGoodsCold'", TextView.class);
    target.imgBuy = Utils.findRequiredViewAsType(source, R.id.img_buy, "field 'imgBuy'", ImageView.class);
    target.txtMatchingNum = Utils.findRequiredViewAsType(source, R.id.txt_matching_num, "field 'txtMatchingNum'", TextView.class);
    target.txtSettlePrice = Utils.findRequiredViewAsType(source, R.id.txt_settle_price, "field 'txtSettlePrice'", TextView.class);
    // The field txtTheoryGoodMoney is bound to the id txt_theory_goods_money. The two names
    // differ, so matching fields to ids by name alone would miss this pair.
    target.txtTheoryGoodMoney = Utils.findRequiredViewAsType(source, R.id.txt_theory_goods_money, "field 'txtTheoryGoodMoney'", TextView.class);
    target.txtServiceCharge = Utils.findRequiredViewAsType(source, R.id.txt_service_charge, "field 'txtServiceCharge'", TextView.class);
    target.txtGoodsMoney = Utils.findRequiredViewAsType(source, R.id.txt_goods_money, "field 'txtGoodsMoney'", TextView.class);
    target.txtSettleCash = Utils.findRequiredViewAsType(source, R.id.txt_settle_cash, "field 'txtSettleCash'", TextView.class);
    target.btnMyHold = Utils.findRequiredViewAsType(source, R.id.btn_my_hold, "field 'btnMyHold'", Button.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AdapterMyHold.ViewHolder target = this.target;
    // Reading, checking and nulling target before the views are cleared makes a second call throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGoodsNum = null;
    target.txtTime = null;
    target.txtGoodsCold = null;
    target.imgBuy = null;
    target.txtMatchingNum = null;
    target.txtSettlePrice = null;
    target.txtTheoryGoodMoney = null;
    target.txtServiceCharge = null;
    target.txtGoodsMoney = null;
    target.txtSettleCash = null;
    target.btnMyHold = null;
  }
}
