/*
 * Returns the tapped listing row to the caller. The row object is put into the result intent as
 * the Serializable extra "map", result code 2 is set, and the activity finishes.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 选择挂牌单：把点击的挂牌单以"map"带回调用方，结果码为2
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final AtyChooseXsjyGp activity;

	ItemClickListener(AtyChooseXsjyGp aty) {
		this.activity = aty;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition accounts for any header row of the list.
		Object item = parent.getItemAtPosition(position);
		// A null item returns early, so the activity stays open and no result is set.
		if (item == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("map", (Serializable) item);
		// XsjyFragmentZhaipai.onActivityResult accepts the pick only with this code 2 together
		// with its own request code 1.
		activity.setResult(2, intent);
		activity.finish();
	}
}
