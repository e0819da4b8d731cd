/*
 * Debounced click listener forwarding each accepted tap on a hold-screen view, along with the
 * view, to the screen's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

final class MyHoldThirdClick
        extends butterknife.internal.DebouncingOnClickListener {
    final MyHold_ViewBinding binding;
    final MyHold hold;

    MyHoldThirdClick(MyHold_ViewBinding myHold_ViewBinding,
                     MyHold myHold) {
        super();
        binding = myHold_ViewBinding;
        hold = myHold;
    }

    @Override
    public final void doClick(View view) {
        // Only taps accepted by the base class's repeat filter reach this call.
        hold.onViewClicked(view);
    }
}
