/*
 * Sends the clicked view's tag map, wrapped in a SerializableMap under the "MAP" key, to the pay
 * adapter's handler as message code 10011.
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
 *         待支付-执行点击事件
 * 
 */
final class PayAdapterConfirmClickListener implements OnClickListener {

	final PayContractAdapter adapter;

	PayAdapterConfirmClickListener(PayContractAdapter adapter) {

		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();

		// This code is sent whatever label PayContractAdapter gave the button, so which action was
		// meant can only come from the map's contents.
		Message msg = this.adapter.handler.obtainMessage(10011);

		Bundle bundle = msg.getData();

		SerializableMap mapInfo = new SerializableMap();

		mapInfo.setMap(map);

		bundle.putSerializable("MAP", mapInfo);

		msg.sendToTarget();
	}

}
