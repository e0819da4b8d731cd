/*
 * Opens the detail screen for a tapped search result by wrapping that row's announcement map in a
 * SerializableMap, bundling it under "newsDetailIntentBundle" and starting AtyAnnounceDetails from
 * the search activity.
 */
package com.quarilia.mit_atrade.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class AnnounceSearchItemClickListener implements AdapterView.OnItemClickListener {

	AnnounceSearchItemClickListener(AtyAnnounceSearch searchPager) {
		this.search = searchPager;
	}
	
	final AtyAnnounceSearch search;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle data = new Bundle();
		SerializableMap newsDetailIntentBundle = new SerializableMap();
		// List positions are one ahead of the announcements list, so tapped row 1 maps to entry 0.
		newsDetailIntentBundle.setMap((Map) search.announcements.get(position - 1));
		data.putSerializable("newsDetailIntentBundle", newsDetailIntentBundle);
		Intent intent = new Intent();
		intent.setClass(search, AtyAnnounceDetails.class);
		intent.putExtras(data);
		search.startActivity(intent);
	}
}
