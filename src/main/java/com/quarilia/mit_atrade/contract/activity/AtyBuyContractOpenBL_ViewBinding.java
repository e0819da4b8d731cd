/*
 * Wires an AtyBuyContractOpenBL instance to the views of an inflated layout. The constructor looks
 * up each required view by id in source, casts it and stores it in the matching target field, and
 * attaches click listeners to the back button, the pick-address button and the open button. Those
 * three clickable views are also kept in this binding's own fields so unbind can detach their
 * listeners later. The expected order is to construct once and then call unbind once: after unbind
 * the target's view fields are null, and a second unbind throws.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyBuyContractOpenBL_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it
   * already ran.
   */
  private AtyBuyContractOpenBL target;

  /**
   * Kept only so unbind can remove the click listener; these three View fields mirror the three
   * views that get listeners.
   */
  private View ibtnBackView;

  private View btnPickAddressView;

  private View btnOpenBlView;

  @UiThread
  public AtyBuyContractOpenBL_ViewBinding(final AtyBuyContractOpenBL target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string is only
    // used in that error message, naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    // Each clickable view gets its own listener class, each built from this binding and the
    // target.
    view.setOnClickListener(new OpenBlViewClick(this, target));
    // findRequiredViewAsType combines the lookup and the cast, so a view of another type under
    // this id fails here at bind time rather than later.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils
        .findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.tvWareId = Utils.findRequiredViewAsType(source, R.id.tv_ware_id, "field 'tvWareId'", TextView.class);
    target.tvWareName = Utils
        .findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvSetPrice = Utils
        .findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_set_num, "field 'tvSetNum'", TextView.class);
    target.lvPickStore = Utils.findRequiredViewAsType(source, R.id.lv_pick_store, "field 'lvPickStore'", ListView.class);
    target.editPickPwd = Utils.findRequiredViewAsType(source, R.id.edit_pick_pwd, "field 'editPickPwd'", EditText.class);
    target.editPickCardNo = Utils
        .findRequiredViewAsType(source, R.id.edit_pick_card_no, "field 'editPickCardNo'", EditText.class);
    target.editPerson = Utils.findRequiredViewAsType(source, R.id.edit_person, "field 'editPerson'", EditText.class);
    target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'editTel'", EditText.class);
    target.layoutSelfPick = Utils
        .findRequiredViewAsType(source, R.id.layout_self_pick, "field 'layoutSelfPick'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pick_address, "field 'btnPickAddress' and method 'onViewClicked'");
    target.btnPickAddress = Utils.castView(view, R.id.btn_pick_address, "field 'btnPickAddress'", Button.class);
    btnPickAddressView = view;
    view.setOnClickListener(new OpenBlViewClickSecond(this, target));
    target.editAgentPerson = Utils
        .findRequiredViewAsType(source, R.id.edit_agent_person, "field 'editAgentPerson'", EditText.class);
    target.editAgentTel = Utils
        .findRequiredViewAsType(source, R.id.edit_agent_tel, "field 'editAgentTel'", EditText.class);
    target.layoutAgentPick = Utils
        .findRequiredViewAsType(source, R.id.layout_agent_pick, "field 'layoutAgentPick'", LinearLayout.class);
    target.layoutShowOverflow = Utils
        .findRequiredViewAsType(source, R.id.layout_show_overflow, "field 'layoutShowOverflow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_open_bl, "field 'btnOpenBl' and method 'onViewClicked'");
    target.btnOpenBl = Utils.castView(view, R.id.btn_open_bl, "field 'btnOpenBl'", Button.class);
    btnOpenBlView = view;
    view.setOnClickListener(new OpenBlViewClickThird(this, target));
    target.rbtnSelfPick = Utils
        .findRequiredViewAsType(source, R.id.rbtn_self_pick, "field 'rbtnSelfPick'", RadioButton.class);
    target.rbtnAgentPick = Utils
        .findRequiredViewAsType(source, R.id.rbtn_agent_pick, "field 'rbtnAgentPick'", RadioButton.class);
    target.editAgentAdrs = Utils
        .findRequiredViewAsType(source, R.id.edit_agent_adrs, "field 'editAgentAdrs'", EditText.class);
    target.rbtnTrans = Utils
        .findRequiredViewAsType(source, R.id.rbtn_trans, "field 'rbtnTrans'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method still
    // reaches the activity while any later call sees null.
    AtyBuyContractOpenBL target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the view tree; code
    // touching these fields after unbind gets a NullPointerException.
    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvWareId = null;
    target.tvWareName = null;
    target.tvSetPrice = null;
    target.tvSetNum = null;
    target.lvPickStore = null;
    target.editPickPwd = null;
    target.editPickCardNo = null;
    target.editPerson = null;
    target.editTel = null;
    target.layoutSelfPick = null;
    target.btnPickAddress = null;
    target.editAgentPerson = null;
    target.editAgentTel = null;
    target.layoutAgentPick = null;
    target.layoutShowOverflow = null;
    target.btnOpenBl = null;
    target.rbtnSelfPick = null;
    target.rbtnAgentPick = null;
    target.editAgentAdrs = null;
    target.rbtnTrans = null;

    // Listeners are removed before the view references are dropped, since each listener holds the
    // target and would otherwise keep it reachable from the views.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    btnPickAddressView.setOnClickListener(null);
    btnPickAddressView = null;
    btnOpenBlView.setOnClickListener(null);
    btnOpenBlView = null;
  }
}
