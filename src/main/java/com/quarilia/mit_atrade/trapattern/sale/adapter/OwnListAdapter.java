/*
 * Fills a holdings row from each position map, showing cost price and latest price side by side.
 * Rows come from sale_own_list_item and are recycled through an OwnHolder stored as the view's
 * tag, so the seven findViewById lookups run only on inflation. Every numeric field passes through
 * NumberFormatUtils.roundToScale at scale 2, and BSFLOAT is also parsed with parseDoubleSafe to
 * pick the text colour.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.support.v4.app.FragmentActivity;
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
 * 持仓列表：品名、持有/可用(HOLDNUM/CANSNUM)、成本价/现价(COSTPRICE/NEWPRICE)、盈亏/市值(BSFLOAT/NEWMARKETVAL)
 */
public class OwnListAdapter extends ItemListAdapter<Map<String, String>> {

	/**
	 * The activity is passed to ItemListAdapter as its Context.
	 */
	public OwnListAdapter(FragmentActivity activity, ArrayList<Map<String, String>> list) {
		super(activity, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OwnHolder holder;
		// A null convertView means there is no row to recycle. The layout is inflated against
		// parent without attaching, and the holder is tagged onto it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_own_list_item, parent, false);
			holder = new OwnHolder();
			holder.ware = (TextView) convertView.findViewById(R.id.tv_own_ware);
			holder.holdNum = (TextView) convertView.findViewById(R.id.tv_own_hold_num);
			holder.canSellNum = (TextView) convertView.findViewById(R.id.tv_own_can_sell_num);
			holder.costPrice = (TextView) convertView.findViewById(R.id.tv_own_cost_price);
			holder.newPrice = (TextView) convertView.findViewById(R.id.tv_own_new_price);
			holder.floatLose = (TextView) convertView.findViewById(R.id.tv_own_float);
			holder.marketVal = (TextView) convertView.findViewById(R.id.tv_own_market_val);
			convertView.setTag(holder);
		} else {
			holder = (OwnHolder) convertView.getTag();
		}

		Map<String, String> map = (Map<String, String>) getItem(position);
		// An item whose WARENAME fails hasNonEmptyValueText shows its WAREID instead.
		if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
			holder.ware.setText(map.get("WARENAME"));
		} else {
			holder.ware.setText(map.get("WAREID"));
		}
		holder.holdNum.setText(NumberFormatUtils.roundToScale(map.get("HOLDNUM"), 2));
		holder.canSellNum.setText(NumberFormatUtils.roundToScale(map.get("CANSNUM"), 2));
		holder.costPrice.setText(NumberFormatUtils.roundToScale(map.get("COSTPRICE"), 2));
		holder.newPrice.setText(NumberFormatUtils.roundToScale(map.get("NEWPRICE"), 2));
		holder.floatLose.setText(NumberFormatUtils.roundToScale(map.get("BSFLOAT"), 2));
		holder.marketVal.setText(NumberFormatUtils.roundToScale(map.get("NEWMARKETVAL"), 2));
		// 盈利红色、亏损绿色、持平黑色
		double floatLose = NumberFormatUtils.parseDoubleSafe(map.get("BSFLOAT"));
		// For example, a BSFLOAT of -8.20 gives green, 15 gives red and 0 gives black. All three
		// branches set a colour because a recycled row would otherwise keep the previous holding's
		// colour.
		if (floatLose > 0) {
			holder.floatLose.setTextColor(context.getResources().getColor(R.color.red));
		} else if (floatLose < 0) {
			holder.floatLose.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			holder.floatLose.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private static final class OwnHolder {
		TextView ware;
		TextView holdNum;
		TextView canSellNum;
		TextView costPrice;
		TextView newPrice;
		TextView floatLose;
		TextView marketVal;
	}
}
