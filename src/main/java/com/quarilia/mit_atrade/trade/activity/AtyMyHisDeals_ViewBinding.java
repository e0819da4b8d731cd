/*
 * Connects AtyMyHisDeals to its layout. The constructor looks up each view by id, casts it and
 * stores it in the activity's fields, and attaches a click listener to the six clickable views.
 * Those six views are also kept here so that unbind can detach their listeners after clearing the
 * activity's fields. unbind may run only once; a second call throws.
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
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyMyHisDeals_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private AtyMyHisDeals target;

  /**
   * The six clickable views are held only so that unbind can remove their listeners.
   */
  private View backButtonView;

  private View beginDateView;

  private View endDateView;

  private View wareCateView;

  private View wareInfoView;

  private View searchView;

  @UiThread
  public AtyMyHisDeals_ViewBinding(AtyMyHisDeals target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the description, when the id is absent
    // from source, so a layout missing any bound id fails here.
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    // The view found above is both cast into the field and given a listener; castView raises an
    // error carrying the description if the type does not match.
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new MyHisDealsClickListener(this, target));
    target.imgMarketLogo = Utils.findRequiredViewAsType(source, R.id.imgMarket_logo, "field 'imgMarketLogo'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.topRlyt = Utils.findRequiredViewAsType(source, R.id.top_rlyt, "field 'topRlyt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onViewClicked'");
    target.tvBeginDate = Utils.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    beginDateView = view;
    view.setOnClickListener(new MyHisDealsBeginDateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new MyHisDealsEndDateClickListener(this, target));
    target.layoutBeginEndDate = Utils.findRequiredViewAsType(source, R.id.layout_begin_end_date, "field 'layoutBeginEndDate'", LinearLayout.class);
    // divierValidDate is bound as a plain View, so no cast is made.
    target.divierValidDate = Utils.findRequiredView(source, R.id.divier_valid_date, "field 'divierValidDate'");
    view = Utils.findRequiredView(source, R.id.tv_ware_cate, "field 'tvWareCate' and method 'onViewClicked'");
    target.tvWareCate = Utils.castView(view, R.id.tv_ware_cate, "field 'tvWareCate'", TextView.class);
    wareCateView = view;
    view.setOnClickListener(new MyHisDealsWareCateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_ware_info, "field 'tvWareInfo' and method 'onViewClicked'");
    target.tvWareInfo = Utils.castView(view, R.id.tv_ware_info, "field 'tvWareInfo'", TextView.class);
    wareInfoView = view;
    view.setOnClickListener(new MyHisDealsWareInfoClickListener(this, target));
    target.rbtnB = Utils.findRequiredViewAsType(source, R.id.rbtn_b, "field 'rbtnB'", RadioButton.class);
    target.rbtnS = Utils.findRequiredViewAsType(source, R.id.rbtn_s, "field 'rbtnS'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    searchView = view;
    view.setOnClickListener(new MyHisDealsSearchClickListener(this, target));
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.lvHisDeals = Utils.findRequiredViewAsType(source, R.id.lv_his_deals, "field 'lvHisDeals'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    // target is cleared before anything else, so a second call fails the null check at the top
    // instead of clearing twice.
    AtyMyHisDeals target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.rbtnB = null;
    target.rbtnS = null;
    target.btnSearch = null;
    target.layoutSearch = null;
    target.lvHisDeals = null;

    // Listeners are removed from the stored views as well as the references dropped, since each
    // listener was built with this binding and the activity and the views could otherwise keep
    // them reachable.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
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
