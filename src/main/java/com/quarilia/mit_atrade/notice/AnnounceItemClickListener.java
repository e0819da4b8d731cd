/*
 * Opens the detail screen for a tapped announcement row. It takes that row's map from
 * AtyAnnounce.announcements, wraps it in a SerializableMap and passes it to AtyAnnounceDetails
 * under the extra key "newsDetailIntentBundle", which that screen reads back in its onResume.
 */
package com.quarilia.mit_atrade.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class AnnounceItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAnnounce announceActivity;

	AnnounceItemClickListener(AtyAnnounce announceActivity) {
		this.announceActivity = announceActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
								  int p, long l) {
		Bundle bundle = new Bundle();
		SerializableMap map = new SerializableMap();
		// the list has a header row, so positions start at 1
		map.setMap((Map) this.announceActivity.announcements.get(p - 1));
		// The key must match the one AtyAnnounceDetails.onResume reads, or the detail screen gets
		// null.
		bundle.putSerializable("newsDetailIntentBundle", map);
		Intent intent = new Intent();
		intent.setClass(this.announceActivity, AtyAnnounceDetails.class);
		intent.putExtras(bundle);
		this.announceActivity.startActivity(intent);
	}
}
