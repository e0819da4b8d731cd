/*
 * Opens the mall page for a tapped banner: the pager position is mapped to a real item index, and
 * that item's "title" and "pic_click_url" are passed to AtyMall as the "title" and "url" extras.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.notice.AtyMall;

final class BannerClickListener implements View.OnClickListener {

	BannerClickListener(BannerPagerAdapter bannerAdapter, int position) {
		
		this.adapter = bannerAdapter;
		this.position = position;
	}
	
	final BannerPagerAdapter adapter;
	final int position;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter. context, AtyMall.class);
		intent.putExtra("title", adapter. items.get(adapter. toRealPosition(position)).get("title"));
		intent.putExtra("url", adapter. items.get(adapter. toRealPosition(position)).get("pic_click_url"));
		adapter. context.startActivity(intent);
	}
}
