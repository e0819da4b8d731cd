/*
 * Binds listing rows, each a string map, to three TextViews: the order number as received, and the
 * price and quantity rounded to two places through roundToScale. A StockHolder is created once per
 * inflated row and is reused from the view tag.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 挂牌明细列表（选择要摘牌的挂牌单）：挂牌单号、挂牌价、挂牌量
 */
public class StockListAdapter<T> extends ItemListAdapter<T> {

	public StockListAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_stock_list_item, parent, false);
			holder = new StockHolder();
			holder.orderNo = (TextView) convertView.findViewById(R.id.tv_stock_order_no);
			holder.price = (TextView) convertView.findViewById(R.id.tv_stock_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_stock_num);
			convertView.setTag(holder);
		} else {
			holder = (StockHolder) convertView.getTag();
		}

		// The unchecked cast assumes each item is a Map with string values; AtyChooseSaleGp fills
		// the list from the DATAS entry of its query reply.
		Map<String, String> map = (Map<String, String>) getItem(position);
		holder.orderNo.setText(map.get("ORDERNO"));
		holder.price.setText(NumberFormatUtils.roundToScale(map.get("PRICE"), 2));
		holder.num.setText(NumberFormatUtils.roundToScale(map.get("NUM"), 2));
		return convertView;
	}

	/**
	 * Caches the row's views so rebinding does no lookups.
	 */
	private static final class StockHolder {
		TextView orderNo;
		TextView price;
		TextView num;
	}
}
