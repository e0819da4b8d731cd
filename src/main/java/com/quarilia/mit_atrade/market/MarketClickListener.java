/*
 * Handles a click in the market screen. The trader ID comes from the stored account keyed by the
 * current pattern's string. Without a trader ID the user goes to login. With status "0", "1" or
 * "2" the new-order screen opens. Any other status shows the no-permission notice.
 */
package com.quarilia.mit_atrade.market;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.PermissionUtil;
import com.quarilia.mit_atrade.trade.activity.AtyNewAddOrder;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.util.Arrays;

final class MarketClickListener implements View.OnClickListener {

	final AtyTabMarket market;

	MarketClickListener(AtyTabMarket market) {
		this.market = market;
	}

	@Override
	public final void onClick(View p) {
		if (ATradeApp.settings.getAccount(ATradeApp.pattern.toString()).getTraderId() != null) {
			if (Arrays.asList("0", "1", "2").contains(ATradeApp.userStatus)) {
				Intent intent = new Intent();
				// TYPE "0" is the value this listener passes, where the bid market listener passes
				// "1".
				intent.putExtra("TYPE", "0");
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
