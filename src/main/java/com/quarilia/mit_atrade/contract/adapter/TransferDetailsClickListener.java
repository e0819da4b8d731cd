/*
 * Forwards a tap on a transfer-contract row's details view to the adapter's Handler: the view's
 * tagged Map is wrapped in a SerializableMap under key "MAP" and queued as message 10010, the same
 * code as the self-contract details view.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class TransferDetailsClickListener implements View.OnClickListener{
	final TransferContractAdapter adapter;
	TransferDetailsClickListener(TransferContractAdapter selfContractAdapter){
		this.adapter = selfContractAdapter;
	}
	@Override
	public final void onClick(View v) {
		Map item = (Map) v.getTag();
		Message msg = this.adapter.handler.obtainMessage(10010);
		SerializableMap map = new SerializableMap();
		map.setMap(item);
		msg.getData().putSerializable("MAP", map);
		msg.sendToTarget();
	}
}
