/*
 * Connects MyTalkFragment's recyclerView field to the view with id recycler_view in the inflated
 * layout, and clears it on unbind; ButterKnife.bind returns this object as the fragment's
 * Unbinder.
 */
package com.quarilia.mit_atrade.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.gp.R;

public class MyTalkFragment_ViewBinding implements Unbinder {
  private MyTalkFragment target;

  @UiThread
  public MyTalkFragment_ViewBinding(MyTalkFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public final void unbind() {
    MyTalkFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
