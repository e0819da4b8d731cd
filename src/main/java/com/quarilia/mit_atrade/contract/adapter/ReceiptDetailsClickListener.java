/*
 * Handles clicks on a row's btn_details view by sending message 10010, carrying the tagged row map
 * as a SerializableMap under "MAP", to the adapter's handler. Message.getData attaches a new
 * Bundle when none exists, so the map travels with the sent message.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class ReceiptDetailsClickListener implements View.OnClickListener {

	final BuyContractReceiptAdapter adapter;

	ReceiptDetailsClickListener(
			BuyContractReceiptAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) view.getTag();
		Message msg = this.adapter.handler.obtainMessage(10010);
		Bundle bundle = msg.getData();
		SerializableMap sm = new SerializableMap();
		sm.setMap(map);
		bundle.putSerializable("MAP", sm);
		msg.sendToTarget();
	}
}
