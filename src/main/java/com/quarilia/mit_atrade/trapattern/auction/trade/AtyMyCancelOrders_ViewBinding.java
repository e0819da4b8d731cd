/*
 * Looks up the cancel-orders screen's views in source by id, casts each one to its widget type and
 * stores it on the target activity. The back, search and cancel views also get click listeners.
 * The binding keeps those three views so that unbind can detach their listeners. unbind clears
 * every field the constructor set, and a second call to unbind throws.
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

/**
 * ButterKnife binding for AtyMyCancelOrders. It is created by ButterKnife.bind and released by
 * unbind.
 */
public class AtyMyCancelOrders_ViewBinding implements Unbinder {
  private AtyMyCancelOrders target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in
   * target.ibtnBack.
   */
  private View backView;

  private View searchView;

  private View cancelView;

  @UiThread
  public AtyMyCancelOrders_ViewBinding(final AtyMyCancelOrders target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description string that names the field and method,
    // when the id is missing from source, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    backView = view;
    // Each clickable view gets its own listener object, which holds this binding and the target.
    view.setOnClickListener(new MyCancelOrdersPlainClick(this, target));
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.listRound = Utils.findRequiredViewAsType(source, R.id.list_round, "field 'listRound'", PullToRefreshListView.class);
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.etKeyWords = Utils.findRequiredViewAsType(source, R.id.et_key_words, "field 'etKeyWords'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_right_serach, "field 'btnRightSerach' and method 'onViewClicked'");
    target.btnRightSerach = Utils.castView(view, R.id.btn_right_serach, "field 'btnRightSerach'", ImageButton.class);
    searchView = view;
    view.setOnClickListener(new MyCancelOrdersTapClick(this, target));
    view = Utils.findRequiredView(source, R.id.tw_btn_cancel, "field 'twBtnCancel' and method 'onViewClicked'");
    target.twBtnCancel = Utils.castView(view, R.id.tw_btn_cancel, "field 'twBtnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new MyCancelOrdersViewClick(this, target));
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyMyCancelOrders target = this.target;
    // A second unbind throws here instead of touching fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.txtTitle = null;
    target.listRound = null;
    target.imgMarketLogo = null;
    target.topRlyt = null;
    target.etKeyWords = null;
    target.btnRightSerach = null;
    target.twBtnCancel = null;
    target.layoutSearch = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
