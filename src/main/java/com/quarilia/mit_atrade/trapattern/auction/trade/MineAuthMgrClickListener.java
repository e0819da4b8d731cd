package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click to AtyMine.onViewClicked with the clicked view, so AtyMine decides by
 * view id what happens; ButterKnife's base class drops repeat clicks in quick succession.
 */
final class MineAuthMgrClickListener extends DebouncingOnClickListener {

    MineAuthMgrClickListener(AtyMine_ViewBinding viewbind, AtyMine mine) {
        super();
        this.binding = viewbind;
        this.mine = mine;
    }

    @Override
    public final void doClick(View view) {
        mine.onViewClicked(view);
    }

    final AtyMine mine;
    final AtyMine_ViewBinding binding;

}
