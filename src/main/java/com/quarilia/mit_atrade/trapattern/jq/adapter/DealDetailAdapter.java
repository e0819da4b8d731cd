/*
 * Renders deal-detail rows in three columns from list items, which must be Map<String, String>
 * even though the class is generic. Column one shows the ware and side on two lines, column two
 * the price and quantity, and column three the fee. Views are cached in a ViewHolder stored as the
 * row's tag. Any missing or empty field shows as "--".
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
 * 成交明细列表：商品/买卖、成交价/数量、手续费
 */
public class DealDetailAdapter<T> extends ItemListAdapter<T> {

	public DealDetailAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows get a holder stored as their tag and recycled rows reuse it, so findViewById
		// runs only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_deal_detail_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Precondition: every list item must be a string map, since this cast is unchecked.
		Map<String, String> row = (Map<String, String>) getItem(position);
		holder.colOne.setText(text(row, "WAREID") + "\n" + side(row));
		holder.colTwo.setText(text(row, "PRICE") + "\n" + text(row, "NUM"));
		holder.colThree.setText(text(row, "COMMMONEY"));
		return convertView;
	}

	/**
	 * Uses the value only when MapUtils reports non-empty text for the key. For example, a row
	 * without COMMMONEY shows "--" in column three.
	 */
	private static String text(Map<String, String> row, String key) {
		return MapUtils.hasNonEmptyValueText(row, key) ? row.get(key) : "--";
	}

	// B为买，S为卖
	private static String side(Map<String, String> row) {
		// The match is exact and case-sensitive. "S" gives 卖, while null or any other code, such
		// as "b", gives "--".
		return "B".equals(row.get("BUYORSAL")) ? "买" : "S".equals(row.get("BUYORSAL")) ? "卖" : "--";
	}

	/**
	 * Holds the three column views, looked up once per inflated row.
	 */
	static final class ViewHolder {
		final TextView colOne;
		final TextView colTwo;
		final TextView colThree;

		ViewHolder(View view) {
			colOne = (TextView) view.findViewById(R.id.jq_list_item_col_one);
			colTwo = (TextView) view.findViewById(R.id.jq_list_item_col_two);
			colThree = (TextView) view.findViewById(R.id.jq_list_item_col_three);
		}
	}
}
