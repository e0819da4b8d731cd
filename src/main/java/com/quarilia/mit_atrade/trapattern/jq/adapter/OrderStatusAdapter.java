/*
 * Shows entrust query results in four columns: entrust number, ware id, price over quantity, and
 * status. Rows are string maps read straight from the inherited items list. No cell is coloured.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 委托查询结果：委托编号、商品、委托价/量、状态
 */
public class OrderStatusAdapter extends ItemListAdapter<Map<String, String>> {

	public OrderStatusAdapter(Context context, ArrayList<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Uses the same query-result layout as the transfer and revoke-query adapters, so the
			// four column ids must exist in it.
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_query_result_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are read directly from items by position, so the list must still hold that index
		// when the view is bound.
		Map<String, String> row = items.get(position);
		holder.colOne.setText(text(row, "TRUSTNUM"));
		holder.colTwo.setText(text(row, "WAREID"));
		holder.colThree.setText(text(row, "PRICE") + "\n" + text(row, "NUM"));
		// STATUS is shown as the code stored in the row; empty or missing values show "--".
		holder.colFour.setText(text(row, "STATUS"));
		return convertView;
	}

	private static String text(Map<String, String> row, String key) {
		// Absent keys and empty text both fall back to "--".
		return MapUtils.hasNonEmptyValueText(row, key) ? row.get(key) : "--";
	}

	static final class ViewHolder {
		final TextView colOne;
		final TextView colTwo;
		final TextView colThree;
		final TextView colFour;

		ViewHolder(View view) {
			colOne = (TextView) view.findViewById(R.id.jq_list_item_col_one);
			colTwo = (TextView) view.findViewById(R.id.jq_list_item_col_two);
			colThree = (TextView) view.findViewById(R.id.jq_list_item_col_three);
			colFour = (TextView) view.findViewById(R.id.jq_list_item_col_four);
		}
	}
}
