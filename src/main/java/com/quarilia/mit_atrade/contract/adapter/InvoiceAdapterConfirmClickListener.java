/*
 * Sends the clicked view's tag map, wrapped in a SerializableMap under the "MAP" key, to the
 * invoice adapter's handler as message code 10018.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class InvoiceAdapterConfirmClickListener implements OnClickListener {

	final InvoiceContractAdapter	adapter;

	InvoiceAdapterConfirmClickListener(InvoiceContractAdapter adapter) {

		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();

		// The handler is read from the adapter on each click, and obtainMessage ties the message
		// to it, so sendToTarget delivers it there with no other reference.
		Message msg = this.adapter.handler.obtainMessage(10018);

		Bundle bundle = msg.getData();

		SerializableMap mapInfo = new SerializableMap();

		mapInfo.setMap(map);

		bundle.putSerializable("MAP", mapInfo);

		msg.sendToTarget();
	}

}
