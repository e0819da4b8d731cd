/*
 * Binds five-level quote rows into a three-column list item and colours each price against a
 * reference price. Each row is a map holding NAME, PRICE and QTY. The page supplies the row list
 * at construction and the reference through setSettlePrice. getView reads both on every bind, so a
 * new reference only shows on the next redraw.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 五档行情列表：档位名称、价格、数量。价格高于参考价显示红色，低于参考价显示绿色。
 */
public class DepthAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, so rows the caller changes appear after notifyDataSetChanged; a null list
	 * makes getCount report zero rows.
	 */
	private final ArrayList<Map<String, Object>> items;
	/** 参考价（结算价或收盘价） */
	private String settlePrice;

	public DepthAdapter(Context context, ArrayList<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Does not redraw by itself; call notifyDataSetChanged afterwards so visible prices are
	 * recoloured.
	 */
	public void setSettlePrice(String settlePrice) {
		this.settlePrice = settlePrice;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh view is inflated and its TextViews cached in a holder stored as the tag;
		// recycled views reuse that holder instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_depth_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> row = items.get(position);
		String price = text(row, "PRICE");
		holder.name.setText(text(row, "NAME"));
		holder.price.setText(price);
		holder.qty.setText(text(row, "QTY"));
		holder.price.setTextColor(priceColor(price));
		return convertView;
	}

	private static String text(Map<String, Object> row, String key) {
		Object value = row.get(key);
		// Null and whitespace-only values become "--", but other values are returned untrimmed, so
		// " 12.5" stays " 12.5".
		return value == null || "".equals(value.toString().trim()) ? "--" : value.toString();
	}

	// 无价格或无参考价时不区分涨跌
	private int priceColor(String price) {
		// Both the price and the reference must pass isNumeric before subtracting; the "--"
		// placeholder or an unset reference leaves the price white.
		if (!NumberFormatUtils.isNumeric(price) || !NumberFormatUtils.isNumeric(settlePrice)) {
			return TradeFormatUtils.COLOR_WHITE;
		}
		double diff = NumberFormatUtils.parseDoubleSafe(price) - NumberFormatUtils.parseDoubleSafe(settlePrice);
		// Example: price 10.5 against reference 10.2 gives diff 0.3, red; 10.0 gives -0.2, green;
		// an equal price gives 0, white.
		return diff > 0 ? TradeFormatUtils.COLOR_RED : diff < 0 ? TradeFormatUtils.COLOR_GREEN : TradeFormatUtils.COLOR_WHITE;
	}

	static final class ViewHolder {
		final TextView name;
		final TextView price;
		final TextView qty;

		ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.jq_list_item_col_one);
			price = (TextView) view.findViewById(R.id.jq_list_item_col_two);
			qty = (TextView) view.findViewById(R.id.jq_list_item_col_three);
		}
	}
}
