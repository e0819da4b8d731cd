/*
 * Opens the target of a tapped home menu entry, reading its settings from ATradeApp.mapList at the
 * tapped position, so that list must follow the row order. Entries with click_type "0" and a
 * click_schema open the market tabs or the building screen. Otherwise an entry with a non-blank
 * android_pkg launches that app, or opens its click_url when the app is missing. Everything else
 * opens the building screen titled with the entry's title.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.trapattern.auction.trade.AtyBuildIng;
import com.quarilia.mit_atrade.commons.util.PackageHelper;

import java.util.Map;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	
	private final AtyHome home;

	MenuItemClickListener(AtyHome home) {
		this.home = home;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adt, View v, int position, long id) {
		Bundle bundle = new Bundle();
				
		Map<String, String> map = ATradeApp.mapList.get(position);
		if ("0".equals(map.get("click_type"))
				&& map.containsKey("click_schema")) {
			// Any schema ending in TRADE opens the market tabs, e.g. "X_TRADE".
			if (map.get("click_schema").endsWith("TRADE")) {
				Intent intent = new Intent();
				intent.setClass(home, AtyTabMarket.class);
				home.startActivity(intent);
			} else if ("FIN_MSG".equals(map.get("click_schema"))) { // 跳转到建设中
				Intent intent = new Intent();
				intent.putExtra("SPSNAME", map.get("title"));
				// FIN_MSG differs from the fallback below only by this MSG_TIP extra.
				intent.putExtra("MSG_TIP", "true");
				intent.setClass(home, AtyBuildIng.class);
				home.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("SPSNAME", map.get("title"));
				intent.setClass(home, AtyBuildIng.class);
				home.startActivity(intent);
			}
		} else if (map.containsKey("android_pkg")
				&& !"".equals(map.get("android_pkg").trim())) { // 根据包名判断手机里是否安装
			String packageName = map.get("android_pkg");
			boolean result = PackageHelper.isInstalled(home, packageName);
			if (result) {
				PackageHelper.launchApp(home, packageName);
			} else {
				// When the app is absent and there is no click_url, the tap does nothing.
				if (map.containsKey("click_url")) {
					Uri uri = Uri.parse(map.get("click_url"));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					home.startActivity(intent);
				}
			}
		} else { // 默认直接跳转到建设中
			Intent intent = new Intent();
			intent.putExtra("SPSNAME", map.get("title"));
			intent.setClass(home, AtyBuildIng.class);
			home.startActivity(intent);
		}
	}
}
