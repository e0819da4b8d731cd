/*
 * Binds subscription query rows, each a string map, to order number, ware name, price and
 * quantity. Rows are inflated only when no recycled view is passed in. The SubscribeHolder in the
 * view tag then lets each later bind skip the lookups.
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
 * 认购查询列表：认购单号、品名、认购价、认购量
 */
public class SubscribeQueryAdapter<T> extends ItemListAdapter<T> {

	public SubscribeQueryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribeHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_subscribe_query_list_item, parent, false);
			holder = new SubscribeHolder();
			holder.orderNo = (TextView) convertView.findViewById(R.id.tv_sub_order_no);
			holder.ware = (TextView) convertView.findViewById(R.id.tv_sub_ware);
			holder.price = (TextView) convertView.findViewById(R.id.tv_sub_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_sub_num);
			convertView.setTag(holder);
		} else {
			holder = (SubscribeHolder) convertView.getTag();
		}

		Map<String, String> map = (Map<String, String>) getItem(position);
		holder.orderNo.setText(map.get("ORDERNO"));
		// The ware name is shown as received, with no fallback to the ware id as the revoke list
		// has.
		holder.ware.setText(map.get("WARENAME"));
		// Price and quantity both pass through roundToScale with scale 2; the other fields are
		// shown unchanged.
		holder.price.setText(NumberFormatUtils.roundToScale(map.get("PRICE"), 2));
		holder.num.setText(NumberFormatUtils.roundToScale(map.get("NUM"), 2));
		return convertView;
	}

	/**
	 * One holder per inflated row, stored with setTag.
	 */
	private static final class SubscribeHolder {
		TextView orderNo;
		TextView ware;
		TextView price;
		TextView num;
	}
}
