/*
 * Binds each round map to a row showing the round number, the start and end times split into hour,
 * minute and second views, a colour-coded status and an optional grid of sub-items. As in the
 * order list, one row view is cached per position and reused with its holder. The show-more
 * checkbox gets a listener built from this adapter and the position. On each bind, expandedStates,
 * keyed by position, decides whether the grid is filled from the item's SUB_DATAS and shown.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.widget.CusGridView;
import com.quarilia.mit_atrade.gp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 竞价轮次列表适配器
 *
 */
public final class AdapterRoundList<T> extends ItemListAdapter<T> {
	private static final String tag = AppLog.makeTag(AdapterCurrentAuctionList.class);

	Handler handler;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.CHINA);

	/**
	 * Shared across rows. Each expanded bind builds a new SimpleAdapter and replaces this
	 * reference, so it points at the last grid filled.
	 */
	private SimpleAdapter gridAdapter;
	
	public AdapterRoundList(Context context, ArrayList<T> datas, Handler handler) {
		super(context, datas);

		this.handler = handler;
	}
	
	private SparseArray<View> viewCache = new SparseArray<View>();
	/**
	 * Maps a position to its expanded flag. getView only reads it, and a position with no entry is
	 * drawn collapsed.
	 */
	Map<Integer, Boolean> expandedStates = new HashMap<Integer, Boolean>();

	/** {@inheritDoc} */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
		View view = viewCache.get(position);

		if (view == null) {
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.round_list_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
			viewCache.put(position, view);
		} else {
			view = viewCache.get(position);
	        viewHolder = (ViewHolder) view.getTag();
		}

		Map<String, Object> data = (Map<String, Object>) this.getItem(position);	
		
		if (data != null) {
			if (MapUtils.hasNonEmptyValueText(data, "TNID")) {
				// TNID must contain an underscore: "R_3" gives the label 第3轮. Without an
				// underscore, tnids[1] throws ArrayIndexOutOfBoundsException.
				String []tnids = ((String)data.get("TNID")).split("_");
				viewHolder.tvTnid.setText("第" + tnids[1] + "轮");
			}
			
			if (MapUtils.hasNonEmptyValueText(data, "BTIME")) {
				viewHolder.tvStartTimeH.setText(getTimeField((String)data.get("BTIME"), 0));
				viewHolder.tvStartTimeM.setText(getTimeField((String)data.get("BTIME"), 1));
				viewHolder.tvStartTimeS.setText(getTimeField((String)data.get("BTIME"), 2));
			}

			if (MapUtils.hasNonEmptyValueText(data, "ETIME")) {
				viewHolder.tvEndTimeH.setText((getTimeField((String)data.get("ETIME"), 0)));
				viewHolder.tvEndTimeM.setText(getTimeField((String)data.get("ETIME"), 1));
				viewHolder.tvEndTimeS.setText(getTimeField((String)data.get("ETIME"), 2));
			}
			
			// STATUS is required and must be numeric; null or other text throws
			// NumberFormatException. Values 1 and 7 get their own colours and labels, and any
			// other value is shown as in progress.
			int sta = Integer.valueOf((String) data.get("STATUS"));
			
			if (sta == 1) {
				viewHolder.layoutContainer.setBackgroundColor(context.getResources().getColor(R.color.no_start));
				viewHolder.tvAucStatus.setText("未开始");
				viewHolder.cbShowMore.setBackground(context.getResources().getDrawable(R.drawable.bg_black_show_more));
			} else if (sta == 7) {
				viewHolder.layoutContainer.setBackgroundColor(context.getResources().getColor(R.color.end));
				viewHolder.tvAucStatus.setText("已结束");
				viewHolder.cbShowMore.setBackground(context.getResources().getDrawable(R.drawable.bg_white_show_more));
			}  else {
				viewHolder.layoutContainer.setBackgroundColor(context.getResources().getColor(R.color.ing));
				viewHolder.tvAucStatus.setText("进行中");
				viewHolder.cbShowMore.setBackground(context.getResources().getDrawable(R.drawable.bg_white_show_more));
			}
			
			// The checkbox carries the raw TNID. Its listener is replaced on every bind with one
			// holding this position.
			viewHolder.cbShowMore.setTag(data.get("TNID"));	
			viewHolder.cbShowMore.setOnCheckedChangeListener(new RoundCheckedListener(AdapterRoundList.this, position));
			
			// 如果为展开状态，设置隐藏gridview的适配器数据
			if (expandedStates.containsKey(position)) {
				if (data.containsKey("SUB_DATAS")) {
					// SUB_DATAS must be an ArrayList of maps. The four keys feed the four grid
					// text views in the same order.
					gridAdapter = new SimpleAdapter(context, 
							(ArrayList<Map<String, Object>>)data.get("SUB_DATAS"), 
							R.layout.round_list_grid_list_item, 
							new String[] {"WARENAME", 
									"WAREID",
									"CONTNUM", 
									"HPRC"}, 
							new int[] {R.id.tv_auction_title,R.id.tv_auction_id, R.id.tv_auction_number,
									R.id.tv_auction_price});
					
					viewHolder.gvRunds.setAdapter(gridAdapter);
					
					// An entry set to false keeps the newly set adapter but hides the grid.
					if (expandedStates.get(position)) {
						viewHolder.gvRunds.setVisibility(View.VISIBLE);
					} else {
						viewHolder.gvRunds.setVisibility(View.GONE);
					}
				} else {
					viewHolder.gvRunds.setVisibility(View.GONE);
				}
			} else {
				viewHolder.gvRunds.setVisibility(View.GONE);
			}
		}

		return view;
	}

	/**
	 * 从 HHmmss 或 yyyy-MM-dd HH:mm:ss 格式的时间字符串中取出时、分、秒
	 * @param time 时间字符串
	 * @param part 0 取时，1 取分，2 取秒
	 * @return 对应部分，part 无效时为空串
	 */
	private static String getTimeField(String time, int part) {
		String rs = "";

		// Example: part 1 of "92000" pads the string to "092000" and returns "20".
		if (time.length() == 5) { // 92000 补为 092000
			time = "0" + time;
		} else if (time.length() > 6 && time.contains(" ")){ // 2017-08-16 14:35:07 到 143507
			time = time.split(" ")[1].replace(":", "");
		}

		// Hour and minute take two characters each, and seconds take the rest. A time shorter than
		// four characters after normalising throws StringIndexOutOfBoundsException.
		switch (part) {
			case 0:
				rs = time.substring(0, 2);
				break;
			case 1:
				rs = time.substring(2, 4);
				break;
			case 2:
				rs = time.substring(4);
				break;
			default:
				break;
		}

		return rs;
	}

	/**
	 * ViewHolder代替findViewById
	 */
	static class ViewHolder {
		@BindView(R.id.layout_container)
		LinearLayout layoutContainer;
		@BindView(R.id.tv_tnid)
		TextView tvTnid;
		@BindView(R.id.tv_start_time_h)
		TextView tvStartTimeH;
		@BindView(R.id.tv_start_time_m)
		TextView tvStartTimeM;
		@BindView(R.id.tv_start_time_s)
		TextView tvStartTimeS;
		@BindView(R.id.tv_end_time_h)
		TextView tvEndTimeH;
		@BindView(R.id.tv_end_time_m)
		TextView tvEndTimeM;
		@BindView(R.id.tv_end_time_s)
		TextView tvEndTimeS;
		@BindView(R.id.tv_auc_status)
		TextView tvAucStatus;
		@BindView(R.id.gv_runds)
		CusGridView gvRunds;
		@BindView(R.id.cb_show_more)
		CheckBox cbShowMore;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
