/*
 * Binds AtyMyOrder's four annotated fields to views in its layout and sends clicks on the back
 * button and the history text to its onViewClicked. ButterKnife.bind(this) in AtyMyOrder.onCreate
 * creates this object. unbind nulls the four fields, removes both listeners and may run only once.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class AtyMyOrder_ViewBinding implements Unbinder {
  private AtyMyOrder target;

  private View backView;

  private View myHisOrderView;

  @UiThread
  public AtyMyOrder_ViewBinding(final AtyMyOrder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws on a missing id or a wrong widget type, so activity_my_order must contain
    // all four views.
    target.lvOrderDetails = Utils.findRequiredViewAsType(source, R.id.lv_order_details, "field 'lvOrderDetails'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    // backView and myHisOrderView keep the clickable views so unbind can still reach them after
    // the target's fields are nulled.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_his_order, "field 'tvMyHisOrder' and method 'onViewClicked'");
    target.tvMyHisOrder = Utils.castView(view, R.id.tv_my_his_order, "field 'tvMyHisOrder'", TextView.class);
    myHisOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTipNoData = Utils.findRequiredViewAsType(source, R.id.tv_tip_no_data, "field 'tvTipNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMyOrder target = this.target;
    // A second unbind call throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrderDetails = null;
    target.ibtnBack = null;
    target.tvMyHisOrder = null;
    target.tvTipNoData = null;

    backView.setOnClickListener(null);
    backView = null;
    myHisOrderView.setOnClickListener(null);
    myHisOrderView = null;
  }
}
