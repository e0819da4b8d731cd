/*
 * Renders deal-summary rows in five columns from string-map items: ware and total, buy-order and
 * sell-transfer counts, buy average price, sell-order and buy-transfer counts, and sell average
 * price. It uses the same tag-stored ViewHolder recycling and "--" fallback as the detail adapter,
 * but with a layout that has five column ids.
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
 * 成交汇总列表：商品/成交量、买订/卖转、买均价、卖订/买转、卖均价
 */
public class DealSummaryAdapter<T> extends ItemListAdapter<T> {

	public DealSummaryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and stores a holder as its tag; a recycled row reads the
		// holder back instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_deal_summary_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items must be Map<String, String>, because this cast is unchecked.
		Map<String, String> row = (Map<String, String>) getItem(position);
		// Each line falls back on its own. For example, a row with WAREID "A1" and no CONTNUM
		// shows "A1\n--".
		holder.colOne.setText(text(row, "WAREID") + "\n" + text(row, "CONTNUM"));
		holder.colTwo.setText(text(row, "BCONTNUM") + "\n" + text(row, "SFLATNUM"));
		holder.colThree.setText(text(row, "BAVGPRICE"));
		holder.colFour.setText(text(row, "SCONTNUM") + "\n" + text(row, "BFLATNUM"));
		holder.colFive.setText(text(row, "SAVGPRICE"));
		return convertView;
	}

	/**
	 * Missing or empty values become "--", the same rule DealDetailAdapter uses.
	 */
	private static String text(Map<String, String> row, String key) {
		return MapUtils.hasNonEmptyValueText(row, key) ? row.get(key) : "--";
	}

	/**
	 * Holds the five column views, looked up once per inflated row.
	 */
	static final class ViewHolder {
		final TextView colOne;
		final TextView colTwo;
		final TextView colThree;
		final TextView colFour;
		final TextView colFive;

		ViewHolder(View view) {
			colOne = (TextView) view.findViewById(R.id.jq_list_item_col_one);
			colTwo = (TextView) view.findViewById(R.id.jq_list_item_col_two);
			colThree = (TextView) view.findViewById(R.id.jq_list_item_col_three);
			colFour = (TextView) view.findViewById(R.id.jq_list_item_col_four);
			colFive = (TextView) view.findViewById(R.id.jq_list_item_col_five);
		}
	}
}
