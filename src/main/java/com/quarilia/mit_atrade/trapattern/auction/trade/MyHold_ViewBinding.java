/*
 * Connects MyHold's annotated fields to views in the inflated layout and sends clicks on the
 * calendar image, the back button and the calendar row to click objects that receive both this
 * binding and the activity. The three clickable views are kept in fields only so that unbind can
 * detach their listeners. unbind clears every bound field and may run once.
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
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class MyHold_ViewBinding implements Unbinder {
  private MyHold target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View imgCalendarView;

  private View backButtonView;

  private View calendarLayoutView;

  @UiThread
  public MyHold_ViewBinding(final MyHold target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field if the id is missing or the
    // view has the wrong type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.my_hold_listview, "field 'mListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.img_calendar, "field 'imgCalendar' and method 'onViewClicked'");
    target.imgCalendar = Utils.castView(view, R.id.img_calendar, "field 'imgCalendar'", ImageView.class);
    imgCalendarView = view;
    view.setOnClickListener(new MyHoldFirstClick(this,target));
    target.sellteData = Utils.findRequiredViewAsType(source, R.id.sellte_data, "field 'sellteData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack' and method 'onViewClicked'");
    target.myHoldIbtnBack = Utils.castView(view, R.id.my_hold_ibtn_back, "field 'myHoldIbtnBack'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new MyHoldSecondClick(this,target));
    view = Utils.findRequiredView(source, R.id.rl_calendar, "field 'rlCalendar' and method 'onViewClicked'");
    target.rlCalendar = Utils.castView(view, R.id.rl_calendar, "field 'rlCalendar'", RelativeLayout.class);
    calendarLayoutView = view;
    view.setOnClickListener(new MyHoldThirdClick(this,target));
    target.myHoldTitle = Utils.findRequiredViewAsType(source, R.id.my_hold_title, "field 'myHoldTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    MyHold target = this.target;
    // Clearing target first makes any later unbind call fail instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.imgCalendar = null;
    target.sellteData = null;
    target.myHoldIbtnBack = null;
    target.rlCalendar = null;
    target.myHoldTitle = null;

    // Detaching the listeners stops the view tree from holding the click objects, and through them
    // the activity, after unbinding.
    imgCalendarView.setOnClickListener(null);
    imgCalendarView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    calendarLayoutView.setOnClickListener(null);
    calendarLayoutView = null;
  }
}
