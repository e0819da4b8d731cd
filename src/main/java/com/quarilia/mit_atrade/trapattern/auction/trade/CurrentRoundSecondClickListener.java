/*
 * Handles a second button on AtyCurrentRound. The ButterKnife DebouncingOnClickListener base drops
 * rapid repeat taps, and each accepted click is passed on to the activity's onViewClicked.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CurrentRoundSecondClickListener extends DebouncingOnClickListener {
  CurrentRoundSecondClickListener(
    AtyCurrentRound_ViewBinding aViewBinding, AtyCurrentRound atyCurrentRound) {
    this.viewBinding = aViewBinding; this.currentRound = atyCurrentRound;
  }

  final AtyCurrentRound_ViewBinding viewBinding;

  final AtyCurrentRound currentRound;

  @Override
  public final void doClick(View view) {
    currentRound.onViewClicked(view);
  }
}
