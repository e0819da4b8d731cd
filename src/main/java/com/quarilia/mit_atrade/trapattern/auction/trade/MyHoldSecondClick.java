/*
 * Debounced click listener relaying each accepted tap on a hold-screen view, with the view, to the
 * screen's shared onViewClicked handler.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyHoldSecondClick
        extends butterknife.internal.DebouncingOnClickListener {
    final MyHold_ViewBinding binding;
    final MyHold hold;

    MyHoldSecondClick(MyHold_ViewBinding myHold_ViewBinding,
                      MyHold myHold) {
        super();
        binding = myHold_ViewBinding;
        hold = myHold;
    }

    @Override
    public final void doClick(View view) {
        // The base class drops rapid repeat taps before this runs.
        hold.onViewClicked(view);
    }
}
