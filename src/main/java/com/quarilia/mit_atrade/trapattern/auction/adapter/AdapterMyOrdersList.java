/*
 * Binds each order map in the list to a row showing goods, quantities, amounts, order time, status
 * and a countdown, and attaches a click listener to the return button. getView keeps one inflated
 * row per position and reuses its holder, so a field whose key is absent keeps the text from that
 * position's previous bind. The countdown advances only through repeated binds. Each bind lowers
 * the item's DWNSECS by the whole seconds since the last change, writes the result back into the
 * item map, and records the tick in dwnTicks.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 我的订单列表适配器
 */
public class AdapterMyOrdersList<T> extends ItemListAdapter<T> {
	private static final String tag = AppLog.makeTag(AdapterMyOrdersList.class);

	Handler handler;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	
	public AdapterMyOrdersList(Context context, ArrayList<T> datas, Handler handler) {
		super(context, datas);
		
		this.handler = handler;
	}
	
	/**
	 * One row view per list position, filled lazily and not cleared in this class. convertView is
	 * ignored, so a position always gets back its own view and holder.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	/** Time at which each item's DWNSECS was last lowered, keyed by item identity. */
	private final Map<Object, Long> dwnTicks = new IdentityHashMap<Object, Long>();

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
		View view = viewCache.get(position);

		if (view == null) {
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.my_orders_list_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
			viewCache.put(position, view);
		} else {
			view = viewCache.get(position);
	        viewHolder = (ViewHolder) view.getTag();
		}

		// A non-Map item throws ClassCastException here. Values are later cast to String, so every
		// key read below must hold a String.
		Map<String, Object> data = (Map<String, Object>) this.getItem(position);	
		
		if (data != null) {
			// With both keys present the label becomes, for example, "Steel(1001)". An id alone is
			// shown bare by the next block, and with neither key the old text stays.
			if (MapUtils.hasNonEmptyValueText(data, "WARENAME")) {
				if (MapUtils.hasNonEmptyValueText(data, "WAREID")) {
					viewHolder.tvWareName.setText(((String)data.get("WARENAME")) + "(" + ((String)data.get("WAREID")) + ")");
				} else {
					viewHolder.tvWareName.setText((CharSequence) data.get("WARENAME"));
				}
			}

			if (!MapUtils.hasNonEmptyValueText(data, "WARENAME") && MapUtils.hasNonEmptyValueText(data, "WAREID")) {
				viewHolder.tvWareName.setText((CharSequence) data.get("WAREID"));
			}

			if (MapUtils.hasNonEmptyValueText(data, "NUM")) {
				viewHolder.tvWeight.setText("" + NumberFormatUtils.parseIntOrZero((String) data.get("NUM")));
			}

			if (MapUtils.hasNonEmptyValueText(data, "BAILM")) {
				viewHolder.tvMinNum.setText("" + NumberFormatUtils.formatAmountCompact((String)data.get("BAILM")));
			}

			if (MapUtils.hasNonEmptyValueText(data, "PRC")) {
				viewHolder.tvBegPrc.setText(NumberFormatUtils.formatTrimmedWithZero((String)data.get("PRC"), 2));
			}

			if (MapUtils.hasNonEmptyValueText(data, "COMM")) {
				viewHolder.tvPrcRang.setText(NumberFormatUtils.formatAmountCompact((String) data.get("COMM")));
			}

			if (MapUtils.hasNonEmptyValueText(data, "ORDERDATE")) {
				viewHolder.tvOrderDate.setText((CharSequence) data.get("ORDERDATE"));
			}

			if (MapUtils.hasNonEmptyValueText(data, "ORDERTIME")) {
				// ORDERTIME is read as HHmmss, so "093015" becomes "09:30:15". Anything past the
				// fourth character goes into the seconds part, and fewer than four characters
				// throws StringIndexOutOfBoundsException.
				viewHolder.tvOrderTime.setText(((String)data.get("ORDERTIME")).substring(0, 2) + ":" 
						+ ((String)data.get("ORDERTIME")).substring(2, 4) + ":" 
						+ ((String)data.get("ORDERTIME")).substring(4));

			}
			
			if (MapUtils.hasNonEmptyValueText(data, "HOLDNUM")) {
				viewHolder.tvCurPrc.setText(NumberFormatUtils.formatAmountCompact((String)data.get("HOLDNUM")));
			}

			// Codes A to E set the status label, and only A shows the return-button row. Any other
			// code leaves both the label and the row as they were on this position's cached view.
			if (MapUtils.hasNonEmptyValueText(data, "STATUS")) {
				if ("A".equals(data.get("STATUS"))) {
					viewHolder.tvStatus.setText("持有");
					viewHolder.layoutTuihuo.setVisibility(View.VISIBLE);
				} else if ("B".equals(data.get("STATUS"))) {
					viewHolder.tvStatus.setText("被挤掉");
					viewHolder.layoutTuihuo.setVisibility(View.GONE);
				} else if ("C".equals(data.get("STATUS"))) {
					viewHolder.tvStatus.setText("退货");
					viewHolder.layoutTuihuo.setVisibility(View.GONE);
				} else if ("D".equals(data.get("STATUS"))) {
					viewHolder.tvStatus.setText("退货已审核");
					viewHolder.layoutTuihuo.setVisibility(View.GONE);
				}  else if ("E".equals(data.get("STATUS"))) {
					viewHolder.tvStatus.setText("退货已驳回");
					viewHolder.layoutTuihuo.setVisibility(View.GONE);
				}
			}

			// The button carries the item map as its tag. A fresh listener holding this adapter is
			// attached on every bind, replacing the previous one.
			viewHolder.btnTuihuo.setTag(data);
			viewHolder.btnTuihuo.setOnClickListener(new OrderClickListener(AdapterMyOrdersList.this));

			if (MapUtils.hasNonEmptyValueText(data, "ORDERNO")) {
				viewHolder.tvAucDate.setText((CharSequence) data.get("ORDERNO"));
			}

			// 剩余时间
			if (MapUtils.hasNonEmptyValueText(data, "DWNSECS")) {
				// The first bind lowers DWNSECS by one, later binds by the whole seconds elapsed, and
				// the result is written back into the shared item map, stopping at "0". A non-numeric
				// value throws NumberFormatException.
				if (!"0".equals(data.get("DWNSECS"))) {
					// elapsedRealtime is monotonic, so wall-clock changes do not shift the
					// countdown. dwnTicks compares keys by identity, so a new map object for the
					// same order starts again with a one-second step.
					long now = SystemClock.elapsedRealtime();
					Long last = dwnTicks.get(data);
					// Example: the last tick was 2500 ms ago and DWNSECS is "10". Elapsed is 2,
					// the value becomes "8", and the tick advances by 2000 ms, keeping the spare
					// 500 ms for the next bind. A bind less than a second later changes nothing.
					long elapsed = last == null ? 1 : (now - last) / 1000;
					if (elapsed > 0) {
						int seconds = Integer.valueOf((String) data.get("DWNSECS"));
						// Clamped at zero, so an overdue item stores "0" rather than a negative
						// count.
						seconds = seconds > elapsed ? seconds - (int) elapsed : 0;
						data.put("DWNSECS", seconds + "");
						dwnTicks.put(data, last == null ? now : last + elapsed * 1000);
					}
				}
			}

			// Only the seconds view is filled; the hour and minute views are left as they are. The
			// whole block hides once the count reads "0" or the key is absent.
			if (MapUtils.hasNonEmptyValueText(data, "DWNSECS")
					&& !"0".equals(data.get("DWNSECS"))) {
				viewHolder.layoutDwnsec.setVisibility(View.VISIBLE);
				viewHolder.tvDwnSecsS.setText((CharSequence) data.get("DWNSECS"));
			} else {
				viewHolder.layoutDwnsec.setVisibility(View.GONE);
			}
		}

		return view;
	}

	/**
	 * ViewHolder代替findViewById
	 */
	static class ViewHolder {
		@BindView(R.id.tv_ware_name)
		TextView tvWareName;
		@BindView(R.id.tv_dwn_secs_h)
		TextView tvDwnSecsH;
		@BindView(R.id.tv_dwn_secs_m)
		TextView tvDwnSecsM;
		@BindView(R.id.tv_dwn_secs_s)
		TextView tvDwnSecsS;
		@BindView(R.id.layout_dwnsec)
		LinearLayout layoutDwnsec;
		@BindView(R.id.tv_auc_date)
		TextView tvAucDate;
		@BindView(R.id.tv_weight)
		TextView tvWeight;
		@BindView(R.id.tv_min_num)
		TextView tvMinNum;
		@BindView(R.id.tv_beg_prc)
		TextView tvBegPrc;
		@BindView(R.id.tv_prc_rang)
		TextView tvPrcRang;
		@BindView(R.id.tv_cur_prc_tip)
		TextView tvCurPrcTip;
		@BindView(R.id.tv_cur_prc)
		TextView tvCurPrc;
		@BindView(R.id.tv_status)
		TextView tvStatus;
		@BindView(R.id.tv_order_date)
		TextView tvOrderDate;
		@BindView(R.id.tv_order_time)
		TextView tvOrderTime;
		@BindView(R.id.layout_tuihuo)
		LinearLayout layoutTuihuo;
		@BindView(R.id.btn_tuihuo)
		Button btnTuihuo;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
