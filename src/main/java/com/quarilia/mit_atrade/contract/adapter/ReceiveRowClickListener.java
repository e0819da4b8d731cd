/*
 * Posts message 20010000 with the map given at construction as msg.obj rather than through a
 * Bundle. The data is therefore fixed when the listener is made, not read from the clicked view.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import java.util.Map;

final class ReceiveRowClickListener implements View.OnClickListener {

	final AdapterContractReceiveAdr receiver;
	final Map data;

	ReceiveRowClickListener(AdapterContractReceiveAdr receiver, Map data) {
		this.receiver = receiver;
		this.data = data;
	}

	@Override
	public final void onClick(View v) {
		Message msg = receiver.handler.obtainMessage((20010000));
		msg.obj = data;
		msg.sendToTarget();
	}
}
