/*
 * Sends the clicked details view's Map<String, String> tag, wrapped in a SerializableMap under
 * "MAP", to the SellContractInvoiceListAdapter handler as code 10010, a code
 * PayListDetailsClickListener also sends, so the code alone does not show the source.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class InvoiceDetailsClickListener implements View.OnClickListener {

	final SellContractInvoiceListAdapter owner;

	InvoiceDetailsClickListener(SellContractInvoiceListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();
		Message msg = this.owner.handler
				.obtainMessage(10010);
		SerializableMap serializableMap = new SerializableMap();
		serializableMap.setMap(map);
		msg.getData().putSerializable("MAP", serializableMap);
		msg.sendToTarget();
	}
}
