/*
 * Turns a click into message 20010002 on the handler of the AdapterContractReceiveAdr it was built
 * with, carrying the clicked view's tag map.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class ReceiveApplyClickListener implements View.OnClickListener {

	final AdapterContractReceiveAdr receiver;

	ReceiveApplyClickListener(AdapterContractReceiveAdr receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();
		// The map travels in the message Bundle as a SerializableMap under "MAP". The handler is
		// read from the receiver at click time.
		Message msg = receiver.handler.obtainMessage(20010002);
		SerializableMap smap = new SerializableMap();
		smap.setMap(map);
		msg.getData().putSerializable("MAP", smap);
		msg.sendToTarget();
	}
}
