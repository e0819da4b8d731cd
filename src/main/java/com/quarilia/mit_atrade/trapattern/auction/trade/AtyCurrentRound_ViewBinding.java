/*
 * Connects the activity's view fields to views found under a given root and attaches click
 * listeners to its two buttons; unbind reverses both. The fields are usable only after the
 * constructor runs, and unbind may run only once.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyCurrentRound_ViewBinding implements Unbinder {
  private AtyCurrentRound target;

  private View viewIbtnBack;

  private View viewIbtnLookupDetails;

  /**
   * Each lookup fails with its description string when the view is absent or has another type.
   */
  @UiThread
  public AtyCurrentRound_ViewBinding(final AtyCurrentRound target, View source) {
    this.target = target;

    View view;
    // The button views are also kept in fields of this binding so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new CurrentRoundClickListener(this, target));
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.webCroundInfo = Utils.findRequiredViewAsType(source, R.id.web_cround_info, "field 'webCroundInfo'", WebView.class);
    target.tvCroundStartTime = Utils.findRequiredViewAsType(source, R.id.tv_cround_start_time, "field 'tvCroundStartTime'", TextView.class);
    target.tvCroundEndTime = Utils.findRequiredViewAsType(source, R.id.tv_cround_end_time, "field 'tvCroundEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_lookup_details, "field 'ibtnLookupDetails' and method 'onViewClicked'");
    target.ibtnLookupDetails = Utils.castView(view, R.id.ibtn_lookup_details, "field 'ibtnLookupDetails'", ImageButton.class);
    viewIbtnLookupDetails = view;
    view.setOnClickListener(new CurrentRoundSecondClickListener(this, target));
    target.flayoutCurrentRoundInfo = Utils.findRequiredViewAsType(source, R.id.flayout_current_round_info, "field 'flayoutCurrentRoundInfo'", FrameLayout.class);
    target.listCurrentAuction = Utils.findRequiredViewAsType(source, R.id.list_current_auction, "field 'listCurrentAuction'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyCurrentRound target = this.target;
    // Because target is cleared before the fields, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views.
    target.ibtnBack = null;
    target.txtTitle = null;
    target.webCroundInfo = null;
    target.tvCroundStartTime = null;
    target.tvCroundEndTime = null;
    target.ibtnLookupDetails = null;
    target.flayoutCurrentRoundInfo = null;
    target.listCurrentAuction = null;

    // Removing the listeners detaches the objects built from this binding and the target from the
    // views.
    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewIbtnLookupDetails.setOnClickListener(null);
    viewIbtnLookupDetails = null;
  }
}
