/*
 * Builds the order page's position summary rows in four columns. They are ware id, buy average
 * price over buy quantity, sell average price over sell quantity, and margin over holding profit.
 * The fourth column is coloured by the sign of HOLDLOSE. Elements are cast to Map<String, String>
 * at bind time, so the generic list must hold only such maps.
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
 * 下单页的持仓汇总：商品、买均价/数量、卖均价/数量、保证金/盈亏
 */
public class OrderSummaryAdapter<T> extends ItemListAdapter<T> {

	public OrderSummaryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates a view and stores its holder only when no recycled view is given.
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_order_summary_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast is unchecked; a list element of another type fails here rather than when the
		// adapter is built.
		Map<String, String> row = (Map<String, String>) getItem(position);
		holder.colOne.setText(text(row, "WAREID"));
		holder.colTwo.setText(text(row, "BUYAVGPRICE") + "\n" + text(row, "BHOLDNUM"));
		holder.colThree.setText(text(row, "SALAVGPRICE") + "\n" + text(row, "SHOLDNUM"));
		holder.colFour.setText(text(row, "BAILMONEY") + "\n" + text(row, "HOLDLOSE"));
		// The colour comes from the raw HOLDLOSE value and applies to both lines of the fourth
		// column.
		holder.colFour.setTextColor(loseColor(row.get("HOLDLOSE")));
		return convertView;
	}

	private static String text(Map<String, String> row, String key) {
		// Returns "--" for absent keys or empty text.
		return MapUtils.hasNonEmptyValueText(row, key) ? row.get(key) : "--";
	}

	// 盈利红色，亏损绿色
	private static int loseColor(String value) {
		double v = NumberFormatUtils.parseDoubleSafe(value);
		// Example: "8" is red, "-8" green, "0" white.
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
