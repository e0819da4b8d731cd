/*
 * Debounced click listener that sends each accepted tap on a hold-screen view, together with the
 * view, to the screen's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyHoldFirstClick
        extends butterknife.internal.DebouncingOnClickListener {
    final MyHold_ViewBinding binding;
    final MyHold hold;

    MyHoldFirstClick(MyHold_ViewBinding myHold_ViewBinding,
                     MyHold myHold) {
        super();
        binding = myHold_ViewBinding;
        hold = myHold;
    }

    @Override
    public final void doClick(View view) {
        // Repeat taps are dropped upstream by the base class.
        hold.onViewClicked(view);
    }
}
