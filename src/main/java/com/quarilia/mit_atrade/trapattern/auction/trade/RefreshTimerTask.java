/*
 * Runs on a timer and starts a new CurrentAuctionListTask of AtyCurrentRound on each run, which
 * reloads the current auction list.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask
{

	RefreshTimerTask(AtyCurrentRound atyCurrentRound) {
	      this.currentRound = atyCurrentRound;
	}
	
	final AtyCurrentRound currentRound;
	
	
	@Override
	public final void run()
	{	
	    currentRound.new CurrentAuctionListTask().execute();
	}
}
