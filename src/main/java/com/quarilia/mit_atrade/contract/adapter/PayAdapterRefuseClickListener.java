/*
 * Sends the clicked view's tag map, wrapped in a SerializableMap under the "MAP" key, to the pay
 * adapter's handler as message code 10012.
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
 *          待支付-拒绝支付点击事件
 * 
 */
final class PayAdapterRefuseClickListener implements OnClickListener {

	final PayContractAdapter adapter;
	
	PayAdapterRefuseClickListener(PayContractAdapter adapter) {
		
		this.adapter = adapter;
		
	}

	@Override
	public void onClick(View v) {
		
		// The tag is the row's map, set by PayContractAdapter.getView; a tag that is not a Map
		// throws ClassCastException here, and a null tag is passed on as null.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) v.getTag();
		
		Message msg = this.adapter.handler.obtainMessage(10012);
		
		Bundle bundle = msg.getData();
		
		SerializableMap mapInfo = new SerializableMap();
		
		mapInfo.setMap(map);
		
		bundle.putSerializable("MAP", mapInfo);
		
		msg.sendToTarget();
	}

}
