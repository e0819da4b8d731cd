/*
 * Binds TurnDealQuery's views by id from the source view and connects the back button and the
 * calendar row to click listeners; unbind reverses both and can run only once.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class TurnDealQuery_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, so a second unbind finds null and throws.
   */
  private TurnDealQuery target;

  /**
   * Clicked views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View backView;

  private View calendarLayoutView;

  @UiThread
  public TurnDealQuery_ViewBinding(final TurnDealQuery target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.turn_deal_query_ibtn_back, "field 'turnDealQueryIbtnBack' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageButton.
    target.turnDealQueryIbtnBack = Utils.castView(view, R.id.turn_deal_query_ibtn_back, "field 'turnDealQueryIbtnBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new TurnDealQueryFirstClick(this, target));
    target.imgCalendar = Utils.findRequiredViewAsType(source, R.id.img_calendar, "field 'imgCalendar'", ImageView.class);
    target.applyDate = Utils.findRequiredViewAsType(source, R.id.apply_date, "field 'applyDate'", TextView.class);
    target.turnDealListview = Utils.findRequiredViewAsType(source, R.id.turn_deal_listview, "field 'turnDealListview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.rl_calendar, "field 'rlCalendar' and method 'onViewClicked'");
    target.rlCalendar = Utils.castView(view, R.id.rl_calendar, "field 'rlCalendar'", RelativeLayout.class);
    calendarLayoutView = view;
    view.setOnClickListener(new TurnDealQuerySecondClick(this, target));
    target.turnDealQueryTitle = Utils.findRequiredViewAsType(source, R.id.turn_deal_query_title, "field 'turnDealQueryTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnDealQuery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turnDealQueryIbtnBack = null;
    target.imgCalendar = null;
    target.applyDate = null;
    target.turnDealListview = null;
    target.rlCalendar = null;
    target.turnDealQueryTitle = null;

    // The listeners are removed so these views no longer hold this binding or its target.
    backView.setOnClickListener(null);
    backView = null;
    calendarLayoutView.setOnClickListener(null);
    calendarLayoutView = null;
  }
}
