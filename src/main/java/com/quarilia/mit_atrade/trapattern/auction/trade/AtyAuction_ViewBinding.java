/*
 * Binds the auction screen's views to fields of an AtyAuction instance, wires four image views to
 * click listeners, and undoes both on unbind. The constructor runs on the UI thread with a view
 * tree that must contain every required id, and after it returns the target's fields are usable.
 * unbind clears the target's fields, detaches the four listeners and drops its own references. The
 * four private view fields exist only so unbind can reach the views whose listeners were set.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyAuction_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that is what marks the binding as cleared.
   */
  private AtyAuction target;

  private View qiYouView;

  private View chaiYouView;

  private View meiYouView;

  private View qitaView;

  @UiThread
  public AtyAuction_ViewBinding(final AtyAuction target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, so a layout without one of
    // these views fails here instead of later through a null field.
    target.listAuction = Utils.findRequiredViewAsType(source, R.id.list_auction, "field 'listAuction'", PullToRefreshListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlayoutTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'rlayoutTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_qi_you, "field 'tvQiYou' and method 'onViewClicked'");
    // castView throws when the found view is not an ImageView. The same view is kept in qiYouView
    // so unbind can remove its listener; the next three blocks follow the same steps.
    target.tvQiYou = Utils.castView(view, R.id.tv_qi_you, "field 'tvQiYou'", ImageView.class);
    qiYouView = view;
    view.setOnClickListener(new AuctionFirstClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_chai_you, "field 'tvChaiYou' and method 'onViewClicked'");
    target.tvChaiYou = Utils.castView(view, R.id.tv_chai_you, "field 'tvChaiYou'", ImageView.class);
    chaiYouView = view;
    view.setOnClickListener(new AuctionSecondClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_mei_you, "field 'tvMeiYou' and method 'onViewClicked'");
    target.tvMeiYou = Utils.castView(view, R.id.tv_mei_you, "field 'tvMeiYou'", ImageView.class);
    meiYouView = view;
    view.setOnClickListener(new AuctionThirdClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_qita, "field 'tvQita' and method 'onViewClicked'");
    target.tvQita = Utils.castView(view, R.id.tv_qita, "field 'tvQita'", ImageView.class);
    qitaView = view;
    view.setOnClickListener(new AuctionFourthClick(this, target));
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyAuction target = this.target;
    // A second call fails here because the first call nulled target on the next line, before
    // clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listAuction = null;
    target.tvTitle = null;
    target.rlayoutTitleBar = null;
    target.tvQiYou = null;
    target.tvChaiYou = null;
    target.tvMeiYou = null;
    target.tvQita = null;
    target.bottomLine = null;

    qiYouView.setOnClickListener(null);
    qiYouView = null;
    chaiYouView.setOnClickListener(null);
    chaiYouView = null;
    meiYouView.setOnClickListener(null);
    meiYouView = null;
    qitaView.setOnClickListener(null);
    qitaView = null;
  }
}
