/*
 * Sends message 10000 to the adapter's handler when a details button is clicked, putting the row's
 * map from the view tag into a SerializableMap under key MAP.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class DetailClickListener implements View.OnClickListener {

	final AdapterGpMarket activity;

	DetailClickListener(AdapterGpMarket activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Message msg = activity.handler.obtainMessage(10000);
		Map map = (Map) view.getTag();
		SerializableMap serializableMap = new SerializableMap();
		serializableMap.setMap(map);
		msg.getData().putSerializable("MAP", serializableMap);
		msg.sendToTarget();
	}
}
