package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

/**
 * Debounced click listener that calls the round-list screen's parameterless onViewClicked on each
 * accepted tap, ignoring which view fired.
 */
final class RoundListPlainClick
        extends butterknife.internal.DebouncingOnClickListener {
    final AtyRoundList_ViewBinding binding;
    final AtyRoundList list;

    RoundListPlainClick(AtyRoundList_ViewBinding atyRoundList_ViewBinding,
                        AtyRoundList atyRoundList) {
        super();
        binding = atyRoundList_ViewBinding;
        list = atyRoundList;
    }

    @Override
    public final void doClick(View view) {
        // The view is not forwarded because the target method takes no arguments.
        list.onViewClicked();
    }
}
