/*
 * Builds one list row per deal map, reusing recycled rows through a tagged holder so the
 * findViewById lookups happen only when a row is first inflated. Each item is read as a
 * Map<String, String>. Its WARENAME or WAREID, BUYORSAL, PRICE and NUM values fill four text
 * views.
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
 * 成交列表（历史成交、当日成交）：品名、买卖方向、成交价、成交量
 */
public class HisDealAdapter<T> extends ItemListAdapter<T> {

	public HisDealAdapter(Context context, ArrayList<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DealHolder holder;
		// A null convertView means there is no row to recycle. The layout is inflated against
		// parent without attaching, and the holder is stored as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_his_deal_list_item, parent, false);
			holder = new DealHolder();
			holder.ware = (TextView) convertView.findViewById(R.id.tv_deal_ware);
			holder.direction = (TextView) convertView.findViewById(R.id.tv_deal_direction);
			holder.price = (TextView) convertView.findViewById(R.id.tv_deal_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_deal_num);
			convertView.setTag(holder);
		} else {
			holder = (DealHolder) convertView.getTag();
		}

		// Items must be Map instances; any other element type fails this cast.
		Map<String, String> map = (Map<String, String>) getItem(position);
		// 有品名时显示品名，否则显示品名代码
		if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
			holder.ware.setText(map.get("WARENAME"));
		} else {
			holder.ware.setText(map.get("WAREID"));
		}
		// B 买入显示红色，其余为卖出显示绿色
		if ("B".equals(map.get("BUYORSAL"))) {
			// Both branches set text and colour, so a recycled row never keeps the previous deal's
			// direction. A missing BUYORSAL shows 卖.
			holder.direction.setText("买");
			holder.direction.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.direction.setText("卖");
			holder.direction.setTextColor(context.getResources().getColor(R.color.green));
		}
		holder.price.setText(NumberFormatUtils.roundToScale(map.get("PRICE"), 2));
		holder.num.setText(NumberFormatUtils.roundToScale(map.get("NUM"), 2));
		return convertView;
	}

	private static final class DealHolder {
		TextView ware;
		TextView direction;
		TextView price;
		TextView num;
	}
}
