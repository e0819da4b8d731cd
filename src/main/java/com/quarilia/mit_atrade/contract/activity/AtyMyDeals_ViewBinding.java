/*
 * Binds the back button, title and deal list of AtyMyDeals into the activity and clears them again
 * on unbind. Only the back button gets a listener, a MyDealsClickAction, so it alone is kept in
 * viewIbtnBack for unbind() to detach. A second unbind() throws because target is already null.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyMyDeals_ViewBinding implements Unbinder {
  private AtyMyDeals target;

  private View viewIbtnBack;

  @UiThread
  public AtyMyDeals_ViewBinding(final AtyMyDeals target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new MyDealsClickAction(this, target));
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // This is a required lookup: a layout without list_round fails here with an error naming
    // mListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_round, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyMyDeals target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.txtTitle = null;
    target.mListView = null;

    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
  }
}
