/*
 * Renders each row of a fund-transfer list whose items are string maps, showing the date and time,
 * the type, and the amount rounded to two places. getView inflates a row only when no recycled
 * view is offered. It keeps the row's three TextViews in a PassedHolder stored as the view tag,
 * then fills them from the map at that position.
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
 * 资金划转列表（queryBankTransfers）：日期时间、类型、金额
 */
public class PassedListAdapter<T> extends ItemListAdapter<T> {

	public PassedListAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PassedHolder holder;
		// A recycled row already carries its holder in the tag, so only fresh rows pay for
		// inflation and the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_passed_list_item, parent, false);
			holder = new PassedHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_passed_time);
			holder.type = (TextView) convertView.findViewById(R.id.tv_passed_type);
			holder.money = (TextView) convertView.findViewById(R.id.tv_passed_money);
			convertView.setTag(holder);
		} else {
			holder = (PassedHolder) convertView.getTag();
		}

		Map<String, String> map = (Map<String, String>) getItem(position);
		// 日期后跟时间，没有时间时只显示日期
		if (MapUtils.hasNonEmptyValueText(map, "FTIME")) {
			holder.time.setText(map.get("FDATE") + " " + map.get("FTIME"));
		} else {
			holder.time.setText(map.get("FDATE"));
		}
		holder.type.setText(map.get("TYPE"));
		// The amount string goes through roundToScale with scale 2 rather than being shown as
		// received.
		holder.money.setText(NumberFormatUtils.roundToScale(map.get("MONEY"), 2));
		return convertView;
	}

	private static final class PassedHolder {
		TextView time;
		TextView type;
		TextView money;
	}
}
