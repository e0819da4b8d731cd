/*
 * Sends the tag map of the clicked row layout, wrapped in a SerializableMap under the "MAP" key,
 * to the invoice adapter's handler as message code 10021.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 
 *        <b>功能描述：</b><br>
 *          合同条目点击事件
 * 
 */
final class InvoiceAdapterRowClickListener implements OnClickListener {

	final InvoiceContractAdapter	adapter;

	InvoiceAdapterRowClickListener(InvoiceContractAdapter adapter) {

		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();

		// PayAdapterRowClickListener sends this same code and bundle key, so a handler serving
		// both lists receives identical row messages from either.
		Message msg = this.adapter.handler.obtainMessage(10021);

		Bundle bundle = msg.getData();

		SerializableMap mapInfo = new SerializableMap();

		mapInfo.setMap(map);

		bundle.putSerializable("MAP", mapInfo);

		msg.sendToTarget();
	}

}
