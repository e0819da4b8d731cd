/*
 * Connects AtyMyOrders to its layout. The constructor looks up each view by id in source, casts it
 * into the matching activity field, and attaches a click listener to the back, search and cancel
 * buttons. Those three clickable views are also kept here so unbind can detach their listeners
 * after clearing the activity's fields. unbind works once; a second call throws
 * IllegalStateException because target is already null.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyMyOrders_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; it also serves as the already-unbound flag.
   */
  private AtyMyOrders target;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for the next two fields.
   */
  private View backView;

  private View searchView;

  private View cancelView;

  @UiThread
  public AtyMyOrders_ViewBinding(final AtyMyOrders target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new MyOrdersPlainClick(this, target));
    // findRequiredViewAsType combines the lookup and the cast for views that need no listener.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.listRound = Utils.findRequiredViewAsType(source, R.id.list_round, "field 'listRound'", PullToRefreshListView.class);
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    target.etKeyWords = Utils.findRequiredViewAsType(source, R.id.et_key_words, "field 'etKeyWords'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_right_serach, "field 'btnRightSerach' and method 'onViewClicked'");
    target.btnRightSerach = Utils.castView(view, R.id.btn_right_serach, "field 'btnRightSerach'", ImageButton.class);
    searchView = view;
    view.setOnClickListener(new MyOrdersTapClick(this, target));
    view = Utils.findRequiredView(source, R.id.tw_btn_cancel, "field 'twBtnCancel' and method 'onViewClicked'");
    target.twBtnCancel = Utils.castView(view, R.id.tw_btn_cancel, "field 'twBtnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new MyOrdersViewClick(this, target));
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyMyOrders target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above instead of touching
    // the activity again.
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

    // Removing the listeners detaches the listener objects that were built with this binding and
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
