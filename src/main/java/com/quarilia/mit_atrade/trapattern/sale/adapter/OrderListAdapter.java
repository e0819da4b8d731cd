/*
 * Renders each position map of the order page's bottom list into six text views, inflating a row
 * and its holder only when no recycled view is offered. The name falls back to WAREID, five
 * numeric fields are shown through roundToScale at scale 2, and BSFLOAT also decides the profit
 * colour.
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
 * 下单页底部列表：品名、持有/可用(HOLDNUM/CANSNUM)、成本价(NEWPRICE)、盈亏/市值(BSFLOAT/NEWMARKETVAL)。
 * CANSNUM、NEWPRICE、BSFLOAT 也是排序按钮所用的字段。
 */
public class OrderListAdapter<T> extends ItemListAdapter<T> {

	public OrderListAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder;
		// Recycled rows carry their OrderHolder as the tag, so the lookups below run once per
		// inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_order_list_item, parent, false);
			holder = new OrderHolder();
			holder.ware = (TextView) convertView.findViewById(R.id.tv_order_ware);
			holder.holdNum = (TextView) convertView.findViewById(R.id.tv_order_hold_num);
			holder.canSellNum = (TextView) convertView.findViewById(R.id.tv_order_can_sell_num);
			holder.price = (TextView) convertView.findViewById(R.id.tv_order_price);
			holder.floatLose = (TextView) convertView.findViewById(R.id.tv_order_float);
			holder.marketVal = (TextView) convertView.findViewById(R.id.tv_order_market_val);
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}

		// getItem must return a Map of strings; another element type throws ClassCastException
		// here.
		Map<String, String> map = (Map<String, String>) getItem(position);
		// When hasNonEmptyValueText rejects WARENAME, the WAREID value is shown instead.
		if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
			holder.ware.setText(map.get("WARENAME"));
		} else {
			holder.ware.setText(map.get("WAREID"));
		}
		holder.holdNum.setText(NumberFormatUtils.roundToScale(map.get("HOLDNUM"), 2));
		holder.canSellNum.setText(NumberFormatUtils.roundToScale(map.get("CANSNUM"), 2));
		holder.price.setText(NumberFormatUtils.roundToScale(map.get("NEWPRICE"), 2));
		holder.floatLose.setText(NumberFormatUtils.roundToScale(map.get("BSFLOAT"), 2));
		holder.marketVal.setText(NumberFormatUtils.roundToScale(map.get("NEWMARKETVAL"), 2));
		// 盈利红色、亏损绿色、持平黑色
		double floatLose = NumberFormatUtils.parseDoubleSafe(map.get("BSFLOAT"));
		// BSFLOAT is read again as a double for the colour: for example, -12.5 gives green and 3
		// gives red. Each branch sets a colour, so a recycled row never keeps the last row's red
		// or green.
		if (floatLose > 0) {
			holder.floatLose.setTextColor(context.getResources().getColor(R.color.red));
		} else if (floatLose < 0) {
			holder.floatLose.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			holder.floatLose.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private static final class OrderHolder {
		TextView ware;
		TextView holdNum;
		TextView canSellNum;
		TextView price;
		TextView floatLose;
		TextView marketVal;
	}
}
