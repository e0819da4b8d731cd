/*
 * Applies a tapped ware row: stores its "id" in wareId, shows its "title" and shows or hides the
 * quality inputs. It then copies the price fields and displays the high and low prices before
 * closing the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 商品类型选择后显示详细信息
 */
final class WareItemClickListener implements AdapterView.OnItemClickListener {
	final AtyAddOrder order;
	final PopupWindow popupWindow;

	WareItemClickListener(AtyAddOrder order, PopupWindow popupWindow) {
		this.order = order;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
	        int position, long id) {
		order.wareId = order.wareOptions.get(position).get("id")
		        .toString();
		order.tvWareInfo
		        .setText(order.wareOptions.get(position).get("title").toString());
		// The quality section shows when either the ware title or the current category label
		// contains "油", so a category match alone is enough.
		if (order.wareOptions.get(position).get("title").toString()
		        .contains("油")
		        || order.tvWareCate.getText().toString().contains("油")) {
			order.layoutQuality.setVisibility(View.VISIBLE);
		} else {
			order.layoutQuality.setVisibility(View.GONE);
		  //非油类商品清除之前可能输入的质量及含量参数
			order.editPbPercent.setText("");
			order.editSPercent.setText("");
		}
		order.highPrice = order.wareOptions.get(position).get("highprice")
		        .toString();
		order.lowPrice = order.wareOptions.get(position).get("lowprice")
		        .toString();
		// priceLimit comes from the row's "minprice" key, not from "lowprice".
		order.priceLimit = order.wareOptions.get(position).get("minprice")
		        .toString();
		order.tvHighLowPrice.setText("(最高价:"
		        + order.wareOptions.get(position).get("highprice")
		        + " 最低价:"
		        + order.wareOptions.get(position).get("lowprice") + ")");
		popupWindow.dismiss();
	}
}
