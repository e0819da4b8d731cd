/*
 * Looks up the views of an AtyMyHisOrder layout by resource id and stores them in that object's
 * seventeen fields. Clicks on six of them go to the target's single onViewClicked, which receives
 * the clicked view: the back button, the two date texts, the two ware texts and the search button.
 * The constructor does every lookup at once and fails on the first missing id or wrong widget
 * type. unbind reverses the work and may run only once per instance: it nulls the target's fields
 * and detaches the six listeners. The private View fields link the two steps by holding the
 * clickable views until unbind.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyMyHisOrder_ViewBinding implements Unbinder {
  private AtyMyHisOrder target;

  /**
   * Each of the six View fields keeps one clickable view from construction until unbind, the only
   * method that reads them.
   */
  private View ibtnBackView;

  private View beginDateView;

  private View endDateView;

  private View wareCateView;

  private View wareInfoView;

  private View searchView;

  @UiThread
  public AtyMyHisOrder_ViewBinding(final AtyMyHisOrder target, View source) {
    // Kept until unbind; once it is null, the bindings count as already cleared.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source, and that
    // message includes this description, which names both the field and the click method that
    // depend on the view.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    // castView checks the view against ImageButton and throws IllegalStateException on a mismatch,
    // so a changed widget type fails at bind time rather than at first use.
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    // Stored apart from target.ibtnBack because unbind nulls the target's field before it detaches
    // this listener.
    ibtnBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts to the main thread has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no extra reference.
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onViewClicked'");
    target.tvBeginDate = Utils.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    beginDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutBeginEndDate = Utils.findRequiredViewAsType(source, R.id.layout_begin_end_date, "field 'layoutBeginEndDate'", LinearLayout.class);
    // divierValidDate is bound as a plain View, so only its presence in the layout is checked, not
    // its type.
    target.divierValidDate = Utils.findRequiredView(source, R.id.divier_valid_date, "field 'divierValidDate'");
    view = Utils.findRequiredView(source, R.id.tv_ware_cate, "field 'tvWareCate' and method 'onViewClicked'");
    target.tvWareCate = Utils.castView(view, R.id.tv_ware_cate, "field 'tvWareCate'", TextView.class);
    wareCateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ware_info, "field 'tvWareInfo' and method 'onViewClicked'");
    target.tvWareInfo = Utils.castView(view, R.id.tv_ware_info, "field 'tvWareInfo'", TextView.class);
    wareInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four radio buttons get no listener here; their checked state is reachable only through
    // these fields.
    target.rbtnBail = Utils.findRequiredViewAsType(source, R.id.rbtn_bail, "field 'rbtnBail'", RadioButton.class);
    target.rbtnTrust = Utils.findRequiredViewAsType(source, R.id.rbtn_trust, "field 'rbtnTrust'", RadioButton.class);
    target.rbtnB = Utils.findRequiredViewAsType(source, R.id.rbtn_b, "field 'rbtnB'", RadioButton.class);
    target.rbtnS = Utils.findRequiredViewAsType(source, R.id.rbtn_s, "field 'rbtnS'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    // The list must be the app's PullToRefreshListView or a subclass of it in the layout, or the
    // type check throws.
    target.lvHisOrders = Utils.findRequiredViewAsType(source, R.id.lv_his_orders, "field 'lvHisOrders'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMyHisOrder target = this.target;
    // A second unbind call fails here, because the first call sets this.target to null on the next
    // line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the target's references to the layout's views; the target must
    // not use these fields after unbind.
    target.ibtnBack = null;
    target.imgMarketLogo = null;
    target.txtTitle = null;
    target.topRlyt = null;
    target.tvBeginDate = null;
    target.tvEndDate = null;
    target.layoutBeginEndDate = null;
    target.divierValidDate = null;
    target.tvWareCate = null;
    target.tvWareInfo = null;
    target.rbtnBail = null;
    target.rbtnTrust = null;
    target.rbtnB = null;
    target.rbtnS = null;
    target.btnSearch = null;
    target.layoutSearch = null;
    target.lvHisOrders = null;

    // Removing each listener drops the view's reference to it, and with it the captured final
    // target.
    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    beginDateView.setOnClickListener(null);
    beginDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    wareCateView.setOnClickListener(null);
    wareCateView = null;
    wareInfoView.setOnClickListener(null);
    wareInfoView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
