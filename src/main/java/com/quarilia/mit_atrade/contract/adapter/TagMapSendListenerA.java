/*
 * Sends the clicked view's tag map, wrapped in a SerializableMap under the "MAP" key, to the
 * handler held by BuyContractCancelListAdapter as message code 10008.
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
 *          将条目数据发送给列表的 Handler
 * 
 */
final class TagMapSendListenerA implements OnClickListener {

	final BuyContractCancelListAdapter adapter;

	TagMapSendListenerA(BuyContractCancelListAdapter adapter) {

		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {

		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();

		// The adapter's handler field is read on each click, so it must be set before the view can
		// be clicked; TagMapSendListenerB does the same with code 10009.
		Message msg = this.adapter.handler.obtainMessage(10008);

		Bundle bundle = msg.getData();

		SerializableMap mapInfo = new SerializableMap();

		mapInfo.setMap(map);

		bundle.putSerializable("MAP", mapInfo);

		msg.sendToTarget();
	}

}
