/*
 * Item click handler for the ware-picking screen. It returns the tapped ware map to the caller and
 * closes the screen. Position 1 reads wareList item 0, so row 0 is skipped as a header. The map
 * goes into the Intent under "map" with result code 2, so the stored map must be Serializable for
 * the cast to succeed.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择商品
 */
final class GpChooseItemClickListener implements AdapterView.OnItemClickListener {

	final AtyChooseSaleGp fragment;

	GpChooseItemClickListener(AtyChooseSaleGp fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map = fragment.wareList.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("map", (Serializable) map);
		fragment.setResult(2, intent);
		fragment.finish();
	}
}
