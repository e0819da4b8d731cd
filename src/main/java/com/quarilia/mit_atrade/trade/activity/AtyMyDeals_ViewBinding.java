/*
 * Binds the views of AtyMyDeals: the order-details list and the no-data tip get their fields only,
 * while the back button and the history text also get a click listener each. Unbind clears the
 * four fields and detaches the two listeners, and it may run once only.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyMyDeals_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, so a null here means the bindings were already released.
   */
  private AtyMyDeals target;

  private View ibtnBackView;

  /**
   * Kept apart from the target's tvMyHisDeal so unbind can still reach the view to remove its
   * listener after that field is nulled.
   */
  private View dealsHistoryView;

  @UiThread
  public AtyMyDeals_ViewBinding(AtyMyDeals target, View source) {
    this.target = target;

    View view;
    target.lvOrderDetails = Utils.findRequiredViewAsType(source, R.id.lv_order_details, "field 'lvOrderDetails'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    view.setOnClickListener(new MyDealsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_my_his_deal, "field 'tvMyHisDeal' and method 'onViewClicked'");
    target.tvMyHisDeal = Utils.castView(view, R.id.tv_my_his_deal, "field 'tvMyHisDeal'", TextView.class);
    dealsHistoryView = view;
    view.setOnClickListener(new MyDealsHistoryClickListener(this, target));
    target.tvTipNoData = Utils.findRequiredViewAsType(source, R.id.tv_tip_no_data, "field 'tvTipNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyMyDeals target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated unbind call fails at the check above.
    this.target = null;

    target.lvOrderDetails = null;
    target.ibtnBack = null;
    target.tvMyHisDeal = null;
    target.tvTipNoData = null;

    // Detaching the listeners drops the views' hold on the listener objects built with this
    // binding and the target.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    dealsHistoryView.setOnClickListener(null);
    dealsHistoryView = null;
  }
}
