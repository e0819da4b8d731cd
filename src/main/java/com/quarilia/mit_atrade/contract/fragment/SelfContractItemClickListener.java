/*
 * Applies the tapped entry of the ware popup to FragSelfContract: the entry's id goes into wareId,
 * its title into wareInfoView, and then the popup closes.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.Map;

/* 下拉选项监听 */
final class SelfContractItemClickListener implements AdapterView.OnItemClickListener {
	final FragSelfContract selfContract;
	final PopupWindow popup;
	
	SelfContractItemClickListener(FragSelfContract contract, PopupWindow popup) {
		super();
		selfContract = contract;
		this.popup = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes wareList directly, so the popup must list wareList's entries in the
		// same order.
		selfContract.wareId = ((Map) selfContract.wareList.get(position)).get("id").toString();
		selfContract.wareInfoView.setText(((Map) selfContract.wareList.get(position)).get("title").toString());
 
		popup.dismiss();	
	}
}
