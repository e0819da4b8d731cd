/*
 * Binds the nine row widgets of an AdapterTurnDeal.ViewHolder to views found under a given root,
 * and clears them again. The constructor looks up each id under source and stores the typed view
 * in the holder's package-visible field. unbind nulls those same fields and drops the holder
 * reference, so each binding is used once, constructor first.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AdapterTurnDeal$ViewHolder_ViewBinding implements Unbinder {
  private AdapterTurnDeal.ViewHolder target;

  @UiThread
  public AdapterTurnDeal$ViewHolder_ViewBinding(AdapterTurnDeal.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or names a widget of another
    // type; the quoted field name is put into that error message.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtSettleCode = Utils.findRequiredViewAsType(source, R.id.txt_settle_code, "field 'txtSettleCode'", TextView.class);
    target.txtSettleDate = Utils.findRequiredViewAsType(source, R.id.txt_settle_date, "field 'txtSettleDate'", TextView.class);
    target.txtGoodsCold = Utils.findRequiredViewAsType(source, R.id.txt_goods_cold, "field 'txtGoodsCold'", TextView.class);
    target.imgBuy = Utils.findRequiredViewAsType(source, R.id.img_buy, "field 'imgBuy'", ImageView.class);
    target.txtSettleNum = Utils.findRequiredViewAsType(source, R.id.txt_settle_num, "field 'txtSettleNum'", TextView.class);
    target.txtSettlementPrice = Utils.findRequiredViewAsType(source, R.id.txt_settlement_price, "field 'txtSettlementPrice'", TextView.class);
    target.txtDealSettleNum = Utils.findRequiredViewAsType(source, R.id.txt_deal_settle_num, "field 'txtDealSettleNum'", TextView.class);
    target.txtSellteCash = Utils.findRequiredViewAsType(source, R.id.txt_sellte_cash, "field 'txtSellteCash'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AdapterTurnDeal.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call hit the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.txtTime = null;
    target.txtSettleCode = null;
    target.txtSettleDate = null;
    target.txtGoodsCold = null;
    target.imgBuy = null;
    target.txtSettleNum = null;
    target.txtSettlementPrice = null;
    target.txtDealSettleNum = null;
    target.txtSellteCash = null;
  }
}
