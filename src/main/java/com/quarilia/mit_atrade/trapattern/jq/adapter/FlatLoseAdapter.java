/*
 * Shows transfer query results in four columns. The columns are contract number, ware id, buy
 * price over sell price, and quantity over transfer profit. The last column is coloured by the
 * sign of FLATLOSE. Rows are typed as string maps, so no cast is needed when binding.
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
 * 转让查询结果：转让编号、商品、买/卖价、数量/盈亏
 */
public class FlatLoseAdapter extends ItemListAdapter<Map<String, String>> {

	public FlatLoseAdapter(Context context, ArrayList<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// New views are inflated once and tagged with their holder; recycled views skip the
			// findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_query_result_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the inherited items list directly by position instead of going through getItem.
		Map<String, String> row = items.get(position);
		holder.colOne.setText(text(row, "CONTNO"));
		holder.colTwo.setText(text(row, "WAREID"));
		holder.colThree.setText(text(row, "B_PRICE") + "\n" + text(row, "S_PRICE"));
		holder.colFour.setText(text(row, "NUM") + "\n" + text(row, "FLATLOSE"));
		// The whole fourth column, quantity line included, takes the colour chosen from FLATLOSE.
		holder.colFour.setTextColor(loseColor(row.get("FLATLOSE")));
		return convertView;
	}

	private static String text(Map<String, String> row, String key) {
		// Missing keys and empty text both show as "--".
		return MapUtils.hasNonEmptyValueText(row, key) ? row.get(key) : "--";
	}

	// 盈利红色，亏损绿色
	private static int loseColor(String value) {
		double v = NumberFormatUtils.parseDoubleSafe(value);
		// Example: "3.5" is red, "-1.2" green, "0" white.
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
