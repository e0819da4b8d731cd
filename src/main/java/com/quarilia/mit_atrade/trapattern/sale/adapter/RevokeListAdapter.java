/*
 * Lists orders that can be cancelled, each row a string map, and remembers which rows are ticked
 * across rebinding and list refreshes. Ticks are held in checkedKeys by row key rather than by
 * position, so a row keeps its tick when rows move or the data is reloaded with the same keys.
 * getView restores each box from that set, and two listeners split the work: the change listener
 * keeps the set current, and the click listener repaints the row and tells the Handler.
 * clearSelection empties the set and rebinds every visible row.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可撤委托列表：勾选框、品名/方向、委托价/数量、状态。
 * <p>
 * The check box tag is the row key SERIALNO + "," + WAREID. Ticking the box sends message 10007
 * with arg1 20002 (selected) or 20003 (deselected) and the key in obj, the same message the row
 * click sends. Rows with STATUS D (cancelled) or C (filled) cannot be ticked.
 */
public class RevokeListAdapter<T> extends ItemListAdapter<T> {

	private final Handler handler;
	/** 已勾选行的key，列表刷新后据此恢复勾选状态 */
	private final Set<String> checkedKeys = new HashSet<String>();

	public RevokeListAdapter(Context context, ArrayList<T> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	/**
	 * 清除所有勾选
	 */
	public final void clearSelection() {
		checkedKeys.clear();
		// Rebinding calls setChecked(false) on each visible box while its listener is detached, so
		// no change events fire during the reset.
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RevokeHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sale_revoke_list_item, parent, false);
			holder = new RevokeHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.cb_selected);
			holder.ware = (TextView) convertView.findViewById(R.id.tv_revoke_ware);
			holder.direction = (TextView) convertView.findViewById(R.id.tv_revoke_direction);
			holder.price = (TextView) convertView.findViewById(R.id.tv_revoke_price);
			holder.num = (TextView) convertView.findViewById(R.id.tv_revoke_num);
			holder.status = (TextView) convertView.findViewById(R.id.tv_revoke_status);
			convertView.setTag(holder);
		} else {
			holder = (RevokeHolder) convertView.getTag();
		}

		Map<String, String> map = (Map<String, String>) getItem(position);
		// For example, SERIALNO 1001 and WAREID A01 give the key "1001,A01".
		final String key = map.get("SERIALNO") + "," + map.get("WAREID");
		// Kept final so the click listener can repaint this row's background.
		final View row = convertView;

		if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
			holder.ware.setText(map.get("WARENAME"));
		} else {
			holder.ware.setText(map.get("WAREID"));
		}
		holder.direction.setText("B".equals(map.get("BUYORSAL")) ? "买" : "卖");
		holder.price.setText(NumberFormatUtils.roundToScale(map.get("PRICE"), 2));
		holder.num.setText(NumberFormatUtils.roundToScale(map.get("NUM"), 2));
		holder.status.setText(statusText(map.get("STATUS")));

		// 复用的行先解绑监听，再按记录的状态恢复勾选
		holder.check.setOnCheckedChangeListener(null);
		holder.check.setTag(key);
		// Without the detach above, this setChecked on a recycled box would fire the previous
		// row's listener and add or remove that row's key instead.
		holder.check.setChecked(checkedKeys.contains(key));
		// Cancelled (D) and filled (C) rows are disabled, but they still show a tick if their key
		// was recorded earlier.
		holder.check.setEnabled(!"D".equals(map.get("STATUS")) && !"C".equals(map.get("STATUS")));
		row.setBackgroundResource(holder.check.isChecked() ? R.drawable.bg_list_item_active : R.drawable.bg_list_item);
		// 行点击也会改变勾选框，这里只记录状态
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedKeys.add(key);
				} else {
					checkedKeys.remove(key);
				}
			}
		});
		// 直接点击勾选框时通知页面
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs, the CheckBox has already toggled, so isChecked gives
				// the new state.
				boolean checked = ((CheckBox) v).isChecked();
				row.setBackgroundResource(checked ? R.drawable.bg_list_item_active : R.drawable.bg_list_item);
				Message m = handler.obtainMessage(10007);
				m.arg1 = checked ? 20002 : 20003;
				m.obj = key;
				m.sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * A 未成交，B 部分成交，C 完全成交，其余为已撤单
	 */
	private static String statusText(String status) {
		// Any other code, including null, falls through to the cancelled label; for example "D"
		// shows 已撤单.
		if ("A".equals(status)) {
			return "未成交";
		} else if ("B".equals(status)) {
			return "部分成交";
		} else if ("C".equals(status)) {
			return "完全成交";
		}
		return "已撤单";
	}

	private static final class RevokeHolder {
		CheckBox check;
		TextView ware;
		TextView direction;
		TextView price;
		TextView num;
		TextView status;
	}
}
