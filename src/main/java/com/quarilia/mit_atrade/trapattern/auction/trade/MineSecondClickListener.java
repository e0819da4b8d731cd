/*
 * Handles a button click on AtyMine. The ButterKnife debouncing base ignores rapid repeat taps,
 * and each accepted click is passed on to AtyMine.onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MineSecondClickListener extends DebouncingOnClickListener {
  MineSecondClickListener(
    AtyMine_ViewBinding aViewBinding, AtyMine atyMine) {
    this.viewBinding = aViewBinding; this.mineActivity = atyMine;
  }

  final AtyMine_ViewBinding viewBinding;

  final AtyMine mineActivity;

  @Override
  public final void doClick(View view) {
    mineActivity.onViewClicked(view);
  }
}
