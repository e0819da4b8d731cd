/*
 * Binds the back button, title and round list onto the target's fields and sets a click listener
 * on the back button. It keeps the back view so unbind can remove that listener. unbind nulls each
 * bound field and throws if it is called twice.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

/**
 * ButterKnife binding for AtyRoundList. It is created by ButterKnife.bind and released by unbind.
 */
public class AtyRoundList_ViewBinding implements Unbinder {
  private AtyRoundList target;

  private View backView;

  @UiThread
  public AtyRoundList_ViewBinding(final AtyRoundList target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = Utils.castView(view, R.id.ibtnBack, "field 'ibtnBack'", ImageButton.class);
    // Held only for unbind, which has to clear the listener set on the next line.
    backView = view;
    view.setOnClickListener(new RoundListPlainClick(this, target));
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // Like the other lookups, this throws if list_round is absent from source.
    target.listRound = Utils.findRequiredViewAsType(source, R.id.list_round, "field 'listRound'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AtyRoundList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.txtTitle = null;
    target.listRound = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
