/*
 * Does the same as BuyOrSalClickListener for buttons enabled by a finished ButtonCountDownTimer:
 * when the tagged map's STATUS is A or B, it sends message 10002, with that map as a
 * SerializableMap under MAP, to the handler of the timer's adapter.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class StatusClickListener implements View.OnClickListener {

	final ButtonCountDownTimer countDown;

	StatusClickListener(ButtonCountDownTimer countDown) {
		this.countDown = countDown;
	}

	@Override
	public void onClick(View view) {
		Message msg = countDown.activity.handler.obtainMessage(10002);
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
