/*
 * Sends the tag map of the clicked row layout, wrapped in a SerializableMap under the "MAP" key,
 * to the pay adapter's handler as message code 10021.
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
 *          合同列表条目点击事件
 * 
 */
final class PayAdapterRowClickListener implements OnClickListener {

	final PayContractAdapter	adapter;

	PayAdapterRowClickListener(PayContractAdapter adapter) {

		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();

		// Because the tag is read at click time, a recycled row sends the map it was last bound
		// to, not the map present when this listener was made.
		Message msg = this.adapter.handler.obtainMessage(10021);

		Bundle bundle = msg.getData();

		SerializableMap mapInfo = new SerializableMap();

		mapInfo.setMap(map);

		bundle.putSerializable("MAP", mapInfo);

		msg.sendToTarget();
	}

}
