/*
 * Sends message 10002 to the adapter's handler with the clicked row's map, read from the view tag
 * and wrapped in a SerializableMap under key MAP, but only when that map's STATUS is A or B.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class BuyOrSalClickListener implements android.view.View.OnClickListener {

	final AdapterGpMarket activity;

	BuyOrSalClickListener(AdapterGpMarket activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The message is obtained before the status check; for any other status it is simply never
		// sent.
		Message msg = activity.handler.obtainMessage(10002);
		Map map = (Map) view.getTag();
		Object status = map.get("STATUS");
		if ("A".equals(status) || "B".equals(status)) {
			SerializableMap serializableMap = new SerializableMap();
			serializableMap.setMap(map);
			msg.getData().putSerializable("MAP", serializableMap);
			msg.sendToTarget();
		}
	}
}
