/*
 * Opens AtyAuctionOrders for the list row the user taps. It passes that row's order map and, when
 * known, the round end time through the Intent extras.
 */
package com.quarilia.mit_atrade.trapattern.auction.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class CurrentRoundItemClickListener implements AdapterView.OnItemClickListener
{
	CurrentRoundItemClickListener(AtyCurrentRound atyCurrentRound) {
	      this.currentRound = atyCurrentRound;
	}
	
	final AtyCurrentRound currentRound;
	
	@Override
	@SuppressWarnings({ "unused", "unchecked" })
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
			// The row is read at position - 1, so a tap at list position 3 reads auctionItems
			// index 2.
			Intent intent = new Intent();
    		Bundle bundle = new Bundle();
    		// 获取点击的订单信息
			Map<String, String> map = currentRound.auctionItems.get(position - 1);
			
			// 保存状态
			SerializableMap tempMap = new SerializableMap();
			tempMap.setMap(map);
			// 结束时间传到下个界面
			if(currentRound.roundInfo != null && currentRound.roundInfo.containsKey("ETIME")){
				// ETIME is added only when roundInfo exists and holds that key, so the next screen
				// gets no ETIME extra otherwise.
				bundle.putString("ETIME", currentRound.roundInfo.get("ETIME"));
			}
			// The row map goes in wrapped in SerializableMap because Bundle.putSerializable takes
			// only a Serializable value.
			bundle.putSerializable("MAP", tempMap);
			intent.putExtras(bundle);
			intent.setClass(currentRound, AtyAuctionOrders.class);
			currentRound.startActivity(intent);
	}
}
