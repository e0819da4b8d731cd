/*
 * Butter Knife view binding. When constructed, it looks up each view of the AtyMine page in
 * source, stores it in the matching target field, and gives every clickable row its own listener
 * object built from this binding and the target. Clickable views are also kept in private fields,
 * so that unbind can detach their listeners after clearing the target's fields. The constructor
 * needs a source containing every id, and unbind may run only once per binding.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

/**
 * ButterKnife binding for AtyMine. Every row of the page forwards its debounced click to
 * onViewClicked through one of the Mine*ClickListener classes.
 */
public class AtyMine_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks a binding that has already
   * been released.
   */
  private AtyMine target;

  /**
   * Raw views of the clickable rows, held only so unbind can remove their listeners. The plain
   * text views txtAccount, txtBalance and txtSubBalance have no such field because they get no
   * listener.
   */
  private View viewRlMyHold;
  private View viewRlMyWallet;
  private View viewLlBalance;
  private View viewLlInAmount;
  private View viewLlOutAmount;
  private View viewLlInReview;
  private View viewLlHistoryTransfer;
  private View viewLlWaitPickUp;
  private View viewLlHistoryPickUp;
  private View viewLlOrdersQuery;
  private View viewLlContractDeal;
  private View viewLlTuihuoQuery;
  private View viewLlObligation;
  private View viewLlAuthManagement;
  private View viewLlModelManagement;
  private View viewLlAddressManagment;
  private View viewLlInvoiceManagment;
  private View viewTxtLogout;
  private View viewTradeIbtnSet;
  private View viewLayoutMyTalk;

  @UiThread
  public AtyMine_ViewBinding(final AtyMine target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step; in this binding it is used
    // only for views that get no click listener.
    target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txtAccount'", TextView.class);
    // For clickable rows the lookup and the cast are split. findRequiredView throws when the id is
    // missing from source, with a message naming the field and the method, and castView then
    // throws when the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.rl_my_hold, "field 'rlMyHold' and method 'onViewClicked'");
    target.rlMyHold = Utils.castView(view, R.id.rl_my_hold, "field 'rlMyHold'", RelativeLayout.class);
    // Keeping the uncast View lets unbind clear the listener without going through the target
    // field, which unbind nulls first.
    viewRlMyHold = view;
    // Listener classes are paired with rows here and nowhere else. MineSecondClickListener serves
    // rl_my_hold and MineThirdClickListener rl_my_wallet, and the numbered ones continue in order
    // through MineTenthClickListener on ll_history_pick_up. MineFirstClickListener is attached
    // last, to trade_ibtn_set.
    view.setOnClickListener(new MineSecondClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_my_wallet, "field 'rlMyWallet' and method 'onViewClicked'");
    target.rlMyWallet = Utils.castView(view, R.id.rl_my_wallet, "field 'rlMyWallet'", RelativeLayout.class);
    viewRlMyWallet = view;
    view.setOnClickListener(new MineThirdClickListener(this, target));
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_balance, "field 'llBalance' and method 'onViewClicked'");
    target.llBalance = Utils.castView(view, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    viewLlBalance = view;
    view.setOnClickListener(new MineFourthClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_in_amount, "field 'llInAmount' and method 'onViewClicked'");
    target.llInAmount = Utils.castView(view, R.id.ll_in_amount, "field 'llInAmount'", LinearLayout.class);
    viewLlInAmount = view;
    view.setOnClickListener(new MineFifthClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_out_amount, "field 'llOutAmount' and method 'onViewClicked'");
    target.llOutAmount = Utils.castView(view, R.id.ll_out_amount, "field 'llOutAmount'", LinearLayout.class);
    viewLlOutAmount = view;
    view.setOnClickListener(new MineSixthClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_in_review, "field 'llInReview' and method 'onViewClicked'");
    target.llInReview = Utils.castView(view, R.id.ll_in_review, "field 'llInReview'", LinearLayout.class);
    viewLlInReview = view;
    view.setOnClickListener(new MineSeventhClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_history_transfer, "field 'llHistoryTransfer' and method 'onViewClicked'");
    target.llHistoryTransfer = Utils.castView(view, R.id.ll_history_transfer, "field 'llHistoryTransfer'", LinearLayout.class);
    viewLlHistoryTransfer = view;
    view.setOnClickListener(new MineEighthClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_wait_pick_up, "field 'llWaitPickUp' and method 'onViewClicked'");
    target.llWaitPickUp = Utils.castView(view, R.id.ll_wait_pick_up, "field 'llWaitPickUp'", LinearLayout.class);
    viewLlWaitPickUp = view;
    view.setOnClickListener(new MineNinthClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_history_pick_up, "field 'llHistoryPickUp' and method 'onViewClicked'");
    target.llHistoryPickUp = Utils.castView(view, R.id.ll_history_pick_up, "field 'llHistoryPickUp'", LinearLayout.class);
    viewLlHistoryPickUp = view;
    view.setOnClickListener(new MineTenthClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_orders_query, "field 'llOrdersQuery' and method 'onViewClicked'");
    target.llOrdersQuery = Utils.castView(view, R.id.ll_orders_query, "field 'llOrdersQuery'", LinearLayout.class);
    viewLlOrdersQuery = view;
    // From here on, the listeners carry descriptive names instead of ordinals; ll_orders_query
    // takes the plain MineClickListener.
    view.setOnClickListener(new MineClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_contract_deal, "field 'llContractDeal' and method 'onViewClicked'");
    target.llContractDeal = Utils.castView(view, R.id.ll_contract_deal, "field 'llContractDeal'", LinearLayout.class);
    viewLlContractDeal = view;
    view.setOnClickListener(new MineDealQueryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_tuihuo_query, "field 'llTuihuoQuery' and method 'onViewClicked'");
    target.llTuihuoQuery = Utils.castView(view, R.id.ll_tuihuo_query, "field 'llTuihuoQuery'", LinearLayout.class);
    viewLlTuihuoQuery = view;
    view.setOnClickListener(new MineReturnQueryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_obligation, "field 'llObligation' and method 'onViewClicked'");
    target.llObligation = Utils.castView(view, R.id.ll_obligation, "field 'llObligation'", LinearLayout.class);
    viewLlObligation = view;
    view.setOnClickListener(new MineObligationClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_auth_management, "field 'llAuthManagement' and method 'onViewClicked'");
    target.llAuthManagement = Utils.castView(view, R.id.ll_auth_management, "field 'llAuthManagement'", LinearLayout.class);
    viewLlAuthManagement = view;
    view.setOnClickListener(new MineAuthMgrClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_model_management, "field 'llModelManagement' and method 'onViewClicked'");
    target.llModelManagement = Utils.castView(view, R.id.ll_model_management, "field 'llModelManagement'", LinearLayout.class);
    viewLlModelManagement = view;
    view.setOnClickListener(new MineModelMgrClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_address_managment, "field 'llAddressManagment' and method 'onViewClicked'");
    target.llAddressManagment = Utils.castView(view, R.id.ll_address_managment, "field 'llAddressManagment'", LinearLayout.class);
    viewLlAddressManagment = view;
    // Each row's action is set by the class named on its line, so ll_address_managment runs
    // whatever MineChangePwdClickListener does, and ll_invoice_managment below runs whatever
    // MineFundsPwdClickListener does.
    view.setOnClickListener(new MineChangePwdClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_invoice_managment, "field 'llInvoiceManagment' and method 'onViewClicked'");
    target.llInvoiceManagment = Utils.castView(view, R.id.ll_invoice_managment, "field 'llInvoiceManagment'", LinearLayout.class);
    viewLlInvoiceManagment = view;
    view.setOnClickListener(new MineFundsPwdClickListener(this, target));
    // txtSubBalance is bound between the invoice row and the logout text but, like the other plain
    // text views, gets no listener.
    target.txtSubBalance = Utils.findRequiredViewAsType(source, R.id.txt_sub_balance, "field 'txtSubBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_logout, "field 'txtLogout' and method 'onViewClicked'");
    target.txtLogout = Utils.castView(view, R.id.txt_logout, "field 'txtLogout'", TextView.class);
    viewTxtLogout = view;
    view.setOnClickListener(new MineLogoutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.trade_ibtn_set, "field 'tradeIbtnSet' and method 'onViewClicked'");
    target.tradeIbtnSet = Utils.castView(view, R.id.trade_ibtn_set, "field 'tradeIbtnSet'", ImageButton.class);
    viewTradeIbtnSet = view;
    // trade_ibtn_set must be an ImageButton in the layout; any other widget type makes castView
    // throw here.
    view.setOnClickListener(new MineFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.layout_my_talk, "field 'layoutMyTalk' and method 'onViewClicked'");
    target.layoutMyTalk = Utils.castView(view, R.id.layout_my_talk, "field 'layoutMyTalk'", LinearLayout.class);
    viewLayoutMyTalk = view;
    // layout_my_talk is the last view bound, and unbind also releases it last.
    view.setOnClickListener(new MineTalkListClickListener(this, target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    // Read into a local before the field is nulled, so the target's fields can still be cleared
    // below.
    AtyMine target = this.target;
    // A second unbind call throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field on the target is set to null, including the three plain text views, so the
    // activity no longer holds the views after unbind.
    target.txtAccount = null;
    target.rlMyHold = null;
    target.rlMyWallet = null;
    target.txtBalance = null;
    target.llBalance = null;
    target.llInAmount = null;
    target.llOutAmount = null;
    target.llInReview = null;
    target.llHistoryTransfer = null;
    target.llWaitPickUp = null;
    target.llHistoryPickUp = null;
    target.llOrdersQuery = null;
    target.llContractDeal = null;
    target.llTuihuoQuery = null;
    target.llObligation = null;
    target.llAuthManagement = null;
    target.llModelManagement = null;
    target.llAddressManagment = null;
    target.llInvoiceManagment = null;
    target.txtSubBalance = null;
    target.txtLogout = null;
    target.tradeIbtnSet = null;
    target.layoutMyTalk = null;

    // Each listener was built with this binding and the target, so removing it stops the view from
    // reaching either object; the private field is then dropped.
    viewRlMyHold.setOnClickListener(null);
    viewRlMyHold = null;
    viewRlMyWallet.setOnClickListener(null);
    viewRlMyWallet = null;
    viewLlBalance.setOnClickListener(null);
    viewLlBalance = null;
    viewLlInAmount.setOnClickListener(null);
    viewLlInAmount = null;
    viewLlOutAmount.setOnClickListener(null);
    viewLlOutAmount = null;
    viewLlInReview.setOnClickListener(null);
    viewLlInReview = null;
    viewLlHistoryTransfer.setOnClickListener(null);
    viewLlHistoryTransfer = null;
    viewLlWaitPickUp.setOnClickListener(null);
    viewLlWaitPickUp = null;
    viewLlHistoryPickUp.setOnClickListener(null);
    viewLlHistoryPickUp = null;
    viewLlOrdersQuery.setOnClickListener(null);
    viewLlOrdersQuery = null;
    viewLlContractDeal.setOnClickListener(null);
    viewLlContractDeal = null;
    viewLlTuihuoQuery.setOnClickListener(null);
    viewLlTuihuoQuery = null;
    viewLlObligation.setOnClickListener(null);
    viewLlObligation = null;
    viewLlAuthManagement.setOnClickListener(null);
    viewLlAuthManagement = null;
    viewLlModelManagement.setOnClickListener(null);
    viewLlModelManagement = null;
    viewLlAddressManagment.setOnClickListener(null);
    viewLlAddressManagment = null;
    viewLlInvoiceManagment.setOnClickListener(null);
    viewLlInvoiceManagment = null;
    viewTxtLogout.setOnClickListener(null);
    viewTxtLogout = null;
    viewTradeIbtnSet.setOnClickListener(null);
    viewTradeIbtnSet = null;
    viewLayoutMyTalk.setOnClickListener(null);
    viewLayoutMyTalk = null;
  }
}
