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
 * 中签（配售结果）列表：品名、价格、数量
 */
public class PassedListAdapter<T> extends ItemListAdapter<T> {

	public PassedListAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PassedHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_passed_list_item, parent, false);
			holder = new PassedHolder();
			holder.ware = (TextView) convertView.findViewById(R.id.tv_passed_ware);
			holder.price = (TextView) convertView.findViewById(R.id.tv_passed_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_passed_num);
			convertView.setTag(holder);
		} else {
			holder = (PassedHolder) convertView.getTag();
		}

		Map<String, String> map = (Map<String, String>) getItem(position);
		if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
			holder.ware.setText(map.get("WARENAME"));
		} else {
			holder.ware.setText(map.get("WAREID"));
		}
		holder.price.setText(NumberFormatUtils.roundToScale(map.get("PRICE"), 2));
		holder.num.setText(NumberFormatUtils.roundToScale(map.get("NUM"), 2));
		return convertView;
	}

	private static final class PassedHolder {
		TextView ware;
		TextView price;
		TextView num;
	}
}
