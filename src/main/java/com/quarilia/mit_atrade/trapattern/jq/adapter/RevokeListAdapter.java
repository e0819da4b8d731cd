/*
 * Lists revocable orders with a checkbox per row and keeps the selection in a set of "order
 * number,ware id" keys. Ticked state lives in that set rather than in the views, so it survives
 * scrolling and view recycling. Each click updates the set first and then posts the change to the
 * page's Handler. The page can collect the keys to revoke that way, and clearSelection empties the
 * set.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可撤委托列表：每行可勾选。勾选变化以消息10007发给页面，arg1为20002（选中）或20003（取消），
 * obj为“委托编号,商品编号”。
 */
public class RevokeListAdapter<T> extends ItemListAdapter<T> {
	/**
	 * Receives each tick or untick as a message; it must belong to the page that reads message
	 * 10007.
	 */
	private final Handler handler;
	/** 已勾选行的key */
	private final Set<String> checkedKeys = new HashSet<String>();

	public RevokeListAdapter(Context context, ArrayList<T> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	/** 清除全部勾选 */
	public void clearSelection() {
		// Does not redraw; visible checkboxes keep their look until notifyDataSetChanged rebinds
		// them.
		checkedKeys.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jq_revoke_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unchecked cast: each list element must be a Map<String, String>.
		Map<String, String> row = (Map<String, String>) getItem(position);
		// Built from the raw values, so an order 123 for ware AG01 gives the key "123,AG01"; the
		// same format is what the page hands back for revoking.
		final String key = row.get("ORDERNO") + "," + row.get("WAREID");
		holder.colOne.setText(text(row, "WAREID") + "\n"
				+ ("B".equals(row.get("BUYORSAL")) ? "买" : "S".equals(row.get("BUYORSAL")) ? "卖" : "--"));
		holder.colTwo.setText(text(row, "PRICE") + "\n" + text(row, "NUM"));
		holder.colThree.setText(text(row, "HOLDLOSE") + "\n" + text(row, "BAILMONEY"));
		// Restores the tick from the set because a recycled checkbox may still show another row's
		// state.
		holder.check.setChecked(checkedKeys.contains(key));
		// A new listener is set on every bind so a recycled checkbox reports the key of the row it
		// now shows, not the one it was created for.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					checkedKeys.add(key);
				} else {
					checkedKeys.remove(key);
				}
				// Sent after the set is updated, so a handler that reads the selection already
				// sees the change.
				handler.obtainMessage(10007, checked ? 20002 : 20003, 0, key).sendToTarget();
			}
		});
		return convertView;
	}

	private static String text(Map<String, String> row, String key) {
		return MapUtils.hasNonEmptyValueText(row, key) ? row.get(key) : "--";
	}

	static final class ViewHolder {
		final CheckBox check;
		final TextView colOne;
		final TextView colTwo;
		final TextView colThree;

		ViewHolder(View view) {
			check = (CheckBox) view.findViewById(R.id.jq_list_item_check);
			colOne = (TextView) view.findViewById(R.id.jq_list_item_col_one);
			colTwo = (TextView) view.findViewById(R.id.jq_list_item_col_two);
			colThree = (TextView) view.findViewById(R.id.jq_list_item_col_three);
		}
	}
}
