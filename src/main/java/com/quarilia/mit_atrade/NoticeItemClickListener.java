/*
 * Opens announcement details for a tapped notice. The map at the tapped position in
 * AtyHome.noticeData is wrapped in a SerializableMap and passed in the intent under the key
 * newsDetailIntentBundle.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.notice.AtyAnnounceDetails;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	private final AtyHome home;

	NoticeItemClickListener(AtyHome home) {
		this.home = home;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adt, View v, int position, long id) {
		Bundle bundle = new Bundle();
		
		SerializableMap map = new SerializableMap();
        // The tapped position indexes noticeData directly, so the list must show rows in exactly
        // that list's order.
        map.setMap((Map) home.noticeData.get(position));
        bundle.putSerializable("newsDetailIntentBundle", map);

		Intent intent = new Intent();
		intent.setClass(home, AtyAnnounceDetails.class);
		intent.putExtras(bundle);// 利用Bundle传递参数
		home.startActivity(intent);
	}
}
