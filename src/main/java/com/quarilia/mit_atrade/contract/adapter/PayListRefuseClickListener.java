/*
 * On click, sends the view's Map<String, String> tag, wrapped in a SerializableMap under "MAP", to
 * the SellContractPayListAdapter handler as code 10012, shared with InvoiceRefuseClickListener.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class PayListRefuseClickListener implements View.OnClickListener {

	final SellContractPayListAdapter owner;

	PayListRefuseClickListener(SellContractPayListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();
		Message msg = this.owner.handler
				.obtainMessage(10012);
		SerializableMap serializableMap = new SerializableMap();
		serializableMap.setMap(map);
		msg.getData().putSerializable("MAP", serializableMap);
		msg.sendToTarget();
	}
}
