/*
 * Handles a click in the bid market screen. A user with no trader ID in the screen's session is
 * sent to the login screen. A user whose status is "0", "1" or "2" opens the new-order screen. Any
 * other status gets the no-permission notice.
 */
package com.quarilia.mit_atrade.market;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.PermissionUtil;
import com.quarilia.mit_atrade.trade.activity.AtyNewAddOrder;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.util.Arrays;

final class BidMarketClickListener implements View.OnClickListener {

	final AtyTabBidMarket market;

	BidMarketClickListener(AtyTabBidMarket market) {
		this.market = market;
	}

	@Override
	public final void onClick(View p) {
		if (market.userSession.getTraderId() != null) {
			if (Arrays.asList("0", "1", "2").contains(ATradeApp.userStatus)) {
				Intent intent = new Intent();
				// TYPE "1" marks the order screen as opened from the bid market, where
				// MarketClickListener passes "0".
				intent.putExtra("TYPE", "1");
				intent.setClass(market, AtyNewAddOrder.class);
				market.startActivity(intent);
			} else {
				PermissionUtil.showNoPermission(market);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(market, AtyLogin.class);
			market.startActivity(intent);
		}
	}

}
