/*
 * Builds position summary rows in four columns. The first shows ware id over holding profit and is
 * coloured by the profit's sign. Next come buy quantity over buy average, sell quantity over sell
 * average, and net quantity. Elements are cast to Map<String, String> when bound, so the generic
 * list must contain only string maps.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 持仓汇总列表：商品/盈亏、买持仓/均价、卖持仓/均价、净持仓
 */
public class PreOrderListAdapter<T> extends ItemListAdapter<T> {

	public PreOrderListAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A view is inflated only when none is recycled; the holder in its tag saves the four
			// lookups on reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_pre_order_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unchecked cast: a non-map element fails here at bind time.
		Map<String, String> row = (Map<String, String>) getItem(position);
		holder.colOne.setText(text(row, "WAREID") + "\n" + text(row, "HOLDLOSE"));
		// The ware id and the profit share one TextView, so the ware id takes the profit colour
		// too.
		holder.colOne.setTextColor(loseColor(row.get("HOLDLOSE")));
		holder.colTwo.setText(text(row, "BHOLDNUM") + "\n" + text(row, "BUYAVGPRICE"));
		holder.colThree.setText(text(row, "SHOLDNUM") + "\n" + text(row, "SALAVGPRICE"));
		holder.colFour.setText(text(row, "NETHOLDNUM"));
		return convertView;
	}

	private static String text(Map<String, String> row, String key) {
		// Absent keys and empty text both become "--".
		return MapUtils.hasNonEmptyValueText(row, key) ? row.get(key) : "--";
	}

	// 盈利红色，亏损绿色
	private static int loseColor(String value) {
		double v = NumberFormatUtils.parseDoubleSafe(value);
		// Example: "120" is red, "-30" green, "0" white.
		return v > 0 ? TradeFormatUtils.COLOR_RED : v < 0 ? TradeFormatUtils.COLOR_GREEN : TradeFormatUtils.COLOR_WHITE;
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
