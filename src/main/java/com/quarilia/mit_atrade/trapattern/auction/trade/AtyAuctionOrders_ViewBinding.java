/*
 * Binds the widgets of the AtyAuctionOrders screen to its fields from a source view and attaches
 * click listeners to four of them, then undoes both. For the back, add-price, submit and reset
 * views, the constructor also installs a listener built from this binding and the target, and
 * keeps the raw view. Keeping those views lets unbind detach the listeners after nulling the
 * target's fields. unbind may run only once.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyAuctionOrders_ViewBinding implements Unbinder {
  private AtyAuctionOrders target;

  /**
   * These four raw references to the clickable views exist so that unbind can still reach them
   * once the target's own fields are null.
   */
  private View ibtnBackView;

  private View btnAddPriceView;

  private View imvSubmitView;

  private View imvResetView;

  @UiThread
  public AtyAuctionOrders_ViewBinding(AtyAuctionOrders target, View source) {
    this.target = target;

    View view;
    // For a clickable view the lookup and the cast are separate steps: the untyped view is found
    // once, cast into the field, remembered, and then given its listener.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    // castView fails if the found view is not an ImageButton, and the quoted text names the field
    // in that error.
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    // The listener receives both this binding and the target; the add-price, submit and reset
    // views below follow the same pattern with their own listener classes.
    view.setOnClickListener(new AuctionOrdersFirstClick(this, target));
    // Views without a listener need only one typed lookup, which fails if the id is missing from
    // source.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvDwnSecsH = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_h, "field 'tvDwnSecsH'", TextView.class);
    target.tvDwnSecsM = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_m, "field 'tvDwnSecsM'", TextView.class);
    target.tvDwnSecsS = Utils.findRequiredViewAsType(source, R.id.tv_dwn_secs_s, "field 'tvDwnSecsS'", TextView.class);
    target.layoutDwnsec = Utils.findRequiredViewAsType(source, R.id.layout_dwnsec, "field 'layoutDwnsec'", LinearLayout.class);
    target.tvAucDate = Utils.findRequiredViewAsType(source, R.id.tv_auc_date, "field 'tvAucDate'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvMinNum = Utils.findRequiredViewAsType(source, R.id.tv_min_num, "field 'tvMinNum'", TextView.class);
    target.tvBegPrc = Utils.findRequiredViewAsType(source, R.id.tv_beg_prc, "field 'tvBegPrc'", TextView.class);
    target.tvPrcRang = Utils.findRequiredViewAsType(source, R.id.tv_prc_rang, "field 'tvPrcRang'", TextView.class);
    target.tvCurPrcTip = Utils.findRequiredViewAsType(source, R.id.tv_cur_prc_tip, "field 'tvCurPrcTip'", TextView.class);
    target.tvCurPrc = Utils.findRequiredViewAsType(source, R.id.tv_cur_prc, "field 'tvCurPrc'", TextView.class);
    target.listCurrentAuction = Utils.findRequiredViewAsType(source, R.id.list_current_auction, "field 'listCurrentAuction'", PullToRefreshListView.class);
    target.flayoutCurrentRoundInfo = Utils.findRequiredViewAsType(source, R.id.flayout_current_round_info, "field 'flayoutCurrentRoundInfo'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.editNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editNumber'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'editPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_price, "field 'btnAddPrice' and method 'onViewClicked'");
    target.btnAddPrice = Utils.castView(view, R.id.btn_add_price, "field 'btnAddPrice'", Button.class);
    btnAddPriceView = view;
    view.setOnClickListener(new AuctionOrdersSecondClick(this, target));
    view = Utils.findRequiredView(source, R.id.imv_submit, "field 'imvSubmit' and method 'onViewClicked'");
    // The submit id must resolve to a TextView and the reset id to a Button, or the casts fail.
    target.imvSubmit = Utils.castView(view, R.id.imv_submit, "field 'imvSubmit'", TextView.class);
    imvSubmitView = view;
    view.setOnClickListener(new AuctionOrdersThirdClick(this, target));
    view = Utils.findRequiredView(source, R.id.imv_reset, "field 'imvReset' and method 'onViewClicked'");
    target.imvReset = Utils.castView(view, R.id.imv_reset, "field 'imvReset'", Button.class);
    imvResetView = view;
    view.setOnClickListener(new AuctionOrdersFourthClick(this, target));
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvDwnsecs = Utils.findRequiredViewAsType(source, R.id.tv_dwnsecs, "field 'tvDwnsecs'", TextView.class);
    target.tvTnid = Utils.findRequiredViewAsType(source, R.id.tv_tnid, "field 'tvTnid'", TextView.class);
    target.tvBegNum = Utils.findRequiredViewAsType(source, R.id.tv_beg_num, "field 'tvBegNum'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyAuctionOrders target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the cleanup turns any second unbind call into the exception above.
    this.target = null;

    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvWareName = null;
    target.tvDwnSecsH = null;
    target.tvDwnSecsM = null;
    target.tvDwnSecsS = null;
    target.layoutDwnsec = null;
    target.tvAucDate = null;
    target.tvWeight = null;
    target.tvMinNum = null;
    target.tvBegPrc = null;
    target.tvPrcRang = null;
    target.tvCurPrcTip = null;
    target.tvCurPrc = null;
    target.listCurrentAuction = null;
    target.flayoutCurrentRoundInfo = null;
    target.layoutBottom = null;
    target.editNumber = null;
    target.editPrice = null;
    target.btnAddPrice = null;
    target.imvSubmit = null;
    target.imvReset = null;
    target.tvWareId = null;
    target.tvDwnsecs = null;
    target.tvTnid = null;
    target.tvBegNum = null;

    // The listeners are detached through the saved views, because the matching target fields were
    // nulled above; each saved reference is then dropped.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    btnAddPriceView.setOnClickListener(null);
    btnAddPriceView = null;
    imvSubmitView.setOnClickListener(null);
    imvSubmitView = null;
    imvResetView.setOnClickListener(null);
    imvResetView = null;
  }
}
