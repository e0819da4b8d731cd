/*
 * Renders each order map into a row of ware, direction, price, quantity and status, reusing
 * recycled rows through a tagged QueryHolder. The direction depends on BUYORSAL alone, and the
 * status label depends on the single letter in STATUS.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 委托单列表：品名、买卖方向、委托价、数量、状态
 */
public class OrderQueryAdapter<T> extends ItemListAdapter<T> {

	public OrderQueryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryHolder holder;
		// Only a null convertView triggers inflation and the five lookups. The holder is then
		// tagged onto the new row for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_order_query_list_item, parent, false);
			holder = new QueryHolder();
			holder.ware = (TextView) convertView.findViewById(R.id.tv_query_ware);
			holder.direction = (TextView) convertView.findViewById(R.id.tv_query_direction);
			holder.price = (TextView) convertView.findViewById(R.id.tv_query_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_query_num);
			holder.status = (TextView) convertView.findViewById(R.id.tv_query_status);
			convertView.setTag(holder);
		} else {
			holder = (QueryHolder) convertView.getTag();
		}

		// List items must be Map instances, otherwise this cast throws.
		Map<String, String> map = (Map<String, String>) getItem(position);
		if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
			holder.ware.setText(map.get("WARENAME"));
		} else {
			holder.ware.setText(map.get("WAREID"));
		}
		// Text and colour are set in both branches, so a reused row cannot keep the previous
		// order's colour. Any value but B, including null, shows 卖 in green.
		if ("B".equals(map.get("BUYORSAL"))) {
			holder.direction.setText("买");
			holder.direction.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.direction.setText("卖");
			holder.direction.setTextColor(context.getResources().getColor(R.color.green));
		}
		holder.price.setText(NumberFormatUtils.roundToScale(map.get("PRICE"), 2));
		holder.num.setText(NumberFormatUtils.roundToScale(map.get("NUM"), 2));
		// A 未成交，B 部分成交，C 完全成交，其余为已撤单
		if ("A".equals(map.get("STATUS"))) {
			// Every branch of this chain sets the label, so a recycled row never keeps a stale
			// status. A null or unknown STATUS reads 已撤单.
			holder.status.setText("未成交");
		} else if ("B".equals(map.get("STATUS"))) {
			holder.status.setText("部分成交");
		} else if ("C".equals(map.get("STATUS"))) {
			holder.status.setText("完全成交");
		} else {
			holder.status.setText("已撤单");
		}
		return convertView;
	}

	private static final class QueryHolder {
		TextView ware;
		TextView direction;
		TextView price;
		TextView num;
		TextView status;
	}
}
